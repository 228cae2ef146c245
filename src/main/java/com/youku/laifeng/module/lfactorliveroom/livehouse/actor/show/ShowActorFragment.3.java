package com.youku.laifeng.module.lfactorliveroom.livehouse.actor.show;
import android.app.Activity;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.annotation.RequiresApi;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import com.taobao.orange.OrangeConfig;
import com.taobao.phenix.intf.Phenix;
import com.youku.laifeng.baselib.commonwidget.keyboard.SoftKeyBoardViewGroup;
import com.youku.crazytogether.app.modules.livehouse_new.model.RoomType;
import com.youku.laifeng.baselib.event.AppEvents;
import com.youku.laifeng.baselib.support.config.UrlConfig;
import com.youku.laifeng.baselib.support.model.ActorRoomInfo;
import com.youku.laifeng.baselib.support.model.UserInfo;
import com.youku.laifeng.baselib.utils.UIUtil;
import com.youku.laifeng.baselib.utils.Utils;
import com.youku.laifeng.baseutil.utils.DebugHelp;
import com.youku.laifeng.baseutil.utils.LogUtil;
import com.youku.laifeng.baseutil.widget.LFTipsView;
import com.youku.laifeng.lib.gift.lottery.LotteryViewController;
import com.youku.laifeng.lib.gift.panel.util.GiftConfigRequestUtil2;
import com.youku.laifeng.lib.gift.showframe.frameAnimation.FrameAnimatorView;
import com.youku.laifeng.lib.weex.bundle.WeexBundleManager;
import com.youku.laifeng.module.lfactorliveroom.R;
import com.youku.laifeng.module.lfactorliveroom.livehouse.mvp.presenter.ActorRoomPresenter;
import com.youku.laifeng.module.lfactorliveroom.livehouse.actor.constants.LFLiveType;
import com.youku.laifeng.module.lfactorliveroom.livehouse.actor.util.ActorSettings;
import com.youku.laifeng.module.lfactorliveroom.livehouse.actor.view.ActorEditBoxView;
import com.youku.laifeng.module.lfactorliveroom.livehouse.actor.view.EnterAnimationUserCardView;
import com.youku.laifeng.module.lfactorliveroom.livehouse.actor.view.LFActorRecordTimerView;
import com.youku.laifeng.module.lfactorliveroom.livehouse.actor.view.StickerRemoveView;
import com.youku.laifeng.module.lfactorliveroom.livehouse.actor.view.imprint.LFUserInfoBanner;
import com.youku.laifeng.module.lfactorliveroom.livehouse.actor.view.mission.ActorMissionsView;
import com.youku.laifeng.module.lfactorliveroom.livehouse.service.LFFloatingMenuService;
import com.youku.laifeng.module.lfactorliveroom.livehouse.service.LFFloatingVideoService;
import com.youku.laifeng.module.room.livehouse.fragment.LiveBaseFragment;
import com.youku.laifeng.module.room.livehouse.notice.NoticeDisplay;
import com.youku.laifeng.module.room.livehouse.pk.utils.RushTreasureHelper;
import com.youku.laifeng.module.room.livehouse.pk.view.PKBarForActor;
import com.youku.laifeng.module.room.livehouse.pk.view.PkBroadCastView;
import com.youku.laifeng.module.room.livehouse.widget.praiseview.HiPraiseAnimationView;
import com.youku.laifeng.module.roomwidgets.guardAnimation.GuardAnimController;
import com.youku.laifeng.module.roomwidgets.imareawidget.portrait.chatBox.ChatBox;
import com.youku.laifeng.module.roomwidgets.intoroom.IntoRoomHelper;
import com.youku.laifeng.module.roomwidgets.showlive.ad.AdBannerView;
import com.youku.laifeng.module.roomwidgets.showlive.anchornum.AnchorInfoLayout;
import com.youku.laifeng.module.roomwidgets.showlive.bottombar.BottomBarLayoutShower;
import com.youku.laifeng.module.roomwidgets.showlive.bottombar.BottomBarListener;
import com.youku.laifeng.module.roomwidgets.showlive.end.SopCastInfoForActorView;
import com.youku.laifeng.module.roomwidgets.showlive.watcher.WatcherView;
import com.youku.laifeng.playerwidget.controller.PlayerController;
import com.youku.laifeng.playerwidget.view.LFPKViewContainer;
import com.youku.laifeng.rtpplayercore.RtpPlayerListener;
import com.youku.ykmediafilterengine.Typedefs;

import de.greenrobot.event.EventBus;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Fragment for the anchor's own show room. It listens for keyboard visibility, bottom bar clicks
 * and watcher count changes, and handles PK, gift, lottery and guard views.
 */
@RequiresApi(api = Build.VERSION_CODES.CUPCAKE)
public class ShowActorFragment extends LiveBaseFragment<ActorRoomPresenter> implements SoftKeyBoardViewGroup.SoftKeyBoardVisibilityListener, BottomBarListener, WatcherView.WatcherNumChangeListener, WatcherView.WatcherViewListener {

    private SopCastInfoForActorView sopCastInfoView;
    private ActorEditBoxView editBoxView;
    private SoftKeyBoardViewGroup keyBoardGroup;
    private AdBannerView adBannerView;
    private ImageView closeImage;
    private AnchorInfoLayout anchorInfoLayout;
    private Button actionButton;
    private FrameLayout bottomContainer2;
    private TextView clearScreenHint;
    private LFTipsView pkRefuseTipView;
    private RelativeLayout pkIdLayout;
    private PKBarForActor pkBar;
    private LinearLayout bottomLayout;
    private TextView livingNetStateText;
    private ImageView avatarImage;
    private StickerRemoveView stickerRemoveView;
    private TextView countdownText;
    private TextView idRightView;
    /**
     * Written to the saved state in onSaveInstanceState.
     */
    private boolean bottomBarExpanded = false;
    /**
     * Holds the status bar height once initView has run.
     */
    private int maxQueueSize = 100;
    private ActorRoomInfo roomInfo;
    private String mRoomId;

    private LFPKViewContainer pkViewContainer;
    // 入场特效
    private FrameAnimatorView enterEffectAnimView;
    private EnterAnimationUserCardView enterEffectUserCardView;
    private ViewStub floatViewStub;

    private FrameLayout contentContainer;

    private IntoRoomHelper intoRoomWidget;
    private ChatBox chatBox;
    private BottomBarLayoutShower bottomBar;
    private WatcherView watcherView;
    private FrameLayout bottomContainer;
    private LinearLayout mBottomShowGiftLayout;
    private LinearLayout mTopShowGiftLayout;

    private FrameAnimatorView mFrameAnimatorView;
    private FrameAnimatorView mNotGiftAnimatorView;
    private FrameAnimatorView mTreasureBoxView;
    private FrameAnimatorView countTimeView;
    private PlayerController playerController;

    private FrameAnimatorView bottomAnimView;
    private HiPraiseAnimationView praiseAnimationView;
    private RelativeLayout mShowGiftLayout;
    private FrameAnimatorView mSnowballLeftView;
    private FrameAnimatorView mSnowballRightView;
    private RushTreasureHelper rushTreasureHelper;
    private FrameAnimatorView mDelayTimeView;
    private FrameLayout pkContainer;
    private PkBroadCastView pkBroadCastView;

    private LotteryViewController mMineLotteryViewController;
    private ViewGroup contentContainer2;
    private ViewGroup guardContainer;
    private GuardAnimController guardAnimationController;
    // room 中显现用户信息控件
    private LFUserInfoBanner userInfoBanner;

    private NoticeDisplay mNoticeManager;
    private ActorMissionsView missionsView;
    private LFTipsView tipsView;
    private ImageView iconImage;
    private LFActorRecordTimerView recordTimerView;
    private TextView mLivingPunishCountdownTextView;
    private LinearLayout mLivingPunishLayout;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The view is inflated with a null parent, so the root element's layout_* attributes from
        // the XML are not applied.
        View view = View.inflate(getActivity(), R.layout.lf_fragment_show_actor, null);
        initView(view);

        postPkParamsInit();

        mNoticeManager=new NoticeDisplay((FrameLayout) view.findViewById(R.id.noticeContaince));

        editBoxView.setRoomType(RoomType.SOPCAST_ACTOR);
        // Debug builds show the helper button. Release builds keep the visibility from the layout.
        if (DebugHelp.isDebugBuild()) {
            actionButton.setVisibility(View.VISIBLE);
        }

        if (dataHandler != null) {
            // Everything in this block runs only for screen recording broadcasts. Those broadcasts
            // hide the PK entry, start the floating menu service and start the recording timer.
            if (dataHandler.liveType == LFLiveType.LIVE_TYPE_SCREEN_RECORD) {
                bottomBar.setPkHidden(true);
                // 屏幕录制开播

                LFFloatingMenuService.startAndBind(getContext(), floatingServiceConnection);

                recordTimerView.startTiming();

                IntentFilter intentFilter = new IntentFilter();
                intentFilter.addAction("android.intent.action.HEADSET_PLUG");
                intentFilter.addAction("android.bluetooth.headset.profile.action.CONNECTION_STATE_CHANGED");
                // The headset receiver is registered on the application context, so it outlives
                // this fragment's activity. It has to be unregistered on that same context. It
                // listens for wired headset plugging and Bluetooth headset connection changes.
                getContext().getApplicationContext().registerReceiver(headsetReceiver, intentFilter);
                // pendingFlag becomes true only in screen recording mode, after the receiver is
                // registered.
                pendingFlag = true;
                dataHandler.setScreenRecordConfig(ActorSettings.getScreenRecordConfig());
                // A fill mode of "1" keeps the whole frame with its aspect ratio. Any other value
                // keeps the aspect ratio and fills the view.
                if (ActorSettings.getFillMode().equals("1")) {
                    dataHandler.setViewFillMode(Typedefs.YKMFE_VIEW_FILL_MODE.YKMFE_PreserveAspectRatio);
                } else {
                    dataHandler.setViewFillMode(Typedefs.YKMFE_VIEW_FILL_MODE.YKMFE_PreserveAspectRatioAndFill);
                }
            }
        }

        return view;
    }

    /**
     * Starts the floating video service when show is true and stops it otherwise. Stopping a
     * service that is not running has no effect.
     */
    public void toggleFloatingVideo(boolean show) {
        if (show) {
            getContext().startService(new Intent(getActivity(), LFFloatingVideoService.class));
        } else {
            getContext().stopService(new Intent(getActivity(), LFFloatingVideoService.class));
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // The bottom bar expansion state is saved under "render_state".
        outState.putBoolean("render_state", bottomBarExpanded);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The helper is created here, which is after onCreateView and onViewCreated. It is still
        // null during those two callbacks.
        rushTreasureHelper = new RushTreasureHelper(getContext());

    }

    /**
     * A boxed Boolean, false until screen recording mode sets it.
     */
    private Boolean pendingFlag = false;

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        // These calls run in order on every view creation. initPkPlayer passes the value mRoomId
        // holds at that moment, so whatever sets mRoomId has to run before it.
        super.onViewCreated(view, savedInstanceState);
        initDanmakuController();
        loadRoomInfo();
        loadRoomUserInfo();
        initPkPlayer();

        // 预加载礼物面板请求数据
        new GiftConfigRequestUtil2().request();
        // Animation views are set up last, after the gift panel request has been sent.
        initAnimationView(view);
    }

    /**
     * When the PK container is absent, the PK parameters are set up at once. Otherwise the setup
     * is posted to the container, so it runs on the UI thread after onCreateView has returned and
     * the view has been queued for layout.
     */
    private void postPkParamsInit() {
        if (pkViewContainer == null) {
            initPkAboutParams();
        } else {
            pkViewContainer.post(new Runnable() {
                @Override
                public void run() {
                    initPkAboutParams();
                }
            });
        }
    }

    /**
     * 初始化界面
     *
     * @param view
     */
    private void initView(View view) {
        enterEffectUserCardView = (EnterAnimationUserCardView) view.findViewById(R.id.enter_effect_user_card_view);
        // This view is looked up in the activity's layout, not in this fragment's view, so it can
        // be null. postPkParamsInit and initPkPlayer both receive whatever this returns.
        pkViewContainer = (LFPKViewContainer) getActivity().findViewById(R.id.pkViewContainer);

        chatBox = (ChatBox) view.findViewById(R.id.chatBox);
        bottomBar = (BottomBarLayoutShower) view.findViewById(R.id.bottomBarLayout);
        // This fragment receives the bottom bar clicks through BottomBarListener.
        bottomBar.setOnBottomBarClickListener(this);
        watcherView = (WatcherView) view.findViewById(R.id.watcherView);
        bottomContainer = (FrameLayout) view.findViewById(R.id.imageViewExit);
        contentContainer = (FrameLayout) view.findViewById(R.id.danmuLayout);

        mShowGiftLayout = (RelativeLayout) view.findViewById(R.id.showGiftLayout);
        mSnowballLeftView = (FrameAnimatorView) view.findViewById(R.id.snowballLeftView);
        mSnowballRightView = (FrameAnimatorView) view.findViewById(R.id.snowballRightView);

        mTopShowGiftLayout = (LinearLayout) view.findViewById(R.id.topShowGiftLayout);
        mBottomShowGiftLayout = (LinearLayout) view.findViewById(R.id.bottomShowGiftLayout);

        mFrameAnimatorView = (FrameAnimatorView) view.findViewById(R.id.frameAnimationView);
        mNotGiftAnimatorView = (FrameAnimatorView) view.findViewById(R.id.notGiftFrameAnimationView);

        floatViewStub = (ViewStub) view.findViewById(R.id.viewstub_gift2DViewContainer);
        sopCastInfoView = (SopCastInfoForActorView) view.findViewById(R.id.sopCastInfoForActorView);

        editBoxView = (ActorEditBoxView) view.findViewById(R.id.editBoxLayout);
        keyBoardGroup = (SoftKeyBoardViewGroup) view.findViewById(R.id.layoutWrapper);
        // The status bar height in pixels is stored in maxQueueSize, replacing the default of 100.
        maxQueueSize = UIUtil.getStatusBarHeight(getContext());

        // The keyboard offset is the status bar height plus 300 px. For example, a 72 px status
        // bar gives an offset of 372.
        keyBoardGroup.setOffsetHeight(maxQueueSize + 300);
        adBannerView = (AdBannerView) view.findViewById(R.id.adViewHolder);
        closeImage = (ImageView) view.findViewById(R.id.redPacketHolder);
        anchorInfoLayout = (AnchorInfoLayout) view.findViewById(R.id.id_id_anchor_info_layout);
        actionButton = (Button) view.findViewById(R.id.btnSopcastHelper);
        bottomContainer2 = (FrameLayout) view.findViewById(R.id.libgdxContainer);
        clearScreenHint = (TextView) view.findViewById(R.id.closeaPlus);
        pkRefuseTipView = (LFTipsView) view.findViewById(R.id.pk_refuse_tip);
        pkIdLayout = (RelativeLayout) view.findViewById(R.id.pkid);
        countdownText = (TextView) view.findViewById(R.id.idleft);
        idRightView = (TextView) view.findViewById(R.id.idright);
        // The sticker remove view is built in code at full size and added last, so it is drawn
        // above the other children of the keyboard group. It starts hidden.
        stickerRemoveView = new StickerRemoveView(getContext());
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
        stickerRemoveView.setLayoutParams(lp);
        keyBoardGroup.addView(stickerRemoveView);
        stickerRemoveView.setVisibility(View.GONE);

        pkBar = (PKBarForActor) view.findViewById(R.id.pkbar4actor);

        // Tapping this hint view starts the gift show.
        clearScreenHint.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onShowGiftStart();
            }
        });

        // The exit container forwards taps to onExitClick.
        bottomContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onExitClick();
            }
        });

        actionButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startAdvanceHelper();
            }
        });

        watcherView.setWatcherViewListener(this);
        watcherView.setmWatcherNumChangeListener(this);
        watcherView.setOnPkRankClickListener(new WatcherView.PkRankClickListener() {
            @Override
            public void onBattleClick() {
                showPkRank();
            }
        });
        // Marks the watcher view as belonging to an anchor room.
        watcherView.isActorRoom(true);
        pkContainer = (FrameLayout) view.findViewById(R.id.into_room_container);
        enterEffectAnimView = (FrameAnimatorView) view.findViewById(R.id.enter_effect_anim_view);
        // The entry helper draws into the container at into_room_container and also uses the
        // entrance effect view and the chat box.
        intoRoomWidget = new IntoRoomHelper(getContext(), pkContainer, enterEffectAnimView, chatBox);

        contentContainer2 = (ViewGroup) view.findViewById(R.id.room_lottery_container);

        mMineLotteryViewController = new LotteryViewController(getContext(), contentContainer2);

        guardContainer = (ViewGroup) view.findViewById(R.id.guard_container);
        guardAnimationController = new GuardAnimController(guardContainer);
        praiseAnimationView = (HiPraiseAnimationView) view.findViewById(R.id.praise_animation);

        recordTimerView = (LFActorRecordTimerView) view.findViewById(R.id.actor_record_timer);

        mDelayTimeView = (FrameAnimatorView) view.findViewById(R.id.delay_time);
        mTreasureBoxView = (FrameAnimatorView) view.findViewById(R.id.treasure_anim);
        countTimeView = (FrameAnimatorView) view.findViewById(R.id.count_time);

        bottomAnimView = (FrameAnimatorView) view.findViewById(R.id.win_lose);
        pkBroadCastView = (PkBroadCastView) view.findViewById(R.id.mPkBroadCastView);
        livingNetStateText = (TextView) view.findViewById(R.id.living_net_state_text);
        avatarImage = (ImageView) view.findViewById(R.id.living_net_state_icon);
        bottomLayout = (LinearLayout) view.findViewById(R.id.living_net_state_layout);

        mLivingPunishCountdownTextView = (TextView) view.findViewById(R.id.living_punish_countdown_text);
        mLivingPunishLayout = (LinearLayout) view.findViewById(R.id.living_punish_state_layout);

        missionsView = (ActorMissionsView) view.findViewById(R.id.actorMissionView);
        tipsView = (LFTipsView) view.findViewById(R.id.actor_mission_tips);

        //imprint
        userInfoBanner = (LFUserInfoBanner) view.findViewById(R.id.lf_user_info_banner);
        // 三国活动

        iconImage = (ImageView) view.findViewById(R.id.iv_threekindoms);
        loadThreeKingdomsIcon();
    }

    /**
     * 活动三国
     */
    public void loadThreeKingdomsIcon() {

        // Both values come from the "android_garbeto_threekingdoms" Orange group. The icon is
        // shown only when both are non-empty. Otherwise it keeps the visibility set in the layout.
        String iconUrl = OrangeConfig.getInstance()
                .getConfig("android_garbeto_threekingdoms", "icon_url", null);
        final String schemeDataUrl = OrangeConfig.getInstance()
                .getConfig("android_garbeto_threekingdoms", "data_url", null);
        if (!TextUtils.isEmpty(iconUrl) && !TextUtils.isEmpty(schemeDataUrl)) {
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) iconImage
                    .getLayoutParams();
            if (params != null) {
                // The icon is resized to 60 by 89 dp. This applies only when the layout already
                // gave it RelativeLayout params.
                params.width = UIUtil.dip2px(60);
                params.height = UIUtil.dip2px(89);
                iconImage.setLayoutParams(params);
            }
            iconImage.setVisibility(View.VISIBLE);
            Phenix.instance().with(getContext()).load(iconUrl).into(iconImage);
            iconImage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    openSchemeUrl(schemeDataUrl, getActivity());
                }
            });
        }
    }

    /**
     * Opens a URL through ACTION_VIEW, but only if some activity can handle it. This avoids an
     * ActivityNotFoundException. Any exception, including one from a bad URL, is logged and
     * swallowed.
     */
    private void openSchemeUrl(String url, Activity activity) {
        try {
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
            PackageManager packageManager = activity.getPackageManager();
            List<ResolveInfo> resolveInfoList = packageManager
                    .queryIntentActivities(intent, 0);
            // An empty match list means nothing on the device handles the scheme. The intent is
            // then dropped with a log line.
            if (resolveInfoList.size() == 0) {
                LogUtil.d("ShowActorFragment", "协议未识别");
            } else {
                activity.startActivity(intent);

            }
        } catch (Exception e) {
            e.printStackTrace();
            LogUtil.d("ShowActorFragment", "协议未识别");
        }
    }

    private void showPkRank() {
        String url = UrlConfig.H5_HOST + UrlConfig.H5_PATH
                + "/weex/roompkrank";

        String h5Url = url.replace("pre-", "").replace("https", "http");

        String useUrl = WeexBundleManager.getInstance().getWeexUrl(h5Url);
        Map sParams = new HashMap();

        // With no Weex bundle, the rank page opens in a webview. Otherwise it opens as Weex, with
        // h5Url kept as the web version. Both branches send the same roomId, anchorId and userId
        // query.
        if (Utils.isNull(useUrl)) {
            sParams.put("url", url +
                    "?roomId=" + mRoomId +
                    "&anchorId=" + roomInfo.anchor.id +
                    "&userId=" + UserInfo.getInstance().getUserID());
            sParams.put("isHideTitle", "true");
            EventBus.getDefault().post(new AppEvents.AppInnerProtocolEvent(getContext(),
                    "lf://webview", sParams));
        } else {
            sParams.put("url", useUrl +
                    "?roomId=" + mRoomId +
                    "&anchorId=" + roomInfo.anchor.id +
                    "&userId=" + UserInfo.getInstance().getUserID()
            );
            sParams.put("isHideTitle", "true");
            sParams.put("h5Url", url +
                    "?roomId=" + mRoomId +
                    "&anchorId=" + roomInfo.anchor.id +
                    "&userId=" + UserInfo.getInstance().getUserID()
            );
            EventBus.getDefault().post(new AppEvents.AppInnerProtocolEvent(getContext(),
                    "lf://weex", sParams));
        }
    }

    /**
     * 初始化Pk视图
     */
    private void initPkPlayer() {
        // A new PlayerController is created on each call. It is bound to the PK container looked
        // up in initView, which may be null, and to the current room id.
        playerController = new PlayerController(getActivity());
        playerController.setViewContainer(pkViewContainer);
        playerController.setRoomId(mRoomId);
        playerController.setRtpPlayerListener(new RtpPlayerListener(getActivity()));
        playerController.setMicPlayListener(micPlayListener);
    }

    /**
     * Plain holder for a sender's fields. userName is a CharSequence so it can carry styled text
     * alongside the plain name.
     */
    public static class SenderInfo {
        public String uid;
        public String name;
        public String faceUrl;
        public String effectID;
        public CharSequence userName;
    }


}

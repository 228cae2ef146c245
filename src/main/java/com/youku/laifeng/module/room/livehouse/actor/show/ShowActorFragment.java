/*
 * Drives the broadcaster's side of a live show room. It lays out the overlay views, loads room and
 * room-user data over HTTP with a retry loop, and opens the room's socket IM connection once room
 * data has arrived. Incoming IM and battle messages come in as EventBus events and are routed to
 * the gift, star, horn, red-packet, guard and PK views. Bottom-bar and panel clicks go the other
 * way, as posted events or socket sends. Room info gates most setup: view, IM and PK
 * initialisation run from its success callback, and the retry loop stops after the first success.
 * Stopping the broadcast blocks clicks and shows a summary, continuing requests a new stream and
 * rebuilds the live views, and leaving the view releases controllers, aborts requests and closes
 * the socket.
 */
package com.youku.laifeng.module.room.livehouse.actor.show;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.media.AudioManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewPropertyAnimator;
import android.view.ViewStub;
import android.view.WindowManager;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.LinearInterpolator;
import android.view.animation.OvershootInterpolator;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.badoo.mobile.util.WeakHandler;
import com.nineoldandroids.view.ViewHelper;
import com.youku.laifeng.baselib.commonwidget.expression.RegularExpressionUtil;
import com.youku.laifeng.baselib.commonwidget.keyboard.SoftKeyBoardViewGroup;
import com.youku.crazytogether.app.modules.livehouse_new.model.RoomType;
import com.youku.laifeng.baselib.event.AppEvents;
import com.youku.laifeng.baselib.event.im.ImDownEvents;
import com.youku.laifeng.baselib.event.im.ImEvents;
import com.youku.laifeng.baselib.event.im.ImUpDownEvents;
import com.youku.laifeng.baselib.event.room.LiveRoomEvents;
import com.youku.laifeng.baselib.event.room.PkEvents;
import com.youku.laifeng.baselib.event.room.PkSocketEvents;
import com.youku.laifeng.baselib.event.room.SopCastLiveEvents;
import com.youku.laifeng.baselib.event.room.ViewerLiveEvents;
import com.youku.laifeng.baselib.event.weex.WeexSocketNeedEvent;
import com.youku.laifeng.baselib.event.weex.WeexSocketOnlyOnceEvent;
import com.youku.laifeng.baselib.service.LaifengService;
import com.youku.laifeng.baselib.support.data.RestAPI;
import com.youku.laifeng.baselib.support.http.LFHttpClient;
import com.youku.laifeng.baselib.support.http.LFHttpClientSpec;
import com.youku.laifeng.baselib.support.im.socketio.IMClientInfo;
import com.youku.laifeng.baselib.support.im.socketio.SocketIOClient;
import com.youku.laifeng.baselib.support.model.ActorRoomInfo;
import com.youku.laifeng.baselib.support.model.ActorRoomUserInfo;
import com.youku.laifeng.baselib.support.model.BeanUserInfo;
import com.youku.laifeng.baselib.support.model.UserInfo;
import com.youku.laifeng.baselib.support.model.UserOtherPraiseModel;
import com.youku.laifeng.baselib.support.model.chatdata.BigGiftMessage;
import com.youku.laifeng.baselib.support.model.chatdata.ForceStopMessage;
import com.youku.laifeng.baselib.support.model.chatdata.GiftMessage;
import com.youku.laifeng.baselib.support.model.chatdata.HornMessage;
import com.youku.laifeng.baselib.support.model.chatdata.RoomKickOutMessageNewV30;
import com.youku.laifeng.baselib.support.model.chatdata.StarMessage;
import com.youku.laifeng.baselib.support.model.mic.MicExtra;
import com.youku.laifeng.baselib.support.model.mic.MicInfo;
import com.youku.laifeng.baselib.support.model.mic.MicStream;
import com.youku.laifeng.baselib.support.model.mic.MicUser;
import com.youku.laifeng.baselib.support.storagedata.CommonSettingRecode;
import com.youku.laifeng.baselib.utils.LFFilePathUtils;
import com.youku.laifeng.baselib.utils.ShareUtils;
import com.youku.laifeng.baselib.utils.UIUtil;
import com.youku.laifeng.baselib.utils.Utils;
import com.youku.laifeng.baselib.utils.weex.WeexHelper;
import com.youku.laifeng.baseutil.networkevent.NetworkEvents;
import com.youku.laifeng.baseutil.networkevent.NetworkState;
import com.youku.laifeng.baseutil.networkevent.event.NetworkChangeEvent;
import com.youku.laifeng.baseutil.utils.DebugHelp;
import com.youku.laifeng.baseutil.utils.FastJsonTools;
import com.youku.laifeng.baseutil.utils.MyLog;
import com.youku.laifeng.baseutil.utils.StringUtils;
import com.youku.laifeng.baseutil.widget.LFTipsView;
import com.youku.laifeng.baseutil.widget.dialog.WaitingProgressDialog;
import com.youku.laifeng.baseutil.widget.toast.ToastUtil;
import com.youku.laifeng.capture.camera.CameraData;
import com.youku.laifeng.capture.camera.CameraHolder;
import com.youku.laifeng.lfijkplayercore.IjkPlayerCore;
import com.youku.laifeng.lib.diff.bean.LFShare;
import com.youku.laifeng.lib.diff.service.common.IShare;
import com.youku.laifeng.lib.diff.service.livehouse.IShowActorFragment;
import com.youku.laifeng.lib.gift.common.model.Gifts;
import com.youku.live.dago.widgetlib.interactive.gift.lottery.MineLotteryViewController;
import com.youku.laifeng.lib.gift.panel.util.GiftConfigRequestUtil2;
import com.youku.laifeng.lib.gift.redpacket.activity.SendRedPacketActivityV3;
import com.youku.laifeng.lib.gift.redpacket.helper.LuckeyMoneyPacketHelperV2;
import com.youku.laifeng.lib.gift.show.GiftBoxViewController;
import com.youku.laifeng.lib.gift.showframe.controller.BigGiftEffectController;
import com.youku.laifeng.lib.gift.showframe.event.ARGiftEvent;
import com.youku.laifeng.lib.gift.showframe.frameAnimation.FrameAnimatorView;
import com.youku.laifeng.lib.weex.utils.OrangeServerAPIUtil;
import com.youku.laifeng.messagesupport.chat.activity.LivingRoomChatPopWindow;
import com.youku.laifeng.messagesupport.rongcloud.IMExtra;
import com.youku.laifeng.messagesupport.rongcloud.IM_Events;
import com.youku.laifeng.messagesupport.rongcloud.RongCloudProxy;
import com.youku.laifeng.module.imareawidget.common.danmu.DanmaController;
import com.youku.laifeng.module.imareawidget.common.danmu.Danmu;
import com.youku.laifeng.module.imareawidget.portrait.chatBox.ChatBox;
import com.youku.laifeng.module.imareawidget.portrait.chatBox.UserRoleBean;
import com.youku.laifeng.module.imareawidget.portrait.chatBox.event.ShowUserEvent;
import com.youku.laifeng.module.imareawidget.portrait.input.EditBoxView;
import com.youku.laifeng.module.room.R;
import com.youku.laifeng.module.room.livehouse.controller.actor.ActorLiveDataHandler;
import com.youku.laifeng.module.room.livehouse.fragment.LiveBaseFragment;
import com.youku.laifeng.module.room.livehouse.model.LfLiveData;
import com.youku.laifeng.module.room.livehouse.pk.bean.BattleReq;
import com.youku.laifeng.module.room.livehouse.pk.bean.PkBattle;
import com.youku.laifeng.module.room.livehouse.pk.bean.SnowballModel;
import com.youku.laifeng.module.room.livehouse.pk.dialog.BaseBottomSheetDialogFragment;
import com.youku.laifeng.module.room.livehouse.pk.dialog.InvitationPanel;
import com.youku.laifeng.module.room.livehouse.pk.dialog.MyGainsBottomSheetDialogFragment;
import com.youku.laifeng.module.room.livehouse.pk.dialog.PKFriendsMatchSucPanel;
import com.youku.laifeng.module.room.livehouse.pk.dialog.PKMeleeMatchSucPanel;
import com.youku.laifeng.module.room.livehouse.pk.dialog.PkCancelBottomSheetDialogFragment;
import com.youku.laifeng.module.room.livehouse.pk.dialog.PkMainPanel;
import com.youku.laifeng.module.room.livehouse.pk.dialog.PkNoticeDialog;
import com.youku.laifeng.module.room.livehouse.pk.dialog.PkRecordPanel;
import com.youku.laifeng.module.room.livehouse.pk.utils.BattleParser;
import com.youku.laifeng.module.room.livehouse.pk.utils.PkHelper;
import com.youku.laifeng.module.room.livehouse.pk.utils.SnowballHelper;
import com.youku.laifeng.module.room.livehouse.pk.view.PKBarForActor;
import com.youku.laifeng.module.room.livehouse.service.OldServiceProxy;
import com.youku.laifeng.module.room.livehouse.utils.SaveTieFenDataUtil;
import com.youku.laifeng.module.room.livehouse.viewer.helper.PraiseHelper;
import com.youku.laifeng.module.room.livehouse.viewer.helper.ShareCommunityHelper;
import com.youku.laifeng.lfspecialeffect.libgdxwidget.widget.LibGdxFragment;
import com.youku.laifeng.module.room.livehouse.widget.dialog.StopSopCastDialog;
import com.youku.laifeng.module.room.livehouse.widget.dialog.StopSopCastListener;
import com.youku.laifeng.module.room.livehouse.widget.extra.LuckyGiftWinTip;
import com.youku.laifeng.module.room.livehouse.widget.extra.LuckyStampWinTip;
import com.youku.laifeng.module.room.livehouse.widget.praiseview.HiPraise;
import com.youku.laifeng.module.room.livehouse.widget.praiseview.HiPraiseAnimationView;
import com.youku.laifeng.module.room.livehouse.widget.sopcast.LFLiveEvent;
import com.youku.laifeng.module.room.livehouse.widget.sopcast.advancehelper.SopcastAdvanceHelperActivity;
import com.youku.laifeng.module.room.livehouse.widget.sopcast.advancehelper.tools.SopcastTrafficJamJudge;
import com.youku.laifeng.module.roomwidgets.common.events.CommonEvents;
import com.youku.laifeng.module.roomwidgets.common.model.GuardGodModel;
import com.youku.live.laifengcontainer.wkit.guardAnimation.GuardController;
import com.youku.laifeng.module.roomwidgets.intoroom.IntoRoomAnimationController;
import com.youku.laifeng.module.roomwidgets.showlive.ad.AdBannerView;
import com.youku.laifeng.module.roomwidgets.showlive.ad.model.AdModel;
import com.youku.laifeng.module.roomwidgets.showlive.anchornum.AnchorInfoLayout;
import com.youku.laifeng.module.roomwidgets.showlive.bottombar.BottomBarLayoutShower;
import com.youku.laifeng.module.roomwidgets.showlive.bottombar.IBottomBarClickListener;
import com.youku.laifeng.module.roomwidgets.showlive.bottombar.PkButton;
import com.youku.laifeng.module.roomwidgets.showlive.bottombar.ShowMoreDialogFragment;
import com.youku.laifeng.module.roomwidgets.showlive.end.SopCastInfoForActorView;
import com.youku.laifeng.module.roomwidgets.showlive.end.model.SopCastInfo;
import com.youku.live.laifengcontainer.wkit.ui.watcher.watcher.MoreViewDialog;
import com.youku.laifeng.module.roomwidgets.showlive.watcher.WatcherView;
import com.youku.laifeng.playerwidget.controller.MicPlayerController;
import com.youku.laifeng.playerwidget.controller.PKActorPlayerController;
import com.youku.laifeng.playerwidget.view.LFPKViewContainer;
import com.youku.laifeng.rtpplayercore.RtpPlayerCore;
import com.youku.laifeng.usercard.live.portrait.activity.NewUserCardActivity;
import com.youku.laifeng.usercard.live.portrait.data.NewUserCardUserInfo;
import com.youku.laifeng.usercard.live.portrait.util.UserCardOperateUtil;

import de.greenrobot.event.EventBus;

import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.atomic.AtomicBoolean;

import master.flame.danmaku.controller.IDanmakuView;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * A fragment bound to an ActorLiveDataHandler, which it asks for render, mirror and camera state
 * and tells to stop or restart the stream. It listens to the bottom bar, keyboard visibility, the
 * more-actions dialog and the watcher view. The onEvent* methods are EventBus handlers picked by
 * name: onEventMainThread runs on the main thread, onEvent on the posting thread and
 * onEventBackgroundThread off the main thread.
 */
public class ShowActorFragment extends LiveBaseFragment<ActorLiveDataHandler>
        implements IBottomBarClickListener, SoftKeyBoardViewGroup.SoftKeyBoardVisibilityListener, ShowMoreDialogFragment.MoreActionListener, WatcherView.WatcherViewListener {
    private static final String TAG = "ShowActorFragment";

    /**
     * Number of guard seats. initWatcherView marks the list full only when it holds exactly this
     * many entries, so 32 gives true while 31 or 33 give false.
     */
    private static final int MAX_NUM = 32;

    /**
     * Child LibGdx fragment, added once by initBox2DLibGdx. Star messages add sprites to it and
     * clear-screen mode turns its drawing off. It stays null until room info has loaded.
     */
    private LibGdxFragment box2DFragment;
    /**
     * Copy of the user's play-animation setting, taken in onCreate and kept for the fragment's
     * life. It gates non-type-4 big gift effects and star sprites.
     */
    private boolean isPlayAnimation;
    private boolean mIsPlayAnimation;
    /**
     * True while clear-screen (Aplus) mode is on. While it is set, gifts other than type 4 skip
     * the big effect queue.
     */
    private boolean mIsClearScreen;
    private IntoRoomAnimationController mIntoRoomController;
    private MineLotteryViewController mMineLotteryViewController;
    private GuardController mGuardController;
    LinearLayout mTopShowGiftLayout;
    LinearLayout mBottomShowGiftLayout;
    RelativeLayout mShowGiftLayout;
    FrameLayout mIntoRoomContainer;
    private ViewGroup mLotteryContainer;
    private ViewGroup mGuardAnimContainer;
    private ViewPropertyAnimator mWatcherViewAnimator;
    private AudioManager mAudioManager;
    private BigGiftEffectController mBigGiftEffectController;
    NetworkEvents mNetworkEvents;
    WatcherView mWatcherView;
    ChatBox mChatBox;
    private LivingRoomChatPopWindow mChatPopWindow;
    AnchorInfoLayout mAnchorInfoLayout;
    BottomBarLayoutShower mBottomBarLayout;
    SoftKeyBoardViewGroup mLayoutWrapper;
    EditBoxView mEditBoxLayout;
    SopCastInfoForActorView mSopCastInfoForActorView;
    FrameLayout mlibGDXContainer;
    ViewStub mViewStubGift2DViewContainer;
    private GiftBoxViewController mGiftBoxViewController;
    FrameAnimatorView mFrameAnimatorView;
    private FrameAnimatorView mNotGiftAnimatorView;
    ImageView mImageViewExit;
    ImageView mRedPacketHolder;
    IDanmakuView mDanmuLayout;
    Button mbtnSopcastHelper;
    private RelativeLayout mpkids;
    private TextView mIdleft;
    private TextView mIdright;
    private PKBarForActor mPkBar;
    private TextView mPkRank;

    private String mRoomId;
    private BeanUserInfo mUserInfo;
    private String mLoginUserId;
    private ActorRoomInfo mRoomInfo;
    private ActorRoomUserInfo mRoomUserInfo;

    private DanmaController danmaController;

    private PKActorPlayerController mPKPlayerController;
    LFPKViewContainer mPKViewContainer;

    /**
     * Only the two RTP callbacks act: they report schedule success or failure with the logged-in
     * user id. Every other player state is ignored here.
     */
    private MicPlayerController.OnStateListener mPlayerController = new MicPlayerController.OnStateListener() {
        @Override
        public void onConnecting() {
        }

        @Override
        public void onReconnecting() {
        }

        @Override
        public void onStop() {
        }

        @Override
        public void onPlaying() {
        }

        @Override
        public void onRequestError() {
        }

        @Override
        public void onPlayError() {
        }

        @Override
        public void onWaiting() {
        }

        @Override
        public void onRtpPlayFail(String apdStr, String rtp, String from) {
            RtpPlayerCore.reportPlayScheduleFail(getContext(), mLoginUserId, apdStr, rtp, from);
        }

        @Override
        public void onRtpPlaySuccess(String apdStr, String rtp) {
            RtpPlayerCore.reportPlayScheduleSuccess(getContext(), mLoginUserId, apdStr, rtp);
        }
    };

    private RelativeLayout mAdAndRedPacket;
    AdBannerView mAdViewHolder;
    private TextView mTvCloseAplus;
    private MyGainsBottomSheetDialogFragment myGainsBottomSheetDialogFragment;
    private PkCancelBottomSheetDialogFragment pkCancelBottomSheetDialogFragment;
    private PkMainPanel mPkMainPanel;
    private boolean renderState = false;
    /**
     * Ids of HTTP requests in flight, added from onStart callbacks and removed on completion, so
     * releaseWhenLeaveRoom can abort whatever is still pending. The synchronized wrapper guards
     * single calls; iteration needs the explicit lock taken in releaseWhenLeaveRoom.
     */
    private Set<Long> mRequestIds = Collections.synchronizedSet(new HashSet<Long>());
    /**
     * Timestamp handed to each new IMClientInfo. Every initCreateImConnection call refreshes it,
     * so each connection attempt carries a fresh value.
     */
    private long mIMThreadID = 0;
    private LFTipsView mPKRefuseTip;

    private int mDeltaY = 0;
    private MoreViewDialog mMoreViewDialog = null;
    private LuckeyMoneyPacketHelperV2 mLuckeyMoneyPacketHelper;

    private boolean mSocketImConnected;
    /**
     * Updated by ScreenActionEvent. While it is false, non-type-4 big gift effects, star sprites
     * and horn danmu are all skipped.
     */
    private boolean mIsScreenOn = true;
    /**
     * Set and cleared by the keyboard visibility callbacks. Back presses are swallowed while it is
     * true, and several handlers hide the keyboard first when it is set.
     */
    private boolean mSoftKeyBoardShowFlag = false;
    /**
     * True from showSopCastInfo until a restart StartSopCastEvent. It decides whether back asks to
     * stop or finishes the activity, and it stops reGetRoomInfo from showing the summary a second
     * time.
     */
    private boolean mIsStopped = false;
    /**
     * Wall-clock start of the current broadcast, in ms. showSopCastInfo subtracts it from the stop
     * time to get the summary duration, then zeroes both until StartSopCastEvent sets the start
     * again.
     */
    private long mStartSopCastTime = System.currentTimeMillis();
    private long mStopSopCastTime = 0;
    private long lastClickTime = 0;

    private StopSopCastDialog mStopSopCastDialog;

    /**
     * Pond remainder from the latest PondRemainChangeEvent. -1 means no event has arrived, in
     * which case onRedPacket asks the red packet helper instead.
     */
    private long mPondRemaining = -1;

    private SnowballHelper mSnowballHelper;
    private FrameAnimatorView mSnowballLeftView;
    private FrameAnimatorView mSnowballRightView;
    private HiPraiseAnimationView mHiPraiseAnimationView;

    private LuckyGiftWinTip mLuckyGiftWinTip;
    private LuckyStampWinTip mLuckyStampWinTip;
    private ShowMoreDialogFragment showMoreDialogFragment;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);

    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Reads the render state from the data handler at attach time, so mDataHandler must
        // already be available here. onCreate may later replace a false value with the one from
        // the saved bundle.
        renderState = mDataHandler.getRenderState();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mNetworkEvents = new NetworkEvents(getActivity());
        mNetworkEvents.register();
        // The hosting code must pass a roomId argument. It is formatted into the room info URLs
        // and is the key used to disconnect the socket.
        mRoomId = getArguments().getString("roomId");

        mUserInfo = UserInfo.getInstance().getUserInfo();
        mLoginUserId = mUserInfo.getId();
        isPlayAnimation = CommonSettingRecode.getInstance().isPlayAnimation();

        // Starts empty so initWatcherView can run before any guard update arrives;
        // PurchaseGuardianUpdateEvent later replaces the whole list.
        mGuardList = new ArrayList<>();
        mAudioManager = (AudioManager) getActivity().getSystemService(Context.AUDIO_SERVICE);
        // 不恢复已保存的子 fragment
        if (savedInstanceState != null) {
            // A true value from the data handler wins; only a false one falls back to the saved
            // flag. So handler false with saved true restores true.
            if (!renderState) {
                renderState = savedInstanceState.getBoolean("render_state");
            }
            final String FRAGMENTS_TAG = "Android:support:fragments";
            savedInstanceState.remove(FRAGMENTS_TAG);
        }
    }

    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated with no parent; the fragment manager attaches the returned root.
        View root = View.inflate(getActivity(), R.layout.lf_fragment_show_actor_sop, null);

        // initView must run first because it assigns mEditBoxLayout and mbtnSopcastHelper, which
        // the next lines use.
        initView(root);
        mEditBoxLayout.setRoomType(RoomType.SOPCAST_ACTOR);
        // The helper button is made visible only in debug builds.
        if (DebugHelp.isDebugBuild()) {
            mbtnSopcastHelper.setVisibility(View.VISIBLE);
        }
        return root;

    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putBoolean("render_state", renderState);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

    }


    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The danmu view is wired before any load, and both HTTP loads start together. The PK
        // player controller is created here but receives mic info only once room info succeeds.
        initDammuView();
        httpLoadRoomInfo();
        httpLoadRoomUserInfo();
        initMicPlayerController();
        new GiftConfigRequestUtil2().request();
    }

    // 初始化控件
    private void initView(View view) {
        // Looked up on the activity, not on this fragment's root, so the host layout must contain
        // pkViewContainer.
        mPKViewContainer = (LFPKViewContainer) getActivity().findViewById(R.id.pkViewContainer);
        mChatBox = (ChatBox) view.findViewById(R.id.chatBox);
        mBottomBarLayout = (BottomBarLayoutShower) view.findViewById(R.id.bottomBarLayout);
        mWatcherView = (WatcherView) view.findViewById(R.id.watcherView);
        mImageViewExit = (ImageView) view.findViewById(R.id.imageViewExit);
        mDanmuLayout = (IDanmakuView) view.findViewById(R.id.danmuLayout);
        mShowGiftLayout = (RelativeLayout) view.findViewById(R.id.showGiftLayout);
        mSnowballLeftView = (FrameAnimatorView) view.findViewById(R.id.snowballLeftView);
        mSnowballRightView = (FrameAnimatorView) view.findViewById(R.id.snowballRightView);
        mTopShowGiftLayout = (LinearLayout) view.findViewById(R.id.topShowGiftLayout);
        mBottomShowGiftLayout = (LinearLayout) view.findViewById(R.id.bottomShowGiftLayout);
        mFrameAnimatorView = (FrameAnimatorView) view.findViewById(R.id.frameAnimationView);
        mNotGiftAnimatorView = (FrameAnimatorView) view.findViewById(R.id.notGiftFrameAnimationView);
        mViewStubGift2DViewContainer = (ViewStub) view.findViewById(R.id.viewstub_gift2DViewContainer);
        mSopCastInfoForActorView = (SopCastInfoForActorView) view.findViewById(R.id.sopCastInfoForActorView);
        mEditBoxLayout = (EditBoxView) view.findViewById(R.id.editBoxLayout);
        mLayoutWrapper = (SoftKeyBoardViewGroup) view.findViewById(R.id.layoutWrapper);
        mAdViewHolder = (AdBannerView) view.findViewById(R.id.adViewHolder);
        mRedPacketHolder = (ImageView) view.findViewById(R.id.redPacketHolder);
        mAnchorInfoLayout = (AnchorInfoLayout) view.findViewById(R.id.id_id_anchor_info_layout);
        mbtnSopcastHelper = (Button) view.findViewById(R.id.btnSopcastHelper);
        mlibGDXContainer = (FrameLayout) view.findViewById(R.id.libgdxContainer);
        mTvCloseAplus = (TextView) view.findViewById(R.id.closeaPlus);
        mAdAndRedPacket = (RelativeLayout) view.findViewById(R.id.adAndRedPacket);
        mPKRefuseTip = (LFTipsView) view.findViewById(R.id.pk_refuse_tip);
        mpkids = (RelativeLayout) view.findViewById(R.id.pkid);
        mIdleft = (TextView) view.findViewById(R.id.idleft);
        mIdright = (TextView) view.findViewById(R.id.idright);
        mPkBar = (PKBarForActor) view.findViewById(R.id.pkbar);
        // Places the PK bar a little above 18% of the screen height. On a 1920 px tall screen,
        // 1920 * 18 / 100 = 345; if dip2px(36) gives 108, the top margin is 237 px.
        int top = UIUtil.getScreenHeight(getContext()) * 18 / 100 - UIUtil.dip2px(36);
        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        lp.setMargins(0, top, 0, 0);
        mPkBar.setLayoutParams(lp);
        // The id row sits 20 dp below the same 18% mark. With a 1920 px screen and dip2px(20)
        // giving 60, its top margin is 345 + 60 = 405 px.
        int topID = UIUtil.getScreenHeight(getContext()) * 18 / 100;
        RelativeLayout.LayoutParams lpids = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        lpids.setMargins(0, topID + UIUtil.dip2px(20), 0, 0);
        mpkids.setLayoutParams(lpids);
        // The non-gift animation view and both snowball views share the id row's params object, so
        // all four keep the same top offset and any later change to lpids moves all of them.
        mNotGiftAnimatorView.setLayoutParams(lpids);
        mSnowballLeftView.setLayoutParams(lpids);
        mSnowballRightView.setLayoutParams(lpids);
        mTvCloseAplus.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onCloseAplus();
            }
        });
        mImageViewExit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ExitActivity();
            }
        });
        mbtnSopcastHelper.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onSopcastHelperClick();
            }
        });
        // The watcher view reports its clicks back through the WatcherViewListener methods, such
        // as onShouhuClick.
        mWatcherView.setWatcherViewListener(this);
        mIntoRoomContainer = (FrameLayout) view.findViewById(R.id.into_room_container);
        // The entry, lottery and guard controllers each own the container view passed in here;
        // releaseWhenLeaveRoom releases them.
        mIntoRoomController = new IntoRoomAnimationController(getContext(), mIntoRoomContainer);
        mLotteryContainer = (ViewGroup) view.findViewById(R.id.room_lottery_container);
        mMineLotteryViewController = new MineLotteryViewController((getContext()), mLotteryContainer);

        mGuardAnimContainer = (ViewGroup) view.findViewById(R.id.guard_container);
        mGuardController = new GuardController(mGuardAnimContainer);

        mHiPraiseAnimationView = (HiPraiseAnimationView) view.findViewById(R.id.praise_animation);

        mPkRank = (TextView) view.findViewById(R.id.id_pk_rank);
        mPkRank.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showPkRank();
            }
        });
    }

    /**
     * Opens the PK rank page through an in-app protocol event. When the remote config gives no
     * address for the page, the plain URL with the room, anchor and user query opens in a webview.
     * Otherwise the configured address with that query opens in the weex container, and the plain
     * URL with the same query goes along as h5Url.
     */
    private void showPkRank() {
        String url = "http://m.garbeto.com/weex/roompkrank";
        String address;
        address = OrangeServerAPIUtil.getInstance()
                .getOrangeServerAddress(url);
        Map<String, String> params = new HashMap<>();
        if (Utils.isNull(address)) { // 走h5
            // Reads the anchor id from mRoomInfo, so room info must be loaded; the rank button is
            // made visible only by the PK events.
            url += "?roomId=" + mRoomId + "&anchorId=" + mRoomInfo.anchor.id + "&userId=" + UserInfo.getInstance().getUserID();
            params.put("url", url);
            EventBus.getDefault().post(new AppEvents.AppInnerProtocolEvent(getContext(),
                    "lf://webview", params));
        } else { // 走weex
            address += "?roomId=" + mRoomId + "&anchorId=" + mRoomInfo.anchor.id + "&userId=" + UserInfo.getInstance().getUserID();
            params.put("url", address);
            params.put("h5Url", url + "?roomId=" + mRoomId + "&anchorId=" + mRoomInfo.anchor.id + "&userId=" + UserInfo.getInstance().getUserID());
            EventBus.getDefault().post(new AppEvents.AppInnerProtocolEvent(getContext(),
                    "lf://weex", params));
        }
    }

    private void initMicPlayerController() {
        // The PK player gets both an Ijk core and an RTP core, plus the listener above.
        // releaseWhenLeaveRoom releases it and sets it to null.
        mPKPlayerController = new PKActorPlayerController(getActivity());
        mPKPlayerController.setPKViewContainer(mPKViewContainer);
        mPKPlayerController.setRoomId(mRoomId);
        mPKPlayerController.setPlayerCores(new IjkPlayerCore(), new RtpPlayerCore(getActivity()));
        mPKPlayerController.setStateListener(mPlayerController);
    }

    @Override
    protected int getIndex() {
        return 0;
    }

    private void httpLoadRoomInfo() {
        // The room id is formatted into the actor room info endpoint. A success starts every
        // room-dependent setup; a failure or exception schedules another try in 10 s through
        // retry.
        String url = String.format(RestAPI.getInstance().LF_ACTOR_ROOM_INFO, mRoomId);
        LFHttpClient.getInstance().get(getActivity(), url, null, new LFHttpClient.RequestListener<ActorRoomInfo>() {

            @Override
            public void onStart(long requestId) {
                super.onStart(requestId);
                mRequestIds.add(requestId);
            }

            @Override
            public void onCompleted(LFHttpClient.OkHttpResponse<ActorRoomInfo> response) {
                mRequestIds.remove(response.requestId);
                if (response.isSuccess()) {
                    // Clicks are unblocked and the loaded flag is set first, then the pending
                    // retry task is dropped. After this, failures of the paired user-info request
                    // no longer schedule retries.
                    interceptClick(false);
                    mRoomInfoFlag.compareAndSet(false, true);
                    mWeakHandler.removeCallbacks(mRetryTask);
                    mRoomInfo = response.response;
                    if (DebugHelp.isDebugBuild()) {
                        mWeakHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                Toast.makeText(getActivity(), "DEBUG RoomID:" + mRoomInfo.  room.id, Toast.LENGTH_LONG).show();
                            }
                        });
                    }
                    // mRoomInfo is assigned before this event is posted and before the init calls
                    // below, which all read it.
                    EventBus.getDefault().post(new ViewerLiveEvents.ActorRoomInfoGetEvent(mRoomInfo));
                    initChatConfig();
                    initWatcherView(mRoomInfo);

                    // initLiveRoomView needs the room ids and the anchor id;
                    // initCreateImConnection needs the im gate and token from the same response.
                    initLiveRoomView();
                    initCreateImConnection();
                // A null mic list, which comes from no mics or from any failing entry, is passed
                // straight to the controller.
                List<MicInfo> micInfoList = getMicInfo(mRoomInfo);
                mPKPlayerController.setMicInfoList(micInfoList);
                initPk(mRoomInfo);
                } else {
                    // Schedules a new try only while no room info has ever loaded; see retry.
                    retry(10000);
                }
            }

            @Override
            public void onException(LFHttpClient.OkHttpResponse<ActorRoomInfo> error) {
                mRequestIds.remove(error.requestId);
                retry(10000);
            }
        });
    }

    /**
     * A PK-enabled room resets PK state through PkHelper; any other room hides every PK view. This
     * also runs when reGetRoomInfo finds PK turned off.
     */
    private void initPk(ActorRoomInfo roomInfo) {
        boolean isPK = roomInfo.room.pk;
        if (isPK) {
            PkHelper.initPkState();
        }else {
            hidePk();
        }
    }

    /**
     * Copies the room's mic entries into MicInfo objects, field by field, for the PK player. It
     * returns null when there is no mic block, when the list is null or empty, or when any entry
     * has a non-zero code. For example, three entries with the second at code 5 yield null, not a
     * partial list.
     */
    @Nullable
    private List<MicInfo> getMicInfo(ActorRoomInfo roomInfo) {
        List<MicInfo> list = null;
        if (roomInfo.mic == null) {
            return null;
        }
        if (roomInfo.mic.mcs != null && roomInfo.mic.mcs.size() != 0) {
            list = new ArrayList<>();
        } else {
            return null;
        }
        for (ActorRoomInfo.MicEntity micEntity : roomInfo.mic.mcs) {
            if (micEntity.code != 0) {
                return null;
            }
            MicInfo micInfo = new MicInfo();
            micInfo.mu = new MicUser();
            micInfo.mu.u = micEntity.mu.u;
            micInfo.mu.n = micEntity.mu.n;
            micInfo.mu.f = micEntity.mu.f;
            // Several source values are narrowed with int casts to fit the MicInfo fields.
            micInfo.mu.ia = (int) micEntity.mu.ia;
            micInfo.mu.ls = (int) micEntity.mu.ls;
            micInfo.mu.ha = (int) micEntity.mu.ha;
            micInfo.ms = new MicStream();
            micInfo.ms.u = micEntity.ms.u;
            micInfo.ms.tk = micEntity.ms.tk;
            micInfo.ms.ln = micEntity.ms.ln;
            micInfo.ms.st = (int) micEntity.ms.st;
            micInfo.ms.psu = micEntity.ms.psu;
            micInfo.ms.psun = micEntity.ms.psun;
            micInfo.ms.apd = (int) micEntity.ms.apd;
            micInfo.ms.uk = micEntity.ms.uk;
            micInfo.ms.mn = micEntity.ms.mn;
            micInfo.me = new MicExtra();
            // This value is copied as its string form. Each entry needs its mu, ms and me parts,
            // which are read directly.
            micInfo.me.t = micEntity.me.t.toString();
            micInfo.me.d = (int) micEntity.me.d;
            micInfo.me.p = (int) micEntity.me.p;
            list.add(micInfo);
        }
        return list;
    }

    /**
     * Loads ActorRoomUserInfo for the room through the spec client. Success fills the watcher's
     * user fields and shows its content; failure schedules the shared retry.
     */
    private void httpLoadRoomUserInfo() {
        String url = String.format(RestAPI.getInstance().LF_ACTOR_ROOM_USER_INFO, mRoomId);
        LFHttpClientSpec.getInstance().get(getActivity(), url, null, new LFHttpClientSpec.RequestListener<ActorRoomUserInfo>() {


            @Override
            public void onStart(long requestId) {
                super.onStart(requestId);
                mRequestIds.add(requestId);
            }

            @Override
            public void onCompleted(LFHttpClientSpec.OkHttpResponse<ActorRoomUserInfo> response) {
                mRequestIds.remove(response.requestId);
                if (response.isSuccess()) {
                    // The assignment can throw ClassCastException when the generic response holds
                    // another type. That case only shows a toast and schedules no retry.
                    try{
                        mRoomUserInfo = response.response;
                    }catch (ClassCastException e) {
                        ToastUtil.showToast(getActivity(),"获取用户信息失败");
                        return;
                    }
                    initWatcherView(mRoomUserInfo);
                } else {
                    retry(10000);
                }
            }

            @Override
            public void onException(LFHttpClientSpec.OkHttpResponse<ActorRoomUserInfo> error) {
                mRequestIds.remove(error.requestId);
                retry(10000);
            }
        });
    }

    /**
     * Blocks (true) or unblocks (false) touches on the bottom bar, chat box and watcher view
     * together. showSopCastInfo blocks them; a successful room load or a restart unblocks them.
     */
    private void interceptClick(boolean status) {
        mBottomBarLayout.setIntercept(status);
        mChatBox.setIntercept(status);
        mWatcherView.setIntercept(status);
    }

    /**
     * Reloads both room info and room user info. It is posted only through retry, so at most one
     * copy is pending.
     */
    private Runnable mRetryTask = new Runnable() {

        @Override
        public void run() {
            httpLoadRoomInfo();
            httpLoadRoomUserInfo();
        }
    };
    /**
     * Set once by the first successful room info load and never cleared; after that, retry does
     * nothing.
     */
    private AtomicBoolean mRoomInfoFlag = new AtomicBoolean(false);
    /**
     * Handler whose callback handles no messages; it is used only for posted runnables, and
     * releaseWhenLeaveRoom removes all of them.
     */
    private WeakHandler mWeakHandler = new WeakHandler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            return false;
        }
    });

    /**
     * Cancels any queued retry before posting, so ten failures in a row still leave just one
     * pending task. A delay of 0 runs it on the next loop pass.
     */
    private void retry(long mills) {
        if (!mRoomInfoFlag.get()) {
            mWeakHandler.removeCallbacks(mRetryTask);
            mWeakHandler.postDelayed(mRetryTask, mills);
        }
    }

    // 用户网络发生变化,则重新请求
    public void onEventMainThread(NetworkChangeEvent event) {
        // Wi-Fi and mobile reconnect the socket and retry at once if room info is still absent.
        // Any other state disconnects the socket and, if room info is absent, schedules a retry in
        // 10 s.
        NetworkState.ConnectivityType type = event.getConnectivityType();
        if (type == NetworkState.ConnectivityType.WIFI) {
            initCreateImConnection();
            if (!mRoomInfoFlag.get()) {
                retry(0);
            }
        } else if (type == NetworkState.ConnectivityType.MOBILE) {
            initCreateImConnection();
            if (!mRoomInfoFlag.get()) {
                retry(0);
            }
        } else {
            if (!mRoomInfoFlag.get()) {
                retry(10000);
            }
            destroyImConnection();
        }
    }


    /**
     * Builds the room's live widgets from mRoomInfo. It runs after the first room load and again
     * on every restart. The gift box controller is therefore created only once, while the big gift
     * controller and the snowball helper are replaced on each call.
     */
    private void initLiveRoomView() {
        if (mAudioManager == null) {
            mAudioManager = (AudioManager) getActivity().getSystemService(Context.AUDIO_SERVICE);
        }
        httpLoadRoomAd();
        initChatBox();
        initBox2DLibGdx();
        initBottomBarView();

        mEditBoxLayout.setScreenId(String.valueOf(mRoomInfo.room.screenId));
        mEditBoxLayout.setRoomId((int) mRoomInfo.room.id);
        if (mGiftBoxViewController == null) {
            mGiftBoxViewController = new GiftBoxViewController(getContext(), mShowGiftLayout, mBottomShowGiftLayout, mTopShowGiftLayout, 0);
        }
        mBigGiftEffectController = new BigGiftEffectController(getContext());
        mBigGiftEffectController.setmFrameAnimatorView(mFrameAnimatorView);
        // With animations off in settings, the new controller's queue is cleared right away.
        if (isPlayAnimation) {
            mIsPlayAnimation = true;
        } else {
            mIsPlayAnimation = false;
            mBigGiftEffectController.clearShowMessage();
        }
        mBigGiftEffectController.setNotGiftFrameAnimatorView(mNotGiftAnimatorView);

        mAnchorInfoLayout.initData(String.valueOf(mRoomInfo.anchor.id));
        // The snowball helper takes the big gift controller made above and the room id, so it must
        // be created after that controller.
        mSnowballHelper = new SnowballHelper(mBigGiftEffectController, mRoomInfo.room.id, mSnowballLeftView, mSnowballRightView);
    }

    /**
     * Adds the LibGdx fragment to libgdxContainer only once. commitAllowingStateLoss lets this run
     * from a network callback after state is saved; any exception is printed and swallowed.
     */
    private void initBox2DLibGdx() {
        try {
            if (box2DFragment == null) {
                FragmentTransaction fragmentTransaction = getChildFragmentManager().beginTransaction();
                box2DFragment = new LibGdxFragment();
                fragmentTransaction.add(R.id.libgdxContainer, box2DFragment)
                        .disallowAddToBackStack().commitAllowingStateLoss();
                UIUtil.setViewFixFullScreen(mlibGDXContainer);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Fetches the anchor's activity banners. A success with at least one model shows the banner
     * holder with at most the first three, so a reply of five shows items one to three. Errors are
     * ignored.
     */
    private void httpLoadRoomAd() {
        LFHttpClient.ParamsBuilder builder = new LFHttpClient.ParamsBuilder();
        builder.add("anchorId", mRoomInfo.anchor.id);
        LFHttpClient.getInstance().get(getActivity(), RestAPI.getInstance().LF_GET_APPLY_ACTIVITYS, builder.build(), new LFHttpClient.RequestListener<String>() {

            @Override
            public void onStart(final long requestId) {
                super.onStart(requestId);
                // The request id is added from a handler post rather than directly, so the add
                // runs on the handler's thread after this callback returns.
                mWeakHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        mRequestIds.add(requestId);
                    }
                });
            }

            @Override
            public void onCompleted(LFHttpClient.OkHttpResponse<String> response) {
                if (response.isSuccess()) {
                    List<AdModel> models = FastJsonTools.deserializeList(response.responseData, AdModel.class);
                    if (models != null && models.size() > 0) {
                        if (models.size() > 3) {
                            models = models.subList(0, 3);
                        }
                        UIUtil.setGone(false, mAdViewHolder);
                        mAdViewHolder.setData(models, String.valueOf(mRoomInfo.anchor.id), mRoomInfo.room.id, mRoomInfo.room.screenId);

                    }
                }
            }

            @Override
            public void onException(LFHttpClient.OkHttpResponse<String> error) {

            }
        });

    }

    /**
     * Creates the red packet helper once, with the decor view height and the red packet image,
     * then resumes it and asks for the current packet list. It is called when the socket IM
     * connects and on restart.
     */
    private void initRedPacket() {
        if (mLuckeyMoneyPacketHelper == null) {
            mLuckeyMoneyPacketHelper = LuckeyMoneyPacketHelperV2.getInstance(getActivity(), UIUtil.getDecorViewHeight(getActivity()));
            mLuckeyMoneyPacketHelper.setPacketImageView(mRedPacketHolder);
        }
        mLuckeyMoneyPacketHelper.onResume();
        MyLog.d("ShowActorFragment", "---- initRedPacket ---");
        mLuckeyMoneyPacketHelper.requestRedPacketList();
    }

    @Override
    protected boolean needsEventBus() {
        return true;
    }

    private void initGiftConfig() {
        Gifts.getInstance().updateGift(OldServiceProxy.getGiftMap());
        Gifts.getInstance().updateRoomGift(OldServiceProxy.getRoomGiftConfig(String.valueOf(mRoomInfo.room.showId)), -1);
        Gifts.getInstance().updateGiftsConfig(OldServiceProxy.getGiftConfig());
        Gifts.getInstance().updateShowGiftResources(OldServiceProxy.getShowResources());
    }

    private void initChatConfig() {
        mChatPopWindow = new LivingRoomChatPopWindow(getActivity());
    }


    private void initDammuView() {
        danmaController = new DanmaController();
        danmaController.setDanmakuView(mDanmuLayout);
    }

    /**
     * Hooks the bottom bar to this fragment, sets it up for the actor room, and shows the beauty
     * button in the state read at attach or restore.
     */
    private void initBottomBarView() {
        mBottomBarLayout.setOnBottomBarClickListener(this);
        mBottomBarLayout.setRoomType(RoomType.SOPCAST_ACTOR);
        mBottomBarLayout.init();
        CameraData cameraData = CameraHolder.instance().getCameraData();
        // The flash button appears only when the camera holder has camera data with a light.
        if (cameraData != null && cameraData.hasLight) {
            mBottomBarLayout.showFlashButton();
        } else {
            mBottomBarLayout.hideFlashButton();
        }
        mBottomBarLayout.initBeautifyBtn(renderState);
        setUnreadMessageCount();
    }

    /**
     * Starts both unread-count queries; handleUnreadCount updates the badge only after both have
     * answered.
     */
    private void setUnreadMessageCount() {
        getAttentionReadCount();
        getUnAttentionUnreadCount();
    }

    /**
     * Last unread totals for the attention and un-attention lists, plus flags for whether each
     * side has answered since the last badge update.
     */
    private int unAttentionUnReadCount = 0;
    private int attentionUnReadCount = 0;
    private boolean gotUnAttentionUnReadCount = false;
    private boolean gotAttentionUnReadCount = false;
    /**
     * Sums unread counts over the private conversations in the un-attention list from the IM
     * proxy. Null conversations are skipped, and an error changes nothing.
     */
    private void getUnAttentionUnreadCount() {
        List<IMExtra> unAttentionList = RongCloudProxy.getProxy().queryUnAttentions();
        RongCloudProxy.getProxy().getConversationList(Conversation.ConversationType.PRIVATE,
                unAttentionList, new RongIMClient.ResultCallback<List<Conversation>>() {
                    @Override
                    public void onSuccess(List<Conversation> conversations) {
                        // Counts of 2, 0 and 5 give a total of 7.
                        int unAttCount = 0;
                        for (Conversation conversation : conversations) {
                            if(conversation != null) {
                                int count = conversation.getUnreadMessageCount();
                                unAttCount += count;
                            }
                        }
                        unAttentionUnReadCount = unAttCount;
                        gotUnAttentionUnReadCount = true;
                        handleUnreadCount();
                    }

                    @Override
                    public void onError(RongIMClient.ErrorCode errorCode) {

                    }
                });
    }

    private void getAttentionReadCount() {
        List<IMExtra> attentionList = RongCloudProxy.getProxy().queryAttentions();
        RongCloudProxy.getProxy().getConversationList(Conversation.ConversationType.PRIVATE, attentionList,
                new RongIMClient.ResultCallback<List<Conversation>>() {
                    @Override
                    public void onSuccess(List<Conversation> conversations) {
                        int attCount = 0;
                        for (Conversation conversation : conversations) {
                            if(conversation != null) {
                                int count = conversation.getUnreadMessageCount();
                                attCount += count;
                            }
                        }
                        attentionUnReadCount = attCount;
                        gotAttentionUnReadCount = true;
                        handleUnreadCount();
                    }

                    @Override
                    public void onError(RongIMClient.ErrorCode errorCode) {

                    }
                });
    }

    /**
     * Runs only when both flags are set, then clears them so the next update needs a new pair. An
     * attention count above 0 wins: 3 and 5 show 3 with false; 0 and 5 show 5 with true; 0 and 0
     * show 0 and disable the chat pop-up click.
     */
    private synchronized void handleUnreadCount() {
        if(gotAttentionUnReadCount && gotUnAttentionUnReadCount) {
            gotAttentionUnReadCount = false;
            gotUnAttentionUnReadCount = false;
            if(attentionUnReadCount > 0) {
                mBottomBarLayout.updateNewMessageBadge(attentionUnReadCount, false);
                if (mChatPopWindow != null) {
                    mChatPopWindow.enableClick(true);
                }
            } else{
                if (unAttentionUnReadCount > 0) {
                    mBottomBarLayout.updateNewMessageBadge(unAttentionUnReadCount, true);
                    if (mChatPopWindow != null) {
                        mChatPopWindow.enableClick(true);
                    }
                } else {
                    mBottomBarLayout.updateNewMessageBadge(0, true);
                    if (mChatPopWindow != null) {
                        mChatPopWindow.enableClick(false);
                    }
                }
            }
        }
    }

    /**
     * Resets the chat box, binds the anchor, self, room type and room id from mRoomInfo, then
     * shows it with the room's roll messages.
     */
    private void initChatBox() {
        mChatBox.init();
        mChatBox.setAnchorId(mRoomInfo.anchor.id);
        mChatBox.setMyselfId(StringUtils.parse2Long(mUserInfo.getId()));
        mChatBox.setRoomType(mRoomInfo.  room.type);
        mChatBox.setRoomId(mRoomInfo.  room.id);
        UIUtil.setGone(false, mChatBox);
        mChatBox.setActorNoticeMesssages(mRoomInfo.room.rollMsg);
    }

    private long matchedGuardLd;
    private long matchedGuardLh;
    private boolean isSelfGuard = false;
    private boolean isFillPosition = false;
    private List<GuardGodModel> mGuardList;

    /**
     * Returns true and stores the matched entry's ld and lh when a non-empty seat has the
     * logged-in user's id. Empty seats are skipped and the first match wins.
     */
    private boolean isGuardGod(List<GuardGodModel> guardGodModels) {
        BeanUserInfo userInfo = UserInfo.getInstance().getUserInfo();
        String uId = userInfo.getId();
        for (int i = 0; i < guardGodModels.size(); i++) {
            GuardGodModel model = guardGodModels.get(i);
            if (!model.isEmpty) {
                if (model.u.equals(uId)) {
                    matchedGuardLd = model.ld;
                    matchedGuardLh = model.lh;
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Feeds room info and the current guard list to the watcher, and computes whether the user
     * holds a seat and whether all seats are filled. With an empty list, both flags keep their
     * previous values.
     */
    private void initWatcherView(final ActorRoomInfo roomInfo) {
        if (mGuardList != null && mGuardList.size() > 0) {
            isSelfGuard = isGuardGod(mGuardList);
            isFillPosition = (MAX_NUM - mGuardList.size()) == 0;
        }
        mWatcherView.attachDataForLayoutPop(roomInfo, mGuardList);
        mWatcherView.setClickCallback(new WatcherView.ClickCallback() {
            @Override
            public void onMoreClick(View v) {
                // Opening the more dialog blocks the bottom bar. The dialog is built once, and its
                // callbacks do nothing here.
                mBottomBarLayout.setIntercept(true);
                if (mMoreViewDialog == null) {
                    mMoreViewDialog = new MoreViewDialog(getContext(),
                            roomInfo.  room.type,
                            StringUtils.parse2Long(mUserInfo.getId()),
                            roomInfo.anchor.id);
                    mMoreViewDialog.setOnClickCallback(new MoreViewDialog.OnClickCallback() {
                        @Override
                        public void onReport() {

                        }

                        @Override
                        public void onMute() {

                        }

                        @Override
                        public void onUNMute() {

                        }

                        @Override
                        public void onClub() {

                        }

                        @Override
                        public void onRank() {

                        }

                        @Override
                        public void onTreasury() {

                        }
                    });

                    // Dismissing the dialog slides the watcher and the exit button back to 0.
                    mMoreViewDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                        @Override
                        public void onDismiss(DialogInterface dialog) {
                            mWatcherView.animate().translationY(0).setDuration(400).setInterpolator(new OvershootInterpolator());
                            mImageViewExit.animate().translationY(0).setDuration(300).setInterpolator(new AccelerateDecelerateInterpolator());
                        }
                    });
                    mMoreViewDialog.show();

                } else {
                    mMoreViewDialog.show();
                }
                // Slides the watcher up by its own height, and the exit button up by 49 dp, while
                // the dialog shows.
                mWatcherView.animate().translationY(-mWatcherView.getHeight()).setDuration(400).setInterpolator(new AccelerateDecelerateInterpolator());
                mImageViewExit.animate().translationY(-Utils.DpToPx(49)).setDuration(300).setInterpolator(new AccelerateDecelerateInterpolator());
            }
        });
        mWatcherView.setRoomInfo(roomInfo.anchor.nickName,
                roomInfo.anchor.faceUrl,
                roomInfo.  room.id,
                roomInfo.  room.type,
                roomInfo.anchor.id,
                (int) roomInfo.room.screenId);
    }

    /**
     * Needs the loaded user block. showContent is called only from here, after user info arrives.
     */
    private void initWatcherView(final ActorRoomUserInfo roomUserInfo) {
        mWatcherView.setRoomUserInfo(roomUserInfo.user.id, roomUserInfo.user.isFan, roomUserInfo.user.isRoomAnchor);
        mWatcherView.showContent();
    }

    /**
     * Opens a new socket IM connection from the room's gate, token and type for the logged-in
     * user; it does nothing before room info loads. It is called on load, on network recovery and
     * in onStart.
     */
    private void initCreateImConnection() {
        if (mRoomInfo != null) {
            mIMThreadID = System.currentTimeMillis();
            IMClientInfo mIMClientInfo = new IMClientInfo(mRoomInfo.im.gate,
                    String.valueOf(mRoomInfo.  room.id),
                    mRoomInfo.im.token,
                    mUserInfo.getId(),
                    mRoomInfo.  room.type, mIMThreadID, true);
            SocketIOClient.getInstance().newSocketIO(mIMClientInfo);
        }
    }

    /**
     * Tears down everything tied to the room, in this order: red packet helper, PK player, handler
     * tasks, open requests, widget controllers, chat window, guard controller, keyboard and
     * socket. Fields nulled here come back only through their init paths.
     */
    private void releaseWhenLeaveRoom() {
        if (mLuckeyMoneyPacketHelper != null) {
            mLuckeyMoneyPacketHelper.release();
            mLuckeyMoneyPacketHelper = null;
        }
        if (mPKPlayerController != null) {
            mPKPlayerController.release();
            mPKPlayerController = null;
        }

        // Removing all callbacks drops pending retries along with the delayed finish, tip-hide and
        // panel-dismiss tasks.
        mWeakHandler.removeCallbacksAndMessages(null);
        if (mRequestIds != null && mRequestIds.size() > 0) {
            // Iterating a synchronized set needs its own lock. Each pending id is aborted, then
            // the set is emptied.
            synchronized (mRequestIds) {
                for (long requestId : mRequestIds) {
                    LFHttpClient.getInstance().abort(requestId);
                }
                mRequestIds.clear();
            }
        }
        if (mBottomBarLayout != null) {
            mBottomBarLayout.release();
        }
        if (mChatBox != null) {
            mChatBox.release();
        }
        if (mIntoRoomController != null) {
            mIntoRoomController.release();
        }
        if (mMineLotteryViewController != null) {
            mMineLotteryViewController.release();
        }
        if (mWatcherViewAnimator != null) {
            mWatcherViewAnimator.cancel();
        }
        if (mChatPopWindow != null) {
            mChatPopWindow.releaseAll();
            mChatPopWindow = null;
        }
        if (mGuardController != null) {
            mGuardController.onDestroy();
            mGuardController.clear();
        }
        UIUtil.hideSoftInputBox(getActivity());
        destroyImConnection();
    }

    /**
     * Disconnects the socket keyed by the room id. The id comes from the arguments, so this works
     * even before room info loads.
     */
    private void destroyImConnection() {
        if (mRoomId != null) {
            SocketIOClient.getInstance().socketDisconnect(mRoomId);
        }
    }

    /**
     * On a return to the foreground after the first load, this refreshes room and user info and
     * reconnects the socket that onStop closed. On the first start mRoomInfo is null, and
     * onViewCreated does the loading.
     */
    @Override
    public void onStart() {
        super.onStart();
        if (mRoomInfo != null) {
            reGetRoomInfo();
            httpLoadRoomUserInfo();
            initCreateImConnection();
        }
    }

    /**
     * Refreshes mRoomInfo without the retry loop, then re-applies PK state, the watcher header and
     * the mic list.
     */
    private void reGetRoomInfo() {
        String url = String.format(RestAPI.getInstance().LF_ACTOR_ROOM_INFO, mRoomId);
        LFHttpClient.getInstance().get(getActivity(), url, null, new LFHttpClient.RequestListener<ActorRoomInfo>() {

            @Override
            public void onStart(long requestId) {
                super.onStart(requestId);
                mRequestIds.add(requestId);
            }

            @Override
            public void onCompleted(LFHttpClient.OkHttpResponse<ActorRoomInfo> response) {
                mRequestIds.remove(response.requestId);
                if (response.isSuccess()) {
                    //给 mRoomInfo 赋值
                    mRoomInfo = response.response;

                    // initPk runs again, so a PK flag turned off while the fragment was away hides
                    // the PK views.
                    initPk(mRoomInfo);

                    if (mWatcherView != null) {
                        mWatcherView.setRoomInfo(mRoomInfo.anchor.nickName,
                                mRoomInfo.anchor.faceUrl,
                                mRoomInfo.  room.id,
                                mRoomInfo.  room.type,
                                mRoomInfo.anchor.id,
                                (int) mRoomInfo.room.screenId);
                    }
                    // mPKPlayerController must still exist here; it is released only in
                    // releaseWhenLeaveRoom.
                    List<MicInfo> micInfoList = getMicInfo(mRoomInfo);
                    mPKPlayerController.setMicInfoList(micInfoList);
                    // Any status other than 1 switches to the end-of-broadcast summary, unless it
                    // is already showing, and rebuilds the private-chat window.
                    if (mRoomInfo.room.status != 1) {
                        if (!mIsStopped) {
                            showSopCastInfo();
                        }
                        initChatConfig();
                    }
                } else {
                    mRequestIds.remove(response.requestId);
                }
            }

            @Override
            public void onException(LFHttpClient.OkHttpResponse<ActorRoomInfo> error) {
                mRequestIds.remove(error.requestId);
            }
        });
    }

    /**
     * Closes the waiting dialog opened by PkBattleClickEvent. A cd of 0 opens the main panel;
     * any other cd shows the server message m.
     */
    public void onEventMainThread(PkSocketEvents.BattleInitResponseEvent event) {
        String responseArgs = event.responseArgs;
        WaitingProgressDialog.close();
        try {
            JSONObject jsonObject = new JSONObject(responseArgs);
            int cd = jsonObject.optInt("cd");
            if (cd == 0) {
                showPkMainPanel(responseArgs);
            }else {
                ToastUtil.showToast(getContext(), jsonObject.optString("m"));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Switches the screen into PK layout with the parsed battle and the two ids. It then replaces
     * a hidden main panel with a match-success panel for the state the panel was waiting in.
     */
    public void onEventMainThread(PkSocketEvents.BattleReadyResponseEvent event) {
        String responseArgs = event.responseArgs;
        PkBattle pkBattle = BattleParser.parseBattle4Actor(responseArgs, PkBattle.class);
        mPkBar.update(pkBattle, 0);
        mPkBar.setVisibility(View.VISIBLE);

        mPkRank.setVisibility(View.VISIBLE);
        mAnchorInfoLayout.setVisibility(View.GONE);
        mWatcherView.setIsPking(true);
        mAdAndRedPacket.setVisibility(View.GONE);
        mpkids.setVisibility(View.VISIBLE);
        mIdleft.setText("ID:"+pkBattle.aaid);
        mIdright.setText("ID:"+pkBattle.baid);
        // Only a main panel that exists and is not attached is replaced here.
        if (mPkMainPanel != null && !mPkMainPanel.isAdded()){
            Bundle bundle = new Bundle();
            bundle.putParcelable(PkBattle.class.getSimpleName(), pkBattle);
            BaseBottomSheetDialogFragment panel = null;
            // State 201 leads to the melee panel and 202 to the friends panel; both reset the main
            // panel to 101. Any other state creates no panel.
            if (mPkMainPanel.getState() == 201){
                mPkMainPanel.setState(101);
                panel = new PKMeleeMatchSucPanel();
                panel.setArguments(bundle);
                FragmentTransaction ft = getFragmentManager().beginTransaction();
                ft.add(panel, "PkMainPanel");
                ft.commitAllowingStateLoss();
            }else if (mPkMainPanel.getState() == 202){
                mPkMainPanel.setState(101);
                panel = new PKFriendsMatchSucPanel();
                panel.setArguments(bundle);
                FragmentTransaction ft = getFragmentManager().beginTransaction();
                ft.add(panel, "PkMainPanel");
                ft.commitAllowingStateLoss();
            }
            // The success panel dismisses itself after 2000 ms if it is still attached. With no
            // panel, the task does nothing.
            final BaseBottomSheetDialogFragment finalPanel = panel;
            mWeakHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (finalPanel != null && finalPanel.isAdded()) {
                        finalPanel.dismiss();
                    }
                }
            }, 2000 );
        }
    }

    /**
     * Start and in-progress events set the same PK layout as the ready event, without any panels.
     */
    public void onEventMainThread(PkSocketEvents.BattlePkStartResponseEvent event) {
        String responseArgs = event.responseArgs;
        PkBattle pkBattle = BattleParser.parseBattle4Actor(responseArgs, PkBattle.class);
        mPkBar.update(pkBattle, 0);
        mPkBar.setVisibility(View.VISIBLE);

        mPkRank.setVisibility(View.VISIBLE);
        mAnchorInfoLayout.setVisibility(View.GONE);
        mWatcherView.setIsPking(true);
        mAdAndRedPacket.setVisibility(View.GONE);
        mpkids.setVisibility(View.VISIBLE);
        mIdleft.setText("ID:"+pkBattle.aaid);
        mIdright.setText("ID:"+pkBattle.baid);
    }

    public void onEventMainThread(PkSocketEvents.BattlePkingResponseEvent event) {
        String responseArgs = event.responseArgs;
        PkBattle pkBattle = BattleParser.parseBattle4Actor(responseArgs, PkBattle.class);
        mPkBar.update(pkBattle, 0);
        mPkBar.setVisibility(View.VISIBLE);

        mPkRank.setVisibility(View.VISIBLE);
        mAnchorInfoLayout.setVisibility(View.GONE);
        mWatcherView.setIsPking(true);
        mAdAndRedPacket.setVisibility(View.GONE);
        mpkids.setVisibility(View.VISIBLE);
        mIdleft.setText("ID:"+pkBattle.aaid);
        mIdright.setText("ID:"+pkBattle.baid);
    }

    /**
     * The end event is parsed with the punish variant. It updates the bar and clears any snowballs
     * still on screen.
     */
    public void onEventMainThread(PkSocketEvents.BattlePkendResponseEvent event) {
        String responseArgs = event.responseArgs;
        PkBattle pkBattle = BattleParser.parseBattle4ActorPunish(responseArgs, PkBattle.class);
        mPkBar.update(pkBattle, 0);
        mPkBar.setVisibility(View.VISIBLE);

        mPkRank.setVisibility(View.VISIBLE);
        mAnchorInfoLayout.setVisibility(View.GONE);
        mWatcherView.setIsPking(true);
        mAdAndRedPacket.setVisibility(View.GONE);
        mpkids.setVisibility(View.VISIBLE);
        mIdleft.setText("ID:"+pkBattle.aaid);
        mIdright.setText("ID:"+pkBattle.baid);
        if (mSnowballHelper != null) {
            mSnowballHelper.clear();
        }
    }

    /**
     * Game over returns the screen to its non-PK layout.
     */
    public void onEventMainThread(PkSocketEvents.BattleGameOverResponseEvent event){
        hidePk();
    }

    /**
     * Undoes the PK layout: hides the bar, ids and rank; restores anchor info, ads and the red
     * packet area; tells the watcher PK is off; and clears snowballs.
     */
    private void hidePk() {
        mPkBar.setVisibility(View.GONE);
        mAnchorInfoLayout.setVisibility(View.VISIBLE);
        mWatcherView.setIsPking(false);
        mAdAndRedPacket.setVisibility(View.VISIBLE);
        mpkids.setVisibility(View.GONE);
        mPkRank.setVisibility(View.GONE);
        if (mSnowballHelper != null) {
            mSnowballHelper.clear();
        }
    }

    public void onEventMainThread(PkSocketEvents.BattleMatchTestEvent event) {
        String responseArgs = event.responseArgs;
        MyLog.i("ShowActorFragment","---PKINFO---"+responseArgs);
    }

    public void onEventMainThread(PkEvents.showPkRanklEvent event) {
        showPkRank();
    }

    /**
     * Handles the bottom bar buttons by flag. "more" is compared ignoring case and the others
     * exactly, and no two flags can match at once.
     */
    @Override
    public void onClick(String flag, View view) {
        if ("more".equalsIgnoreCase(flag)) {
            // Any existing more dialog is removed in the same transaction before a fresh one is
            // added, so only one is attached. The transaction also goes on the back stack.
            FragmentTransaction fragmentTransaction = getFragmentManager().beginTransaction();
            Fragment fragment = getFragmentManager().findFragmentByTag("ShowMoreDialogFragment");
            if (fragment != null) {
                fragmentTransaction.remove(fragment);
            }
            fragmentTransaction.addToBackStack(null);
            showMoreDialogFragment = new ShowMoreDialogFragment();
            showMoreDialogFragment.setListener(this);
            Bundle bundle = new Bundle();
            bundle.putBoolean("isBeautyON", mDataHandler.getRenderState());
            // The flash flag is always passed as false; the beauty, mirror and back-camera flags
            // come from the data handler.
            bundle.putBoolean("isFlashON", false);
            bundle.putBoolean("isMirror", mDataHandler.isMirror());
            bundle.putBoolean("isBackCamera", mDataHandler.isBackCamera());
            showMoreDialogFragment.setArguments(bundle);

            fragmentTransaction.add(showMoreDialogFragment, "ShowMoreDialogFragment");
            fragmentTransaction.commitAllowingStateLoss();
        }
        if ("talk".equals(flag)) {
            EventBus.getDefault().post(new ViewerLiveEvents.EditBoxClickEvent());
        }
        if ("share".equals(flag)) {
            //点击了分享按钮
            LaifengService.getService(IShowActorFragment.class).onEvent_LIVE_ROOM_SHARE_CLICKL(getActivity());
            // Sharing needs loaded room info; before that, only the click statistic is sent.
            final ActorRoomInfo roomInfo = mRoomInfo;
            if (null != roomInfo) {
                final String faceUrl = roomInfo.anchor.faceUrl;
                final String theme = roomInfo.  room.theme;
                WaitingProgressDialog.show(getActivity(), "请稍后", true, true);
                // The share type is 2 for a room without a theme and 1 for a room with one.
                ShareUtils.get(StringUtils.isEmpty(theme) ? 2 : 1, roomInfo.  room.id, new ShareUtils.GetResultListener() {
                    @Override
                    public void onSuc(HashMap<String, String> map) {
                        WaitingProgressDialog.close();
                        String shareContent = map.get("shareTopic");
                        // With a theme set, its text replaces the placeholder token in the
                        // server's share topic.
                        if (!StringUtils.isEmpty(theme)) {
                            shareContent = shareContent.replace("％LIVE_THEHE％", theme);
                        }
                        LFShare lfShare = new LFShare();
                        lfShare.title = mUserInfo.getNickName() + "正在直播";
                        lfShare.content = shareContent;
                        lfShare.coverUrl = faceUrl;
                        lfShare.weixin_url = map.get("weixin_url");
                        lfShare.weibo_url = map.get("weibo_url");
                        lfShare.other_url = map.get("other_url");

                        Bundle bundle = new Bundle();
                        String roomId = String.valueOf(mRoomInfo.  room.id);
                        bundle.putString("roomId", roomId);
                        lfShare.extra = bundle;

                        LaifengService.getService(IShare.class).share(getActivity(), 2, lfShare);
                    }

                    @Override
                    public void onErr(String err) {
                        WaitingProgressDialog.close();
                        ToastUtil.showToast(getActivity(), err);
                    }
                });
            }
        }
        if ("privatechat".equals(flag)) {
            //点击了私聊按钮
            LaifengService.getService(IShowActorFragment.class).onEvent_ROOM_CLICK_PRIVATE_CHAT(getActivity());
            // mChatPopWindow is created by initChatConfig after room info loads.
            mChatPopWindow.showOrClosePopupWindow();
        }
    }

    /**
     * Reuses a single panel, gives it the latest response each time, and shows it only when it is
     * not already added. Nothing happens once the activity is finishing, and exceptions are
     * printed.
     */
    public void showPkMainPanel(String responseArgs) {
        if (getActivity() != null && !getActivity().isFinishing()) {
            try {
                if (mPkMainPanel == null) {
                    mPkMainPanel = new PkMainPanel();
                }
                Bundle bundle = new Bundle();
                bundle.putString("responseArgs", responseArgs);
                mPkMainPanel.setArguments(bundle);
                if (!mPkMainPanel.isAdded()) {
                    mPkMainPanel.show(getFragmentManager());
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * The exit button asks for confirmation instead of leaving directly.
     */
    public void ExitActivity() {
        confirmStop();
    }

//=================================================================event====================================================================

    public void onEventMainThread(ImEvents.SocketIMConnectedEvent event) {
        // Red packets are set up only once the socket IM has connected.
        mSocketImConnected = true;
        MyLog.d("ShowActorFragment", "---ImConnected---");
        initRedPacket();
    }

    /**
     * An incoming message of type 1 or 2 marks the un-attention side as answered and requeries the
     * attention side; types 0 and 3 do the reverse. The badge therefore updates after a single
     * query and reuses the other side's last total.
     */
    public synchronized void onEventMainThread(IM_Events.IM_Message_Receive events){
        if(events.getType() == 1 || events.getType() == 2) {
            gotUnAttentionUnReadCount = true;
            getAttentionReadCount();
        }
        if(events.getType() == 0|| events.getType() == 3) {
            gotAttentionUnReadCount = true;
            getUnAttentionUnreadCount();
        }
    }

    public void onEventMainThread(IM_Events.IM_Message_Unread events){
        setUnreadMessageCount();
    }

    /**
     * Replaces the guard list with body.list. An absent list throws and is caught, keeping the
     * previous list. An empty result is stored but not saved.
     */
    public void onEventMainThread(ImDownEvents.PurchaseGuardianUpdateEvent event) {
        MyLog.d("ShowActorFragment", "守护更新 " + event.args);
        try {
            String mesResult = event.args;
            JSONArray array = new JSONObject(mesResult).optJSONObject("body").optJSONArray("list");
            mGuardList = FastJsonTools.deserializeList(array.toString(), GuardGodModel.class);
            if (mGuardList == null || mGuardList.isEmpty()) {
                return;
            }
            SaveTieFenDataUtil.getInstance().updateTieFenListNew(mGuardList);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Stores body.rc for onRedPacket; an absent body throws and is caught, keeping the old value.
     */
    public void onEventMainThread(ImDownEvents.PondRemainChangeEvent event) {
        try {
            mPondRemaining = new JSONObject(event.args).optJSONObject("body").optLong("rc");
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Acts only when both the room id and the target match this room's anchor. The activity
     * finishes 3 s after the toast.
     */
    public void onEventMainThread(ImDownEvents.ForceStopEvent event) {
        ForceStopMessage message = new ForceStopMessage(event.args);
        if (message.roomId.equals(mRoomId) && message.targetUserId.equals("" + mRoomInfo.anchor.id)) {
                if (mSoftKeyBoardShowFlag) {
                    UIUtil.hideSoftInputBox(getActivity());
                }
                ToastUtil.showToast(getActivity(), "您已被强制下麦，3秒后自动下播");
                mWeakHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        getActivity().finish();
                    }
                }, 3000);
        }
    }

    /**
     * Room and target arrive as ints. The room is compared with mRoomId as a string and the target
     * with the anchor id; a match shows the reason in a header toast.
     */
    public void onEventMainThread(ImDownEvents.ForceWarningEvent event) {
        MyLog.d(TAG, "警告 " + event.args);
        try {
            String mesResult = event.args;
            JSONObject jobj = new JSONObject(mesResult);
            int roomId = jobj.optInt("roomid");
            int targetUserid = jobj.optInt("targetuserid");
            if (String.valueOf(roomId)
                    .equals(mRoomId) && targetUserid == mRoomInfo.anchor.id) {
                String reason = jobj.optJSONObject("body").optString("r");
                ToastUtil.showHeaderToast(getActivity(), reason, R.color.lf_color_black, R.color.lf_color_E5ffd855);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Shows the refusal tip for 3 s, then hides it through a handler task.
     */
    public void onEventMainThread(InvitationPanel.BattleRefuseEvent event){
        MyLog.d("ShowActorFragment", "touch BattleRefuseEvent");
        UIUtil.setGone(false, mPKRefuseTip);
        mWeakHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                UIUtil.setGone(true, mPKRefuseTip);
            }
        }, 3000);
    }

    /**
     * The dialog is built once. While it shows, the red packet helper is paused, and it is resumed
     * only if the user cancels. Confirming goes to showSopCastInfo.
     */
    private void confirmStop() {
        if (mSoftKeyBoardShowFlag) {
            UIUtil.hideSoftInputBox(getActivity());
        }
        if (mStopSopCastDialog == null) {
            mStopSopCastDialog = new StopSopCastDialog(getActivity(), R.style.LF_CustomDialog);
            mStopSopCastDialog.setStopSopCastListener(new StopSopCastListener() {
                @Override
                public void stopSopCast() {
                    mStopSopCastDialog.dismiss();
                    showSopCastInfo();
                }

                @Override
                public void dismiss() {
                    mStopSopCastDialog.dismiss();
                    if (mLuckeyMoneyPacketHelper != null) {
                        mLuckeyMoneyPacketHelper.onResume();
                    }
                }
            });
        }
        if (mLuckeyMoneyPacketHelper != null) {
            mLuckeyMoneyPacketHelper.onStop();
        }
        mStopSopCastDialog.show();
    }

    /**
     * Back is consumed in this order: while the keyboard shows; to close the expression panel; to
     * confirm stopping while live. Only after the broadcast has stopped does back finish the
     * activity, and it still falls through to super.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
            if (mSoftKeyBoardShowFlag) {
                return true;
            }
            if (mEditBoxLayout.isVisiableForExpression()) {
                mEditBoxLayout.hideExpressionContainer();
                onSoftKeyBoardHide(0);
                return true;
            }
            if (!mIsStopped) {
                confirmStop();
                return true;
            }
            getActivity().finish();
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Closes the socket only once room info exists, and pauses the praise animation and red
     * packets; onStart and onResume undo this.
     */
    @Override
    public void onStop() {
        super.onStop();
        if (mRoomInfo != null) {
            destroyImConnection();
        }
        mHiPraiseAnimationView.stop();
        if (mLuckeyMoneyPacketHelper != null) {
            mLuckeyMoneyPacketHelper.onStop();
        }

    }

    /**
     * Unregisters network events and frees the gift box and snowball helpers; view-bound parts are
     * freed in onDestroyView.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        mNetworkEvents.unregister();
        if (mGiftBoxViewController != null) {
            mGiftBoxViewController.release();
        }
        if (mSnowballHelper != null) {
            mSnowballHelper.release();
        }

    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    /**
     * Lucky tips are hidden before the room release, and danmaController is destroyed last.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        hideLuckyGiftTipViews();
        releaseWhenLeaveRoom();
        danmaController.destroy();
    }

    /**
     * Hides and recycles each lucky tip only while it is shown.
     */
    private void hideLuckyGiftTipViews() {
        if (mLuckyGiftWinTip != null && mLuckyGiftWinTip.isShown()) {
            mLuckyGiftWinTip.hide();
            mLuckyGiftWinTip.recycle();
        }
        if (mLuckyStampWinTip != null && mLuckyStampWinTip.isShown()) {
            mLuckyStampWinTip.hide();
            mLuckyStampWinTip.recycle();
        }
    }

    /**
     * Sends an up message on the battle channel with that channel's sid and t set to the string 1.
     */
    private void sendIntInfo(){
        try {
            JSONObject args = new JSONObject();
            String name = "battle";
            String sid = SocketIOClient.getInstance().getSid(name);
            args.put("_sid", sid);
            args.put("t", "1");
            SocketIOClient.getInstance().sendUp(sid, name, args);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
    /**
     * Runs on the posting thread. It feeds the gift box first, then the big effect queue, the
     * lottery view and coin updates, and finally posts a chat-box copy.
     */
    public void onEvent(ImDownEvents.SendGiftEvent event) {
        MyLog.i(TAG, "SendGiftEvent[]>>>> event args = " + event.args);
        GiftMessage giftMessage = new GiftMessage(mUserInfo, event.args, "" + mRoomInfo.anchor.id);
        mGiftBoxViewController.addNewGiftMessage(giftMessage, "" + mRoomInfo.anchor.id);
        int giftShowType = -1;
        try {
            // An unknown gift id or a failed lookup leaves the type at -1.
            giftShowType = Gifts.getInstance().getGiftById(giftMessage.getBodyValueByKey("g")).getType();
        }catch (Exception e){
            e.printStackTrace();
        }

        // 判断是否要显示大动画
        if (giftShowType == 4 || (isPlayAnimation && mIsScreenOn && !mIsClearScreen)) {
            mBigGiftEffectController.addGiftShowMessage(giftMessage, String.valueOf(mRoomInfo.anchor.id));
        }
        //房间抽中了大奖
        if (StringUtils.parse2Int(giftMessage.getBodyValueByKey("r"))> 0){
            mMineLotteryViewController.addGiftMessage(giftMessage);
            //房间的抽中了礼物
            if (giftMessage.getMesasgeSource() == 2){
                // The new balance is the stored coins plus r, both parsed as longs: 1000 and 50
                // give 1050.
                OldServiceProxy.updateUserCoins(String.valueOf(StringUtils.parse2Long(UserInfo.getInstance().getUserInfo().getCoins())+
                        StringUtils.parse2Long(giftMessage.getBodyValueByKey("r"))));
                if (giftMessage.hasGift()){
                }
            }
        }

        //房间中的pk返还礼物,如果是自己的 就可以加上coins
        if (giftMessage.getBodyValueByKey("ti").equals(mUserInfo.getId())){
            // Same arithmetic with the e value, applied when ti equals the logged-in user's id;
            // the body must carry ti, since equals is called on it.
            OldServiceProxy.updateUserCoins(String.valueOf(StringUtils.parse2Long(UserInfo.getInstance().getUserInfo().getCoins())+
                    StringUtils.parse2Long(giftMessage.getBodyValueByKey("e"))));
        }
        sendGiftEventToChatBox(event);
    }

    /**
     * Builds the effect path from the gift resources dir, the event id and argift.bundle, joined
     * with the file separator, and hands it to the data handler.
     */
    public void onEventMainThread(ARGiftEvent event) {
        String effectPath = LFFilePathUtils.getInstance().getGiftResourcesDirPath() + File.separator + event.id + File.separator + "argift.bundle";
        addARGiftEffect(effectPath);
    }

    private void addARGiftEffect(String path) {
        mDataHandler.addARGiftEffect(path);
    }

    /**
     * 把礼物消息发送到公屏
     *
     * @param event
     */
    private void sendGiftEventToChatBox(ImDownEvents.SendGiftEvent event) {
        String args = event.args;
        com.youku.laifeng.module.imareawidget.portrait.chatBox.message.normal.GiftMessage message =
                new com.youku.laifeng.module.imareawidget.portrait.chatBox.message.normal.GiftMessage(args);
        // The gift id must resolve in Gifts, because the name is read straight from the lookup
        // result.
        message.setGiftName(Gifts.getInstance().getGiftById(message.getGiftId()).getName());
        EventBus.getDefault().post(message);
    }

    /**
     * 接收幸运礼物事件
     *
     * @param eventLuckyGiftEvent
     */
    public void onEvent(ImDownEvents.EventLuckyGiftEvent eventLuckyGiftEvent) {
        // Parses on the posting thread, then shows the stamp tip through the handler. It needs a
        // body and a checkOPT match with this room id.
        String responseArgs = eventLuckyGiftEvent.responseArgs;
        if (!TextUtils.isEmpty(responseArgs)) {
            final com.alibaba.fastjson.JSONObject jsonObject = JSON.parseObject(responseArgs);
            if (jsonObject != null) {
                final com.alibaba.fastjson.JSONObject bodyObject = jsonObject.getJSONObject("body");
                if (bodyObject != null && eventLuckyGiftEvent.checkOPT("" + mRoomInfo.  room.id)) {
                    mWeakHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            mLuckyStampWinTip = LuckyStampWinTip.makeToast(getContext(), bodyObject.getString("nm"), bodyObject.getString("mm"));
                            mLuckyStampWinTip.show();
                        }
                    });

                }
            }
        }
    }

    /**
     * 接收大礼物消息
     */
    public void onEventMainThread(ImDownEvents.SendBigGiftEvent event) {
        // Only messages whose rm room differs from this room go to the lottery view; messages for
        // this room are dropped here.
        MyLog.i(TAG, "<<<<<<<<<SendBigGiftEvent--event args = " + event.args);
        BigGiftMessage giftMessage = new BigGiftMessage(event.args);
        int roomId = StringUtils.parse2Int(giftMessage.getBodyValueByKey("rm"));
        if(roomId != mRoomInfo.  room.id) {
            mMineLotteryViewController.addBigGiftMessage(giftMessage);
        }
    }

    private boolean mIsLeft = false;

    /**
     * Adds one star sprite per count from the message, alternating left and right across calls. It
     * is skipped with animations off or the screen off.
     */
    public void onEvent(ImDownEvents.SendStarImEvent event) {
        MyLog.i(TAG, "<<<<<<<<<SendStarImEvent--event args = " + event.args);
        String mesage = event.args;
        StarMessage starm = new StarMessage(mesage);
        if (isPlayAnimation && mIsScreenOn) {
            boolean isSelf = starm.getBodyValueByKey("i").equals(mLoginUserId);
            int count = getStarCount(mesage);
            // mIsLeft flips after each star, so a count of 3 starting at false uses false, true,
            // false and leaves the flag true.
            for (int starIndex = 0; starIndex < count; starIndex++) {
                box2DFragment.addStar(mIsLeft, isSelf);
                mIsLeft = !mIsLeft;
            }
        }
    }

    /**
     * Returns body.q. An absent body keeps the default of 1; a body without q gives 0 and so no
     * stars.
     */
    private int getStarCount(String starInfo) {
        int ret = 1;
        try {
            JSONObject object = new JSONObject(starInfo);
            JSONObject body = object.optJSONObject("body");
            ret = body.optInt("q");
        } catch (Exception e) {
            e.printStackTrace();
        }
        return ret;
    }

    /**
     * 接收喇叭消息
     */
    public void onEventMainThread(ImDownEvents.HornMessageEvent event) {
        // Shows the horn message as danmu while the screen is on.
        MyLog.i(TAG, "<<<<<<<<<HornMessageEvent--event args = " + event.args);
        String message = event.args;
        HornMessage hornMessage = new HornMessage(message);
        long useId = StringUtils.parse2Long(hornMessage.getBodyValueByKey("i"));
        if(useId == mRoomInfo.anchor.id ) {
        }
        if(mIsScreenOn) {
            // Matches the expression codes f000 to f107 and g000 to g107 for image replacement.
            String regular="f0[0-9]{2}|f10[0-7]|g0[0-9]{2}|g10[0-7]";
            SpannableString spannableString = RegularExpressionUtil.getExpressionString(hornMessage.content,regular,null);
            // The second argument is true when the sender is not the anchor.
            Danmu danmu = new Danmu(useId,useId != mRoomInfo.anchor.id, hornMessage.faceUrl, hornMessage.nickName, spannableString);
            danmaController.addDanmu(danmu);
        }
    }

    private SpannableStringBuilder getHornSpannable(HornMessage hornMessage, int type) {
        String nickName = hornMessage.nickName;
        SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder(nickName);
        ForegroundColorSpan graySpan = new ForegroundColorSpan(getResources().getColor(type == 0 ? R.color.lf_color_f2ea6e : R.color.lf_color_9f8afb));
        spannableStringBuilder.setSpan(graySpan, 0, nickName.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        spannableStringBuilder.append(" " + hornMessage.content);
        return spannableStringBuilder;
    }

    public void onEventMainThread(LiveRoomEvents.ScreenActionEvent event) {
        mIsScreenOn = event.mScreenOn;
    }

    private boolean mIsEnter;
    /**
     * 开始直播
     * @param event
     */
    public void onEventMainThread(ViewerLiveEvents.StartSopCastEvent event) {
        // Every start event resets the start time. Only a restart rebuilds the live views,
        // restores red packets, hides the summary, closes the waiting dialog from reStartSopCast
        // and unblocks clicks.
        mStartSopCastTime = System.currentTimeMillis();
        if (event.isReStartSopCast) {
            // 重新开始直播
            initLiveRoomView();
            initRedPacket();
            UIUtil.setGone(true, mSopCastInfoForActorView);
            if (mLuckeyMoneyPacketHelper != null) {
                mLuckeyMoneyPacketHelper.onResume();
            }
            WaitingProgressDialog.close();
            mIsStopped = false;
            interceptClick(false);
        }
    }

    /**
     * 停止直播
     * @param event
     */
    public void onEventMainThread(SopCastLiveEvents.SopCastStopEvent event) {
        showSopCastInfo();
    }

    /**
     * Drops running and queued gift animations from both controllers.
     */
    private void hideEffectView() {
        if (mBigGiftEffectController != null) {
            mBigGiftEffectController.removeFrameAnimatorView();
            mBigGiftEffectController.clearShowMessage();
        }
        if (mGiftBoxViewController != null) {
            mGiftBoxViewController.removeAllGiftBoxViews();
            mGiftBoxViewController.clearGiftMessage();
        }
    }

    /**
     * Ends the broadcast on screen. It records the duration, closes dialogs and the keyboard, and
     * releases red packets. It then marks the stream stopped, posts StopSopCastEvent, blocks
     * clicks, clears effects, stops the stream through the data handler, and shows the summary
     * with a continue button.
     */
    private void showSopCastInfo() {
        hideLuckyGiftTipViews();
        mStopSopCastTime = System.currentTimeMillis();
        // The duration is in ms: 125400 becomes 125 s in the summary after the divide by 1000.
        long sopCastTime = mStopSopCastTime - mStartSopCastTime;
        mStopSopCastTime = 0;
        mStartSopCastTime = 0;
        if (mStopSopCastDialog != null && mStopSopCastDialog.isShowing()) {
            mStopSopCastDialog.dismiss();
        }
        if (mSoftKeyBoardShowFlag) {
            UIUtil.hideSoftInputBox(getActivity());
        }
        if (mLuckeyMoneyPacketHelper != null) {
            mLuckeyMoneyPacketHelper.release();
            mLuckeyMoneyPacketHelper = null;
        }
        mIsStopped = true;

        // The event is posted before the data handler's stop call.
        EventBus.getDefault().post(new ViewerLiveEvents.StopSopCastEvent());
        interceptClick(true);
        hideEffectView();
        mDataHandler.stopSopCast();
        mDataHandler.hideNetExceptionView();
        SopCastInfo sopCastInfo = new SopCastInfo();
        sopCastInfo.roomId = String.valueOf(mRoomId);
        sopCastInfo.anchor.nickName = mUserInfo.getNickName();
        sopCastInfo.anchor.faceUrl = mUserInfo.getFaceUrl();
        sopCastInfo.stat.time = sopCastTime / 1000;
        sopCastInfo.anchor.id = StringUtils.parse2Long(mUserInfo.getId());
        if (mWatcherView != null) {
            // The watcher counters are copied before the watcher is cleared below.
            sopCastInfo.stat.uv = mWatcherView.mOnlineNumber;
            sopCastInfo.stat.coinNum = mWatcherView.mHotNumber;
            sopCastInfo.stat.popularNum = mWatcherView.mPopularityNum;
        }
        if (mLuckeyMoneyPacketHelper != null) {
            mLuckeyMoneyPacketHelper.onStop();
        }
        if (mWatcherView != null) {
            mWatcherView.clearWatcherForActor();
        }
        mSopCastInfoForActorView.show(getActivity(), sopCastInfo);
        hidePk();
        // Continue calls reStartSopCast; the listener is set again on every stop.
        mSopCastInfoForActorView.setOnBtnContinueClickListener(new SopCastInfoForActorView.OnContinueClickListener() {
            @Override
            public void onClick() {
                reStartSopCast();
            }
        });

    }

    /**
     * Asks the server for a new stream with the stored title, 320x640 and rt 300, and hands the
     * parsed stream to the data handler. On success the waiting dialog stays open until the
     * restart StartSopCastEvent closes it; every failure path closes it and shows a toast.
     */
    private void reStartSopCast() {
        WaitingProgressDialog.show(getActivity(), "请稍后...", false, true);
        Map<String, String> params = new HashMap<>();
        params.put("notify", mDataHandler.mTitle);
        params.put("hd", "320x640");
        params.put("rt", "300");
        LFHttpClient.getInstance().post(getActivity(), RestAPI.getInstance().LF_SOPCAST_ACTOR_PREVIEW, params, new LFHttpClient.RequestListener<String>() {

            @Override
            public void onCompleted(LFHttpClient.OkHttpResponse<String> response) {
                if (response.isSuccess()) {
                    String responseStream = "";
                    try {
                        JSONObject jsonObject = new JSONObject(response.responseData);
                        // getString throws when stream is absent, which leads to the preview error
                        // path.
                        responseStream = jsonObject.getString("stream");
                        //确定推流地址
                        LfLiveData streamInfo = FastJsonTools.deserialize(responseStream, LfLiveData.class);
                        mDataHandler.reStartSopCast(streamInfo);
                    } catch (JSONException e) {
                        WaitingProgressDialog.close();
                        ToastUtil.showToast(getActivity(),"直播预览出现异常，请重试");
                    }
                } else {
                    //异常
                    WaitingProgressDialog.close();
                    ToastUtil.showToast(getActivity(),
                            StringUtils.isNotBlank(response.responseMessage) ? response.responseMessage : "服务器异常，请重试");
                }
            }

            @Override
            public void onException(LFHttpClient.OkHttpResponse<String> error) {
                WaitingProgressDialog.close();
                ToastUtil.showToast(getActivity(), "直播预览出现异常，请重试");
            }
        });
    }

    /**
     * 收起顶部的view
     */
    private void clearTopViewSet() {
        // Slides the watcher, any visible ads and the anchor info off the top. It runs only when
        // the watcher sits exactly at 0, so calls made mid-animation do nothing.
        if (ViewHelper.getTranslationY(mWatcherView) == 0) {
            mWatcherViewAnimator = mWatcherView.animate().translationY(-mWatcherView.getHeight()).setDuration(300)
                    .setInterpolator(new AccelerateDecelerateInterpolator());
            if (UIUtil.isVisiable(mAdViewHolder)){
                mAdViewHolder.animate()
                        .translationX(-UIUtil.dip2px(122))
                        .setDuration(300)
                        .setInterpolator(new AccelerateDecelerateInterpolator());
            }
            if (UIUtil.isVisiable(mAnchorInfoLayout)) {
                // Moves up by its height plus its top, so the whole view leaves the screen.
                mAnchorInfoLayout.animate().translationY(-mAnchorInfoLayout.getHeight() - mAnchorInfoLayout.getTop())
                        .setDuration(300).setInterpolator(new AccelerateDecelerateInterpolator());
            }
        }
    }

    /**
     * 恢复直播的view set
     */
    private void resumeTopViewSet() {
        // The inverse of clearTopViewSet; it runs only when the watcher is exactly one height up.
        if (ViewHelper.getTranslationY(mWatcherView) == -mWatcherView.getHeight()) {
            mWatcherViewAnimator = mWatcherView.animate().translationY(0).setDuration(300)
                    .setInterpolator(new AccelerateDecelerateInterpolator());
            if (UIUtil.isVisiable(mAdViewHolder)){
                mAdViewHolder.animate()
                        .translationX(0)
                        .setDuration(300)
                        .setInterpolator(new AccelerateDecelerateInterpolator());
            }
            if (UIUtil.isVisiable(mAnchorInfoLayout)) {
                mAnchorInfoLayout.animate().translationY(0)
                        .setDuration(300).setInterpolator(new AccelerateDecelerateInterpolator());
            }
            // Requests a new layout once the 300 ms animation has ended.
            mWeakHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    mWatcherView.requestLayout();
                }
            }, 300);
        }
    }

    /**
     * 软键盘显示发送聊天时需要把顶部的view去掉
     * @param heightDiff
     */
    @Override
    public void onSoftKeyBoardShow(final int heightDiff) {
        // Hides the bottom bar, lifts the exit button 49 dp and collapses the top views.
        mSoftKeyBoardShowFlag = true;
        mBottomBarLayout.setVisibility(View.INVISIBLE);
        mImageViewExit.animate().translationY(-Utils.DpToPx(49)).setDuration(300).setInterpolator(new AccelerateDecelerateInterpolator());

        clearTopViewSet();

    }
    /**
     * 软键盘隐藏退出聊天恢复
     */
    @Override
    public void onSoftKeyBoardHide(final int heightDiff) {
        // With the expression panel still open, only the bottom bar returns; the edit box and top
        // views wait until the panel closes.
        mSoftKeyBoardShowFlag = false;
        mBottomBarLayout.setVisibility(View.VISIBLE);
        if (!mEditBoxLayout.isVisiableForExpression()) {
            mEditBoxLayout.setVisibility(View.INVISIBLE);
            mImageViewExit.animate().translationY(0).setDuration(300).setInterpolator(new AccelerateDecelerateInterpolator());
            resumeTopViewSet();
        }
    }

    /**
     * A tap on the stream view closes the keyboard or, if it is not shown, the expression panel.
     */
    public void onEventMainThread(SopCastLiveEvents.SopCastViewClickEvent event) {
        if (mSoftKeyBoardShowFlag) {
            UIUtil.hideSoftInputBox(getActivity());
        } else if (mEditBoxLayout.isVisiableForExpression()) {
            mEditBoxLayout.hideExpressionContainer();
            onSoftKeyBoardHide(0);
        }
    }

    public void onEventMainThread(ImDownEvents.EnterRoomEvent event) {
        if (!mIsEnter) {
            mIsEnter = true;
        }
    }

    /**
     * Opens the tapped avatar's user card in this room.
     */
    public void onEventMainThread(ViewerLiveEvents.ClickGiftBoxViewAvatar event) {
        NewUserCardActivity.launchNoAnim(getContext(), mRoomInfo.  room.id, mRoomInfo.anchor.id, mRoomInfo.  room.type, StringUtils.parse2Long(event.userId), "");
    }

    public void onEventMainThread(ViewerLiveEvents.AtUserEvent event) {
        // Opens the edit box first so the @name lands in it.
        EventBus.getDefault().post(new ViewerLiveEvents.EditBoxClickEvent());
        if (mEditBoxLayout != null) {
            mEditBoxLayout.setEditText("@" + event.strUserName);
        }

    }

    public void onEventMainThread(ImUpDownEvents.NewUserCardPeopleXiuLiveEvent newUserCardPeopleXiuLiveEvent) {
        receive(newUserCardPeopleXiuLiveEvent.isTimeOut, newUserCardPeopleXiuLiveEvent.responseArgs);
    }

    /**
     * 接收用户卡片信息后弹出操作菜单
     * @param isTimeOut true 表示超时
     * @param responseArgs
     */
    private void receive(boolean isTimeOut, String responseArgs) {
        // Acts only on a long-press request. A reply with cd 0 and a _sid matching the pending
        // request opens the operation dialog for that user. An absent cd counts as -1 and shows m,
        // or a default toast.
        if (UserRoleBean.getInstance().isLongPress()) {
            if (isTimeOut) {
                Toast.makeText(getActivity(), "数据超时了,请稍候重试", Toast.LENGTH_SHORT).show();
            } else {
                try {
                    JSONObject receive = new JSONObject(responseArgs);
                    JSONObject body_obj = receive.optJSONObject("body");
                    int cd = body_obj.optInt("cd", -1);
                    if (cd == 0) {
                        String _sid = body_obj.optString("_sid", "");
                        if (_sid.equals(UserRoleBean.getInstance().getSid())) {
                            NewUserCardUserInfo newUserCardUserInfo = FastJsonTools.deserialize(
                                    body_obj.optJSONObject("ci").toString(), NewUserCardUserInfo.class);
                            UserCardOperateUtil userCardOperateUtil = new UserCardOperateUtil(getActivity(), 0, "");
                            userCardOperateUtil.bindUserCard(newUserCardUserInfo, mRoomInfo.anchor.id);
                            userCardOperateUtil.showOperationDialog();
                        }
                    } else {
                        Toast.makeText(getActivity(), body_obj.optString("m", "数据异常了"), Toast.LENGTH_SHORT).show();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    public void onEventMainThread(ImDownEvents.UserRoomKickOutEventNewV30 event) {
        RoomKickOutMessageNewV30 roomKickOutMessage = new RoomKickOutMessageNewV30(event.args);
        // Acts only when the kicked id is the logged-in user: it hides the keyboard, shows a
        // toast, routes to login with flag true and finishes the activity.
        if (roomKickOutMessage.i == StringUtils.parse2Long(mUserInfo.getId())) {
            // 当前用户被全站踢出
            if (mSoftKeyBoardShowFlag) {
                UIUtil.hideSoftInputBox(getActivity());
            }
            ToastUtil.showToast(getActivity(), "你已经被全站踢出");
            Map<String, String> params = new HashMap<>();
            params.put("flag", String.valueOf(true));
            EventBus.getDefault().post(new AppEvents.AppInnerProtocolEvent(getContext(), "lf://login", params));
            getActivity().finish();
            return;
        }
    }

    public void onEventMainThread(ViewerLiveEvents.HideSoftKeyBoardEvent event) {
        // isHide true brings the watcher back; false slides it up by its height.
        if (event.isHide) {
            mWatcherViewAnimator = mWatcherView.animate().translationY(0).setDuration(300).setInterpolator(new LinearInterpolator());
        } else {
            mWatcherViewAnimator = mWatcherView.animate().translationY(-mWatcherView.getHeight()).setDuration(300).setInterpolator(new LinearInterpolator());
        }

    }

    /**
     * 当页面竖向翻页的时候 keyboard需要隐藏
     */
    public void onEventMainThread(ViewerLiveEvents.FrozenVerticalFlipTouchEvent event) {
        if (mSoftKeyBoardShowFlag) {
            UIUtil.hideSoftInputBox(getActivity());
        }
    }

    /**
     * 分享红包成功
     */
    public void onEventMainThread(ViewerLiveEvents.RedPacketShareSuccessEvent event) {
        // Reports the share with the room id narrowed to int.
        ShareCommunityHelper.requestShareSuccess((int) event.mRoomID, event.mType, "PeopleLiveShare");
    }

    public void onEventMainThread(CommonEvents.ShowUserCard event) {
        NewUserCardActivity.launchNoAnim(getActivity(), event.roomID, event.roomActorId, event.roomType, event.targetUserId, event.reportContent);
    }

    /**
     * Dismisses the main panel, shows a waiting dialog and sends t 21 on the battle channel.
     * BattleGainsEvent closes the dialog.
     */
    public void onEventMainThread(PkEvents.GradeBtnClickEvent event){
        if (mPkMainPanel != null) {
            mPkMainPanel.dismiss();
        }
        try {
            WaitingProgressDialog.show(getActivity(), "请稍后...", false, true);
            JSONObject args = new JSONObject();
            String name = "battle";
            String sid = SocketIOClient.getInstance().getSid(name);
            args.put("_sid", sid);
            args.put("t", 21);
            SocketIOClient.getInstance().sendUp(sid, name, args);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public void onEventMainThread(PkSocketEvents.BattleGainsEvent event) {
        WaitingProgressDialog.close();
        String responseArgs = event.responseArgs;
        // One gains sheet is reused; it is shown only if it is not added and a fragment manager
        // exists.
        if (myGainsBottomSheetDialogFragment == null) {
            myGainsBottomSheetDialogFragment = MyGainsBottomSheetDialogFragment.newInstance();
        }
        Bundle bundle = new Bundle();
        bundle.putString("args", responseArgs);
        myGainsBottomSheetDialogFragment.setArguments(bundle);
        if (!myGainsBottomSheetDialogFragment.isAdded()) {
            FragmentManager fragmentManager = getFragmentManager();
            if (fragmentManager != null) {
                myGainsBottomSheetDialogFragment.show(fragmentManager, "MyGainsBottomSheetDialogFragment");
            }
        }
    }

    public void onEventMainThread(PkEvents.RecordBtnClickEvent event) {
        if (mPkMainPanel != null) {
            mPkMainPanel.dismiss();
        }
        showPkRecordPanel();
    }

    public void onEventMainThread(PkEvents.NoticeBtnClickEvent event) {
        if (mPkMainPanel != null) {
            mPkMainPanel.dismiss();
        }
        // When the notice dialog closes, sendIntInfo sends the init request again.
        PkNoticeDialog dialog = new PkNoticeDialog(getContext());
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                sendIntInfo();
            }
        });
        dialog.show();
    }

    public void onEventMainThread(PkEvents.ShowPkMainPanelEvent event){
        sendIntInfo();
    }
    public void onEventMainThread(PkButton.PkBattleClickEvent event){
        // This waiting dialog stays up until BattleInitResponseEvent closes it.
        WaitingProgressDialog.show(getActivity(), "请稍后", true, true);
        sendIntInfo();
    }

    public void onEventMainThread(PkButton.PkLoadingClickEvent event){
        sendIntInfo();
    }

    public void onEventMainThread(PkButton.PkExitClickEvent event){
        String result = event.result;
        PkBattle pkBattle = null;
        // Without a result, the exit panel gets only the moment.
        if (result != null){
            pkBattle = BattleParser.parseBattle4Actor(result, PkBattle.class);
        }
        showPkExitPanel(event.moment, pkBattle);
    }

    /**
     * Reuses one cancel sheet, adds it through the activity's fragment manager with the latest
     * moment and battle, and does nothing while the activity is finishing.
     */
    public void showPkExitPanel(int status, PkBattle pkBattle) {
        if (getActivity() != null && !getActivity().isFinishing()) {
            FragmentManager fm = getActivity().getSupportFragmentManager();
            try {
                FragmentTransaction ft = fm.beginTransaction();
                if (pkCancelBottomSheetDialogFragment == null) {
                    pkCancelBottomSheetDialogFragment = PkCancelBottomSheetDialogFragment.newInstance();
                }
                Bundle bundle = new Bundle();
                bundle.putInt("moment", status);
                if (pkBattle != null) {
                    bundle.putParcelable(PkBattle.class.getSimpleName(), pkBattle);
                }
                pkCancelBottomSheetDialogFragment.setArguments(bundle);
                ft.add(pkCancelBottomSheetDialogFragment, "PkCancelBottomSheetDialogFragment");
                ft.commitAllowingStateLoss();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
    private void requestFriends() {
        try {
            JSONObject args = new JSONObject();
            String name = "battle";
            String sid = SocketIOClient.getInstance().getSid(name);
            args.put("_sid", sid);
            args.put("t", 8);
            SocketIOClient.getInstance().sendUp(sid, name, args);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
    /**
     * Adds a new record panel on each call through the activity's fragment manager.
     */
    public void showPkRecordPanel() {
        if (getActivity() != null && !getActivity().isFinishing()) {
            FragmentManager fm = getActivity().getSupportFragmentManager();
            try {
                FragmentTransaction ft = fm.beginTransaction();
                ft.add(PkRecordPanel.newInstance(), "PkRecordPanel");
                ft.commitAllowingStateLoss();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Result code 1 needs a data intent. It may close the chat pop-up, and it forwards
        // RESULT_STATUS as a jump event.
        if(resultCode == 1){
            boolean flag = data.getBooleanExtra("RESULT_FLAG_SHOWORCLOSE_POPWINDOW", false);
            if(flag && mChatPopWindow != null) {
                mChatPopWindow.close();
            }
            String status = data.getStringExtra("RESULT_STATUS");
            EventBus.getDefault().post(new IM_Events.IM_Message_Jump_By_Usercard(status));
        }
    }

    //================================================life==========================================================
    @Override
    public void onResume() {
        super.onResume();
        // The keyboard listener is set again on each resume. Red packets and the praise animation
        // restart here and pause in onStop.
        mLayoutWrapper.setSoftKeyBoardVisiablityChangedListener(this);
        if (mLuckeyMoneyPacketHelper != null) {
            mLuckeyMoneyPacketHelper.onResume();
        }
        mHiPraiseAnimationView.start();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Applied to the activity window
        // whenever this fragment pauses.
        getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
    }

    //================================================sopcast helper=================================================
    protected void onSopcastHelperClick() {
        SopcastAdvanceHelperActivity.start(getActivity());
    }

    public void onEventMainThread(LFLiveEvent.UploadTrafficEvent events) {
        // Colours the debug helper button by upload health: fluent is green, bad yellow and
        // adverse red. Any other value keeps the current colour.
        SopcastTrafficJamJudge.ENUM_TrafficJam jam = SopcastTrafficJamJudge.judge(events.kbps, events.giveUpCount);
        switch (jam) {
            case fluent:
                mbtnSopcastHelper.setBackgroundResource(R.drawable.lf_bg_sopcast_shape_jambtn_green);
                break;
            case bad:
                mbtnSopcastHelper.setBackgroundResource(R.drawable.lf_bg_sopcast_shape_jambtn_yellow);
                break;
            case adverse:
                mbtnSopcastHelper.setBackgroundResource(R.drawable.lf_bg_sopcast_shape_jambtn_red);
                break;
            default:
                break;
        }
    }

    public void onEvent(ShowUserEvent event) {
        NewUserCardActivity.launchNoAnim(getContext(), event.roomId, event.roomActorId, event.roomType, event.targetUserId, event.reportContent);
    }

    public void onEventMainThread(CommonEvents.AttentionEvent events) {
        String roomActorId = events.getRoomActorId();
        // Marks the actor's IM relation with 2, and posts a jump event once the private
        // conversation exists; errors are only logged.
        RongCloudProxy.getProxy().updateRelationIMExtra(roomActorId, 2);
        RongCloudProxy.getProxy().getConversation(Conversation.ConversationType.PRIVATE, roomActorId,
                new RongIMClient.ResultCallback<Conversation>() {
                    @Override
                    public void onSuccess(Conversation conversation) {
                        if (conversation != null) {
                            EventBus.getDefault().post(new IM_Events.IM_Message_Jump_By_Usercard());
                        }
                    }

                    @Override
                    public void onError(RongIMClient.ErrorCode errorCode) {
                        MyLog.i("ShowActorFragment", "AttentionEvent.ErrorCode>>>>>" + errorCode.getValue());
                    }
                });
    }

    //================================================bottombarclick=================================================
    @Override
    public void onTurn(boolean status) {
        // The camera, light and beauty buttons only post events for their handlers.
        EventBus.getDefault().post(new SopCastLiveEvents.ChangeCameraEvent());
    }

    @Override
    public void onFlash(boolean status) {
        EventBus.getDefault().post(new SopCastLiveEvents.ChangeLightEvent());
    }

    @Override
    public void onBeauty(boolean status) {
        EventBus.getDefault().post(new SopCastLiveEvents.ChangeRenderEvent());
    }


    /**
     * Turns on clear-screen mode. It clears queued big effects, stops the gift box, pauses red
     * packets, stops LibGdx drawing and praise, hides the gift, bar and ad areas, and shows the
     * close button. It needs showMoreDialogFragment set by the "more" click.
     */
    @Override
    public void onAplus(boolean status) {
        if(mBigGiftEffectController != null) {
            mBigGiftEffectController.clearShowMessage();
        }
        if(mGiftBoxViewController != null) {
            mGiftBoxViewController.doBroadcastStop();
        }
        mIsClearScreen = true;
        if (mLuckeyMoneyPacketHelper != null) {
            mLuckeyMoneyPacketHelper.onStop();
        }
        if (box2DFragment != null) {
            setShowEffect(false);
        }
        mShowGiftLayout.setVisibility(View.GONE);
        showMoreDialogFragment.dismissAllowingStateLoss();
        mChatBox.setAplus(true);
        mBottomBarLayout.setVisibility(View.INVISIBLE);
        mTvCloseAplus.setVisibility(View.VISIBLE);
        mAdAndRedPacket.setVisibility(View.GONE);
    }

    /**
     * Reverses onAplus and restarts the gift broadcast and effects; big gifts cleared by onAplus
     * do not come back.
     */
    private void onCloseAplus() {
        mIsClearScreen = false;
        //重新启动礼物动画
        if(mGiftBoxViewController != null) {
            mGiftBoxViewController.doBroadcastStart();
        }
        if (box2DFragment != null) {
            setShowEffect(true);
        }
        if (mLuckeyMoneyPacketHelper != null) {
            mLuckeyMoneyPacketHelper.onResume();
        }
        mShowGiftLayout.setVisibility(View.VISIBLE);
        mChatBox.setAplus(false);
        mTvCloseAplus.setVisibility(View.GONE);
        mBottomBarLayout.setVisibility(View.VISIBLE);
        mAdAndRedPacket.setVisibility(View.VISIBLE);
    }

    /**
     * The toast appears only when on is true. The flag is forwarded either way.
     */
    @Override
    public void onMirror(boolean on) {
        if (on) {
            ToastUtil.showToast(getContext(),"镜像开启，观众看到的画面和你是一致~");
        }
        mDataHandler.setMirror(on);
    }

    // The actor's show room holds no mission or sticker screen; these panel items do nothing here.
    @Override
    public void onMission() {
    }

    @Override
    public void onStick() {
    }

    @Override
    public void onRedPacket() {

        // Opens the red packet sender at most once per second, so two clicks 800 ms apart open it
        // once. The pond value falls back to the helper when no event has set it, and the vertical
        // position is half the screen height plus 210.
        int height = UIUtil.getScreenHeight(getActivity());
        if (mPondRemaining < 0 && mLuckeyMoneyPacketHelper != null) {
            mPondRemaining = mLuckeyMoneyPacketHelper.getPc();
        }
        long currentTime = System.currentTimeMillis();
        MyLog.d("ShowActorFragment", "pc = " + mPondRemaining);
        if (currentTime - lastClickTime > 1000) {
            SendRedPacketActivityV3.startActivity(getContext(), (height / 2 + 210), mPondRemaining, mRoomInfo.  room.type);
            lastClickTime = currentTime;
        }
    }
    /**
     * Any non-zero cd shows m, or an empty toast if m is absent.
     */
    public void onEventMainThread(PkSocketEvents.BattleMatchFailedEvent event){
        String responseArgs = event.responseArgs;
        try {
            JSONObject jsonObject = new JSONObject(responseArgs);
            int cd = jsonObject.optInt("cd");
            if(cd != 0){
                String m = jsonObject.optString("m","");
                ToastUtil.showToast(getContext(), m);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    /**
     * This event opens the invitation panel with type 1; friend invitations use type 2.
     */
    public void onEventMainThread(PkSocketEvents.BattleInvateEvent event) {
        String responseArgs = event.responseArgs;
        BattleReq battleReq = FastJsonTools.deserialize(responseArgs, BattleReq.class);
        InvitationPanel.open(getView(), 1, battleReq);
    }
    /**
     * A non-zero cd shows m; a zero cd with r equal to 2 shows the remaining count tc.
     */
    public void onEventMainThread(PkSocketEvents.BattleInvateResponseEvent event) {
        String responseArgs = event.responseArgs;
        try {
            JSONObject jsonObject = new JSONObject(responseArgs);
            int cd = jsonObject.optInt("cd");
            if(cd != 0){
                String m = jsonObject.optString("m");
                ToastUtil.showToast(getContext(), m);
            }else if(jsonObject.optInt("r") == 2){
                String tc = jsonObject.optString("tc");
                ToastUtil.showToast(getContext(), "已拒绝匹配邀请(今日剩余"+tc+"次)," +
                        "每天拒绝系统推荐超过三次,将影响您的推荐");
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
    /**
     * Same shape for friend replies, with nn in the text when r is 2.
     */
    public void onEventMainThread(PkSocketEvents.BattletoFriendResponseEvent event) {
        String responseArgs = event.responseArgs;
        try {
            JSONObject jsonObject = new JSONObject(responseArgs);
            int cd = jsonObject.optInt("cd");
            if(cd != 0){
                String m = jsonObject.optString("m");
                ToastUtil.showToast(getContext(), m);
            }else if(jsonObject.optInt("r") == 2){
                String nn = jsonObject.optString("nn");
                ToastUtil.showToast(getContext(), "您拒绝了"+nn+"的邀请,友谊的小船翻了~");
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
    public void onEventMainThread(PkSocketEvents.BattleFriendInvateResponseEvent event) {
        String responseArgs = event.responseArgs;
        BattleReq battleReq = FastJsonTools.deserialize(responseArgs, BattleReq.class);
        InvitationPanel.open(getView(), 2, battleReq);
    }

    /**
     * Shows a toast only when the exit was started by someone other than this user; the PK layout
     * is hidden either way.
     */
    public void onEventMainThread(PkSocketEvents.BattleVsExitEvent event) {
        String responseArgs = event.responseArgs;
        PkBattle pkBattle = BattleParser.parseBattle4Actor(responseArgs, PkBattle.class);
        if (!pkBattle.iuid.equals(mLoginUserId)){
            ToastUtil.showToast(getContext(), "对方主动退出了疯斗,本次疯斗结束（主动退出将受到系统惩罚）");
        }
        hidePk();
    }
    /**
     * When another user ended the punishment, aq at least bq picks the first toast and anything
     * else the second; aq 10 and bq 10 give the first.
     */
    public void onEventMainThread(PkSocketEvents.BattleCfExitEvent event) {
        String responseArgs = event.responseArgs;
        PkBattle pkBattle = BattleParser.parseBattle4Actor(responseArgs, PkBattle.class);
        if (!pkBattle.iuid.equals(mLoginUserId)){
            if(pkBattle.aq >=  pkBattle.bq){
                ToastUtil.showToast(getContext(), "对方主动结束了疯斗惩罚,系统对其进行了\"疯斗限制\"惩罚");
            }else {
                ToastUtil.showToast(getContext(), "对方主动结束了疯斗惩罚,你受到了\"疯斗限制\"惩罚");
            }
        }
        hidePk();
    }

    /**
     * Keep-alive callbacks stay registered after they run, while once-only socket callbacks run
     * once and then every socket event is cleared.
     */
    public void onEventMainThread(WeexSocketNeedEvent event) {
        String eventName = event.mEventName;
        if(!TextUtils.isEmpty(eventName) && WeexHelper.containsEvent(eventName)) {
            WeexHelper.getJsCallback(eventName).invokeAndKeepAlive(event.mResponseArgs);
        }
    }
    public void onEventMainThread(WeexSocketOnlyOnceEvent event) {
        String eventName = event.mEventName;
        if(!TextUtils.isEmpty(eventName) && WeexHelper.containsSocketEvent(eventName)) {
            WeexHelper.getSocketJsCallback(eventName).invoke(event.mResponseArgs);
            WeexHelper.clearSocketEvent();
        }
    }
    /**
     * Opens the guard page the same way as showPkRank, with a hidden title and a transparent
     * background. On the weex path, h5Url is the plain URL without the query.
     */
    @Override
    public void onShouhuClick() {
        String url = "http://m.garbeto.com/weex/guard";
        String address;
        address = OrangeServerAPIUtil.getInstance()
                .getOrangeServerAddress(url);
        Map<String, String> params = new HashMap<>();
        if (Utils.isNull(address)) { // 走h5
            url += "?roomId=" + mRoomInfo.  room.id + "&anchorId=" + mRoomInfo.anchor.id;
            params.put("url", url);
            params.put("isHideTitle", "true");
            params.put("isTransparentBackground", "true");
            EventBus.getDefault().post(new AppEvents.AppInnerProtocolEvent(getContext(),
                    "lf://webview", params));
        } else { // 走weex
            address += "?roomId=" + mRoomInfo.  room.id + "&anchorId=" + mRoomInfo.anchor.id;
            params.put("url", address);
            params.put("h5Url", url);
            params.put("isHideTitle", "true");
            params.put("isTransparentBackground", "true");
            EventBus.getDefault().post(new AppEvents.AppInnerProtocolEvent(getContext(),
                    "lf://weex", params));
        }
    }

    /**
     * Shows the panel in state 303 only when it is hidden and was waiting in 201; otherwise the
     * panel goes back to 101.
     */
    public void onEventMainThread(PkSocketEvents.BattleMatchTimeoutEvent event) {
        if (mPkMainPanel != null) {
            if (!mPkMainPanel.isAdded() && mPkMainPanel.getState() == 201) {
                mPkMainPanel.setState(303);
                mPkMainPanel.show(getFragmentManager());
            }else {
                mPkMainPanel.setState(101);
            }
        }
    }

    /**
     * Same rule with 202 and 302, for friend matches.
     */
    public void onEventMainThread(PkSocketEvents.BattleFriendTimeoutEvent event) {
        if (mPkMainPanel != null) {
            if (!mPkMainPanel.isAdded() && mPkMainPanel.getState() == 202) {
                mPkMainPanel.setState(302);
                mPkMainPanel.show(getFragmentManager());
            }else {
                mPkMainPanel.setState(101);
            }
        }
    }

    /**
     * A hidden panel in state 202 shows as 301 when the result's r is 2; a panel already shown
     * goes back to 101.
     */
    public void onEventMainThread(PkSocketEvents.BattleInvateResultEvent event) {
        if (mPkMainPanel != null) {
            if (!mPkMainPanel.isAdded()) {
                String responseArgs = event.responseArgs;
                PkBattle pkBattle = BattleParser.parseBattle4Actor(responseArgs, PkBattle.class);
                if(pkBattle.r == 2 && mPkMainPanel != null &&mPkMainPanel.getState() == 202){
                    mPkMainPanel.setState(301);
                    mPkMainPanel.show(getFragmentManager());
                }
            }else{
                mPkMainPanel.setState(101);
            }
        }
    }

    /**
     * Null parses are dropped. mSnowballHelper must exist, which requires room info to have
     * loaded.
     */
    public void onEventMainThread(PkSocketEvents.BattlePlaySnowballEvent event) {
        SnowballModel snowball = BattleParser.parseSnowball(event.responseArgs);
        if (snowball != null) {
            mSnowballHelper.addSnowball(snowball);
        }
    }

    /**
     * mBigGiftEffectController exists only after initLiveRoomView has run.
     */
    public void onEventMainThread(CommonEvents.ShowAniEvent event){
        mBigGiftEffectController.playNotGiftAnim(event.aniId);
    }

    /**
     * Runs off the main thread. It adds c praise sprites unless the keyboard is up; an absent
     * model or body gives 0.
     */
    public void onEventBackgroundThread(ImDownEvents.UserOtherPraiseResponseEvent event) {
        if(!mSoftKeyBoardShowFlag) {
            UserOtherPraiseModel model = FastJsonTools.deserialize(event.args, UserOtherPraiseModel.class);
            int count = 0;
            if(model != null && model.body != null) {
                count = model.body.c;
            }
            for(int i = 0; i < count; i ++) {
                mHiPraiseAnimationView.addPraise(new HiPraise(PraiseHelper.getPraiseBitmap(false)));
            }
        }
    }

    /**
     * Toggles LibGdx drawing and the praise animation together; box2DFragment must be non-null.
     */
    private void setShowEffect(boolean isVisible) {
        box2DFragment.setCanDraw(isVisible);
        mHiPraiseAnimationView.setIsEnable(isVisible);
    }
}

package com.youku.laifeng.module.lfactorliveroom.livehouse.actor.show;

import android.animation.ValueAnimator;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothHeadset;
import android.bluetooth.BluetoothProfile;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.graphics.Bitmap;
import android.media.AudioManager;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.support.annotation.RequiresApi;
import android.view.ViewGroup;
import android.view.ViewPropertyAnimator;
import android.view.ViewStub;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.badoo.mobile.util.WeakHandler;
import com.youku.laifeng.baselib.commonwidget.keyboard.SoftKeyBoardViewGroup;
import com.youku.laifeng.baselib.event.room.ActorLiveRoomEvents;
import com.youku.laifeng.baselib.support.model.ActorRoomInfo;
import com.youku.laifeng.baselib.support.model.ActorRoomUserInfo;
import com.youku.laifeng.baselib.support.model.BeanUserInfo;
import com.youku.laifeng.baselib.utils.UIUtil;
import com.youku.laifeng.baseutil.networkevent.NetworkEventManager;
import com.youku.laifeng.baseutil.utils.LogUtil;
import com.youku.laifeng.baseutil.widget.LFTipsView;
import com.youku.laifeng.baseutil.widget.dialog.LFDialog;
import com.youku.laifeng.im.ui.widget.LFIMLiveRoomMessageWindow;
import com.youku.laifeng.lib.gift.common.model.Gifts;
import com.youku.laifeng.lib.gift.lottery.LotteryViewController;
import com.youku.laifeng.lib.gift.panel.GiftPanel;
import com.youku.laifeng.lib.gift.redpacket.helper.LuckeyMoneyPacketHelperV2;
import com.youku.laifeng.lib.gift.show.GiftBoxViewController;
import com.youku.laifeng.lib.gift.showframe.controller.BigGiftEffectController;
import com.youku.laifeng.lib.gift.showframe.frameAnimation.FrameAnimatorView;
import com.youku.laifeng.module.lfactorliveroom.livehouse.mvp.presenter.ActorRoomPresenter;
import com.youku.laifeng.module.lfactorliveroom.livehouse.actor.event.StartLiveEvents;
import com.youku.laifeng.module.lfactorliveroom.livehouse.actor.live.callback.StartLiveCallback;
import com.youku.laifeng.module.lfactorliveroom.livehouse.actor.parser.ShowModel;
import com.youku.laifeng.module.lfactorliveroom.livehouse.actor.model.StartPreviewModel;
import com.youku.laifeng.module.lfactorliveroom.livehouse.actor.view.ActorEditBoxView;
import com.youku.laifeng.module.lfactorliveroom.livehouse.actor.view.ActorPublishBgPanel;
import com.youku.laifeng.module.lfactorliveroom.livehouse.actor.view.ActorStickPanel;
import com.youku.laifeng.module.lfactorliveroom.livehouse.actor.view.EnterAnimationUserCardView;
import com.youku.laifeng.module.lfactorliveroom.livehouse.actor.view.LFActorRecordTimerView;
import com.youku.laifeng.module.lfactorliveroom.livehouse.actor.view.LFStickerView;
import com.youku.laifeng.module.lfactorliveroom.livehouse.actor.view.StickerRemoveView;
import com.youku.laifeng.module.lfactorliveroom.livehouse.actor.view.imprint.LFUserInfoBanner;
import com.youku.laifeng.module.lfactorliveroom.livehouse.actor.view.mission.ActorMissionsView;
import com.youku.laifeng.module.lfactorliveroom.livehouse.service.LFFloatingMenuService;
import com.youku.laifeng.module.room.livehouse.fragment.LiveBaseFragment;
import com.youku.laifeng.module.room.livehouse.notice.NoticeDisplay;
import com.youku.laifeng.module.room.livehouse.pk.dialog.MyGainsBottomSheetDialogFragment;
import com.youku.laifeng.module.room.livehouse.pk.dialog.PkCancelBottomSheetDialogFragment;
import com.youku.laifeng.module.room.livehouse.pk.dialog.PkMainPanel;
import com.youku.laifeng.module.room.livehouse.pk.dialog.RushForTreasurePanel;
import com.youku.laifeng.module.room.livehouse.pk.utils.MsgHelper;
import com.youku.laifeng.module.room.livehouse.pk.utils.RushTreasureHelper;
import com.youku.laifeng.module.room.livehouse.pk.utils.SnowballHelper;
import com.youku.laifeng.module.room.livehouse.pk.view.PKBarForActor;
import com.youku.laifeng.module.room.livehouse.pk.view.PkBroadCastView;
import com.youku.laifeng.module.room.livehouse.widget.extra.ExtraWidget;
import com.youku.laifeng.module.room.livehouse.widget.extra.LuckyGiftWinTip;
import com.youku.laifeng.module.room.livehouse.widget.praiseview.HiPraiseAnimationView;
import com.youku.laifeng.module.roomwidgets.common.model.GuardGodModel;
import com.youku.laifeng.module.roomwidgets.guardAnimation.GuardAnimController;
import com.youku.laifeng.module.roomwidgets.imareawidget.portrait.chatBox.ChatBox;
import com.youku.laifeng.module.roomwidgets.intoroom.IntoRoomHelper;
import com.youku.laifeng.module.roomwidgets.showlive.ad.AdBannerView;
import com.youku.laifeng.module.roomwidgets.showlive.anchornum.AnchorInfoLayout;
import com.youku.laifeng.module.roomwidgets.showlive.bottombar.BottomBarLayoutShower;
import com.youku.laifeng.module.roomwidgets.showlive.bottombar.BottomBarListener;
import com.youku.laifeng.module.roomwidgets.showlive.bottombar.ShowMoreDialogFragment;
import com.youku.laifeng.module.roomwidgets.showlive.end.SopCastInfoForActorView;
import com.youku.laifeng.module.roomwidgets.showlive.watcher.MoreViewDialog;
import com.youku.laifeng.module.roomwidgets.showlive.watcher.WatcherView;
import com.youku.laifeng.playerwidget.controller.MicPlayerController;
import com.youku.laifeng.playerwidget.controller.PlayerController;
import com.youku.laifeng.playerwidget.view.LFPKViewContainer;
import com.youku.laifeng.rtpplayercore.RtpPlayerListener;
import com.youku.live.dago.widgetlib.protocol.YKLAnimationViewProtocol;
import com.youku.live.dago.widgetlib.wedome.adapter.animation.YKLAnimationViewAdapter;
import com.youku.live.dsl.danmaku.IDanmakuController;

import de.greenrobot.event.EventBus;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Queue;
import java.util.Set;
import java.util.concurrent.atomic.AtomicBoolean;

@RequiresApi(api = Build.VERSION_CODES.CUPCAKE)
public class ShowActorFragment extends LiveBaseFragment<ActorRoomPresenter>
        implements SoftKeyBoardViewGroup.SoftKeyBoardVisibilityListener, BottomBarListener, WatcherView.WatcherNumChangeListener,
        WatcherView.WatcherViewListener {
    /**
     * Plain holder for one sender's display fields; it has no behaviour and nothing checks the
     * fields for null.
     */
    public static class SenderInfo {

        public String name;
        public String faceUrl;
        public String uid;
        public String effectID;
        public CharSequence userName;

    }
    /**
     * Every guarded method first asks this whether it supports that method's id string. If it
     * does, the call is handed over and, where a return follows, the method's own body is skipped.
     * Otherwise the body below runs as written.
     */
    private static transient  IpChange $ipChange;
    /**
     * Converted to pixels once, when the class loads, using the density in effect at that moment.
     */
    private final static int ICON_HEIGHT = UIUtil.dip2px(12);
    private Bitmap bitmap;
    private TextView livingNetStateText;
    private ImageView iconImage;
    private LinearLayout bottomLayout;
    private FrameLayout contentContainer2;
    private ViewStub viewStub;
    private SopCastInfoForActorView sopCastInfoView;
    private ActorEditBoxView editBoxView;
    private SoftKeyBoardViewGroup softKeyBoardView;
    private AdBannerView adBannerView;
    private ImageView closeImage;
    private AnchorInfoLayout anchorInfoLayout;
    private Button actionButton;
    private LFPKViewContainer pkViewContainer;
    private FrameLayout pkContainer;
    private IntoRoomHelper intoRoomWidget;
    private ViewGroup contentContainer;
    private LuckyGiftWinTip luckyGiftWinTip;
    private GiftBoxViewController giftShowController;
    private boolean hasEnteredRoom;
    private boolean animationEnabled;
    private LuckeyMoneyPacketHelperV2 luckyMoneyHelper;
    private ViewPropertyAnimator viewAnimator;
    private ActorPublishBgPanel publishBgPanel;
    private ChatBox chatBox;
    private BottomBarLayoutShower bottomBar;
    private WatcherView watcherView;
    private FrameLayout contentContainer1;
    private LFActorRecordTimerView recordTimerView;
    private ActorStickPanel stickPanel;
    private LFStickerView stickerView;
    private StickerRemoveView stickerRemoveView;
    private GiftPanel giftPanel;
    private LFUserInfoBanner userInfoBanner;
    private NoticeDisplay mNoticeManager;
    private ActorMissionsView missionsView;
    private LFTipsView tipsView;
    private ImageView avatarImage;
    private LFDialog dialog;
    // 悬浮窗
    private LFFloatingMenuService floatingMenuService;
    private FrameAnimatorView bottomAnimView;
    private FrameAnimatorView topAnimView;
    private ActorLiveRoomEvents.OpenGiftPanel openGiftPanelEvent;
    private String playStreamId;
    private FrameLayout bottomContainer2;
    private HiPraiseAnimationView praiseAnimationView;
    private boolean isInRoomLoaded;
    private ExtraWidget extraWidget;
    private ShowMoreDialogFragment moreDialog;
    private TextView clearScreenHint;
    // pk
    private PkMainPanel pkMainPanel;
    private PKBarForActor pkBar;
    private MyGainsBottomSheetDialogFragment myGainsDialog;
    private PkCancelBottomSheetDialogFragment pkCancelDialog;
    private PlayerController playerController;
    private YKLAnimationViewAdapter animationAdapter;
    private FrameLayout bottomContainer;
    private ViewGroup guardContainer;
    private GuardAnimController guardAnimationController;
    private LFTipsView pkRefuseTipView;
    private RelativeLayout pkIdLayout;
    private FrameAnimatorView pkIdAnimView;
    private TextView idRightView;
    private TextView countdownText;
    private SnowballHelper snowballHelper;
    private RushTreasureHelper rushTreasureHelper;
    private MsgHelper msgHelper;
    private PkBroadCastView pkBroadCastView;
    private EnterAnimationUserCardView enterAnimationCard;
    private SenderInfo currentShow;
    // 房间信息
    private ActorRoomInfo roomInfo;
    private boolean isAnimationPlaying;
    private long startTimeMillis;
    private long lastUpdateTimeMillis;
    private AudioManager mAudioManager;
    // 大礼物
    private BigGiftEffectController mBigGiftEffectController;
    private LinearLayout mBottomShowGiftLayout;
    private LFIMLiveRoomMessageWindow mChatPopWindow;
    private Gifts.BeanShowResources mCurShowResource;
    private IDanmakuController mDanmakuController;
    private FrameAnimatorView mDelayTimeView;
    private FrameAnimatorView mFrameAnimatorView;
    private List<GuardGodModel> mGuardList;
    private boolean mIsBigEffect;
    private boolean mIsClearScreen;
    private boolean mIsPlayAnimation;
    private TextView mLivingPunishCountdownTextView;
    private LinearLayout mLivingPunishLayout;
    private LotteryViewController mMineLotteryViewController;
    private NetworkEventManager mNetworkEvents;
    private FrameAnimatorView mNotGiftAnimatorView;
    private com.ss.ugc.android.alpha_player.a.c mPlayerController;
    private ValueAnimator mPunishAnimator;
    private String mPunishId;
    private Queue<SenderInfo> mQueue;
    private String mRoomId;
    private ActorRoomUserInfo mRoomUserInfo;
    private RushForTreasurePanel mRushForTreasurePanel;
    private RelativeLayout mShowGiftLayout;
    private FrameAnimatorView mSnowballLeftView;
    private FrameAnimatorView mSnowballRightView;
    private Bitmap mStickerBitmap;
    private LinearLayout mTopShowGiftLayout;
    private FrameAnimatorView mTreasureBoxView;
    private BeanUserInfo mUserInfo;
    private long imRequestTime = 0;
    private int sequence = 0;
    private boolean bottomBarExpanded = false;
    /**
     * Wrapped so that single add, remove and contains calls are synchronized. Iterating over it
     * still needs a manual synchronized block on the set.
     */
    private Set<Long> mRequestIds = Collections.synchronizedSet(new HashSet<Long>());
    private MoreViewDialog moreViewDialog = null;
    private boolean mIsScreenOn = true;
    private boolean isForeground = true;
    private int maxProgress = 100;
    private boolean previewMode = false;
    private boolean floatWindowEnabled = false;
    /**
     * Captured when the fragment object is constructed, not when its view is created or it is
     * attached.
     */
    private long createdTime = System.currentTimeMillis();
    private long lastPunishTime = 0;
    private long lastClickTime = 0;
    private long lastNotifyTime = -1;
    private int mUnReadCount = 0;
    protected ArrayList<YKLAnimationViewProtocol.AnimationItem> mGiftAnimationItems = new ArrayList<>();
    private boolean bottomBarDefaultShown = true;
    private boolean isPk = false;
    /**
     * WeakHandler holds posted runnables weakly, so queued work does not keep this fragment alive
     * after it is gone.
     */
    private WeakHandler mHandler = new WeakHandler();
    private Boolean pendingFlag = false;
    private int savedTabIndex = -1;
    private int savedPosition = -1;
    private boolean isFrozen = false;
    private boolean isReconnecting = false;

    /**
     * 耳机插入或蓝牙耳机连接时弹出确认框
     */
    private BroadcastReceiver headsetReceiver = new BroadcastReceiver() {
        @Override
        @RequiresApi(api = Build.VERSION_CODES.ICE_CREAM_SANDWICH)
        public void onReceive(Context context, Intent intent) {
            // Same dispatch guard as every callback here. An id that is supported replaces the
            // whole receiver body.
            IpChange change = $ipChange;
            if (AndroidInstantRuntime.support(change, "11953")) {
                change.ipc$dispatch("11953", new Object[]{this, context, intent});
                return;
            }

            String intentAction = intent.getAction();
            // 监听蓝牙耳机连接状态
            if (BluetoothHeadset.ACTION_CONNECTION_STATE_CHANGED.equals(intentAction)) {
                // Asks for the headset profile's current state instead of reading the intent's
                // extras. Any connection-state broadcast therefore counts while a headset stays
                // connected.
                BluetoothAdapter blueadapter = BluetoothAdapter.getDefaultAdapter();
                int a2dp = blueadapter.getProfileConnectionState(BluetoothHeadset.HEADSET);
                // Only the connected state shows the dialog. A disconnect broadcast reports a
                // different state and is ignored.
                if (BluetoothProfile.STATE_CONNECTED == a2dp) {
                    showConfirmDialog();
                }
                // 监听耳机
            } else if (Intent.ACTION_HEADSET_PLUG.equals(intentAction)) {
                // The plug broadcast is sent for both insert and removal. Without the state extra
                // nothing happens.
                if (intent.hasExtra("state")) {
                    int state = intent.getIntExtra("state", 0);
                    // 1 means plugged in. A missing value reads as 0, so removal never opens the
                    // dialog.
                    if (state == 1) {
                        showConfirmDialog();
                    }
                }
            }
        }
    };

    private boolean floatMenuShown = false;

    /**
     * Connection callback for the floating menu service. It only has an effect once a bind
     * succeeds.
     */
    private ServiceConnection floatingServiceConnection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName className, IBinder service) {
            IpChange change = $ipChange;
            if (AndroidInstantRuntime.support(change, "11733")) {
                change.ipc$dispatch("11733", new Object[]{this, className, service});
                return;
            }
            // The flag is set before the service is fetched. refreshFloatingMenu below therefore
            // already sees the menu as shown.
            floatMenuShown = true;
            // The cast only works when the service runs in this same process and returns its
            // LocalBinder. Any other binder throws ClassCastException here.
            floatingMenuService = ((LFFloatingMenuService.LocalBinder) service).getService();
            refreshFloatingMenu();
        }

        @Override
        public void onServiceDisconnected(ComponentName className) {
            // Unless a replacement is dispatched, this leaves floatingMenuService and
            // floatMenuShown as they were when the connection was lost.
            IpChange change = $ipChange;
            if (AndroidInstantRuntime.support(change, "11735")) {
                change.ipc$dispatch("11735", new Object[]{this, className});
            }
        }

    };

    //业务层 播放回调监听
    private MicPlayerController.PlayerCallback micPlayerListener = new MicPlayerController.PlayerCallback() {
        @Override
        public void onPlayScheduleFail(String domain, String url, String error) {
            IpChange change = $ipChange;
            if (AndroidInstantRuntime.support(change, "11698")) {
                change.ipc$dispatch("11698", new Object[]{this, domain, url, error});
                return;
            }
            // Passes along whatever playStreamId holds when the callback fires, not the id in use
            // when playback started.
            RtpPlayerListener.reportPlayScheduleFail(getContext(), playStreamId, domain, url, error);
        }

        @Override
        public void onPlayScheduleSuccess(String domain, String url) {
            IpChange change = $ipChange;
            if (AndroidInstantRuntime.support(change, "11699")) {
                change.ipc$dispatch("11699", new Object[]{this, domain, url});
                return;
            }
            RtpPlayerListener.reportPlayScheduleSuccess(getContext(), playStreamId, domain, url);
        }

        // The remaining player callbacks do nothing beyond the dispatch guard.
        @Override
        public void onPlayerStandby() {
            IpChange change = $ipChange;
            if (AndroidInstantRuntime.support(change, "11694")) {
                change.ipc$dispatch("11694", new Object[]{this});
            }
        }

        @Override
        public void onPlayerReconnect() {
            IpChange change = $ipChange;
            if (AndroidInstantRuntime.support(change, "11695")) {
                change.ipc$dispatch("11695", new Object[]{this});
            }
        }

        @Override
        public void onRealConnected() {
            IpChange change = $ipChange;
            if (AndroidInstantRuntime.support(change, "11696")) {
                change.ipc$dispatch("11696", new Object[]{this});
            }
        }

        @Override
        public void onRealDisconnected() {
            IpChange change = $ipChange;
            if (AndroidInstantRuntime.support(change, "11697")) {
                change.ipc$dispatch("11697", new Object[]{this});
            }
        }

        @Override
        public void onConnecting() {
            IpChange change = $ipChange;
            if (AndroidInstantRuntime.support(change, "11691")) {
                change.ipc$dispatch("11691", new Object[]{this});
            }
        }

        @Override
        public void onPlayerStreamExpired(String scid, String originScid) {
            IpChange change = $ipChange;
            if (AndroidInstantRuntime.support(change, "11700")) {
                change.ipc$dispatch("11700", new Object[]{this, scid, originScid});
            }
        }

        @Override
        public void onReconnecting() {
            IpChange change = $ipChange;
            if (AndroidInstantRuntime.support(change, "11692")) {
                change.ipc$dispatch("11692", new Object[]{this});
            }
        }

        @Override
        public void onStop() {
            IpChange change = $ipChange;
            if (AndroidInstantRuntime.support(change, "11693")) {
                change.ipc$dispatch("11693", new Object[]{this});
            }
        }
    };

    // 刷新房间状态与界面
    private Runnable refreshRunnable = new Runnable() {
        @Override
        public void run() {
            IpChange change = $ipChange;
            if (AndroidInstantRuntime.support(change, "12048")) {
                change.ipc$dispatch("12048", new Object[]{this});
                return;
            }
            // State is refreshed before views, so the views are drawn from the updated room state.
            refreshRoomState();
            refreshRoomViews();
        }
    };

    /**
     * Atomic, so a refresh-in-progress flag can be checked and set in one step from any thread.
     */
    private AtomicBoolean isRefreshing = new AtomicBoolean(false);

    /**
     * Messages sent to this handler reach only this callback.
     */
    private WeakHandler mWeakHandler = new WeakHandler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message message) {
            IpChange change = $ipChange;
            if (AndroidInstantRuntime.support(change, "12191")) {
                return (Boolean) change.ipc$dispatch("12191", new Object[]{this, message});
            }
            // Returning false marks the message as not consumed by this callback.
            return false;
        }
    });

    /**
     * Handles the start-live request. Every early return ends silently and posts no error event.
     */
    private StartLiveCallback startLiveCallback = new StartLiveCallback() {
        @Override
        public void onCompleted(String response) {
            IpChange change = $ipChange;
            if (AndroidInstantRuntime.support(change, "11798")) {
                change.ipc$dispatch("11798", new Object[]{this, response});
                return;
            }
        LogUtil.i("lf_dev","ActorStartLiveShow onCompleted");
            // A null response is dropped without reporting an error.
            if(response==null){
                return;
            }
            // A reply that arrives after the fragment is detached is ignored, so no views or state
            // of a detached fragment are touched.
            if(isDetached()){
                return;
            }
            ShowModel showModel = new ShowModel();
            StartPreviewModel model = showModel.parse(response);
            // A failed parse, or a missing mobile binding (native or H5 variant), stops here
            // without an error event.
            if(model==null || model.isNoMobile || model.isNoMobileH5) {
                return;
            }
            if(model.isNoIdentity){
                return;
            }
            if(model.isNoIdentity){
                return;
            }
            dataHandler.mRoomId = model.roomId;
            // Only a reply that carries liveData updates the room. A reply without it is turned
            // into error 2001 below.
            if(model.liveData!=null) {
                if(dataHandler!=null){
                    dataHandler.updateLiveData(model.liveData);
                }
                // The success toast appears only while a reconnect is in progress. A first start
                // shows nothing.
                if(isReconnecting){
                    showToast("重连成功");
                }
            }
            else{
                // 2001 means the reply parsed but carried no live data. 2002, from onException,
                // means the request itself failed. Listeners can tell the two cases apart by code.
                StartLiveEvents.LiveStartErrorEvent event = new StartLiveEvents.LiveStartErrorEvent();
                event.errorCode = 2001;
                EventBus.getDefault().post(event);
            }
        }

        @Override
        public void onException(String errorMsg) {
            IpChange change = $ipChange;
            if (AndroidInstantRuntime.support(change, "11802")) {
                change.ipc$dispatch("11802", new Object[]{this, errorMsg});
                return;
            }
            // The parsed model is not consulted here. Every exception posts the same 2002 event,
            // whatever errorMsg contains.
            ShowModel showModel = new ShowModel();
            StartPreviewModel model = showModel.parse(errorMsg);
            StartLiveEvents.LiveStartErrorEvent event = new StartLiveEvents.LiveStartErrorEvent();
            event.errorCode = 2002;
            EventBus.getDefault().post(event);
        }
    };

    private boolean isSelfGuard = false;
    private boolean isGuardFull = false;
    private int currentTime = 0;
    private long mPunishDuration = 300;
    private boolean punishShown = false;
    private DelayedRunnable delayedRunnable = new DelayedRunnable();
}

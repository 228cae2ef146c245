package com.youku.laifeng.module.room.multibroadcast.activity;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.PixelFormat;
import android.graphics.Point;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Looper;
import android.os.SystemClock;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.widget.DrawerLayout;
import android.text.SpannableString;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.badoo.mobile.util.WeakHandler;
import com.nineoldandroids.view.ViewHelper;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageSize;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;
import com.taobao.tao.log.TLog;
import com.youku.laifeng.baselib.appmonitor.ut.UTManager;
import com.youku.laifeng.baselib.appmonitor.ut.UTAgent;
import com.youku.laifeng.baselib.commonwidget.base.activity.PermissionFragmentActivity;
import com.youku.laifeng.baselib.commonwidget.expression.RegularExpressionUtil;
import com.youku.laifeng.baselib.constant.ViewerLiveConstants;
import com.youku.laifeng.baselib.event.AppEvents;
import com.youku.laifeng.baselib.event.effect.BalloonEffectEvents;
import com.youku.laifeng.baselib.event.im.ImDownEvents;
import com.youku.laifeng.baselib.event.im.ImEvents;
import com.youku.laifeng.baselib.event.room.EnterRoomLogicEvents;
import com.youku.laifeng.baselib.event.room.LiveRoomEvents;
import com.youku.laifeng.baselib.event.room.MultBroadCastEvents;
import com.youku.laifeng.baselib.event.room.ViewerLiveEvents;
import com.youku.laifeng.baselib.event.user.LoginEvent;
import com.youku.laifeng.baselib.service.ServiceLocator;
import com.youku.laifeng.baselib.support.config.UrlConfig;
import com.youku.laifeng.baselib.support.http.LFHttpClient;
import com.youku.laifeng.baselib.support.im.socketio.IMClientInfo;
import com.youku.laifeng.baselib.support.im.socketio.SocketIOClient;
import com.youku.laifeng.baselib.support.model.BeanUserInfo;
import com.youku.laifeng.baselib.support.model.MultiBroadcastRoomInfo;
import com.youku.laifeng.baselib.support.model.RecommendRoomInfo;
import com.youku.laifeng.baselib.support.model.UserInfo;
import com.youku.laifeng.baselib.support.model.chatdata.GiftMessage;
import com.youku.laifeng.baselib.support.model.chatdata.RoomKickOutMessageNewV30;
import com.youku.laifeng.baselib.support.model.mic.MicInfo;
import com.youku.laifeng.baselib.support.attention.AttentionManager;
import com.youku.laifeng.baselib.support.preference.PreferenceUtil;
import com.youku.laifeng.baselib.utils.AppContext;
import com.youku.laifeng.baselib.utils.LFFilePathUtils;
import com.youku.laifeng.baselib.utils.GlobalInfo;
import com.youku.laifeng.baselib.utils.LFProtocolUtil;
import com.youku.laifeng.baselib.utils.ShareUtils;
import com.youku.laifeng.baselib.utils.SmartBarUtils;
import com.youku.laifeng.baselib.utils.UIUtil;
import com.youku.laifeng.baselib.utils.Utils;
import com.youku.laifeng.baselib.utils.blur.BlurUtil;
import com.youku.laifeng.baselib.utils.cleaner.ActivityCleaner;
import com.youku.laifeng.baseutil.networkevent.NetWorkUtil;
import com.youku.laifeng.baseutil.networkevent.NetworkEventManager;
import com.youku.laifeng.baseutil.networkevent.NetworkState;
import com.youku.laifeng.baseutil.networkevent.event.NetworkChangeEvent;
import com.youku.laifeng.baseutil.utils.FastJsonTools;
import com.youku.laifeng.baseutil.utils.LogUtil;
import com.youku.laifeng.baseutil.utils.NumberUtil;
import com.youku.laifeng.baseutil.widget.dialog.WaitingProgressDialog;
import com.youku.laifeng.baseutil.widget.input.CommonEvents;
import com.youku.laifeng.baseutil.widget.popupwindow.ArrowPopupWindow;
import com.youku.laifeng.baseutil.widget.popupwindow.ArrowTiedPopupWindow;
import com.youku.laifeng.baseutil.widget.toast.ToastUtil;
import com.youku.laifeng.lib.diff.bean.LFShare;
import com.youku.laifeng.lib.diff.service.common.ILogin;
import com.youku.laifeng.lib.diff.service.common.IShare;
import com.youku.laifeng.lib.diff.service.multibroadcast.IMultiBroadcastActivity;
import com.youku.laifeng.lib.gift.panel.util.GiftConfigRequestUtil2;
import com.youku.laifeng.lib.gift.show.GiftBoxViewController;
import com.youku.laifeng.lib.gift.showframe.controller.BigGiftEffectController;
import com.youku.laifeng.lib.gift.showframe.frameAnimation.FrameAnimatorView;
import com.youku.laifeng.module.room.R;
import com.youku.laifeng.module.room.livehouse.service.OldServiceProxy;
import com.youku.laifeng.module.room.livehouse.widget.extra.LuckyStampWinTip;
import com.youku.laifeng.module.room.livehouse.widget.extra.LuckyGiftWinTip;
import com.youku.laifeng.module.room.livehouse.widget.praiseview.HiPraise;
import com.youku.laifeng.module.room.livehouse.widget.praiseview.HiPraiseAnimationView;
import com.youku.live.laifengcontainer.wkit.ui.praiseview.PraiseHelper;
import com.youku.laifeng.module.room.multibroadcast.fragment.SelectActorFragment;
import com.youku.laifeng.module.room.multibroadcast.model.MenuItem;
import com.youku.laifeng.module.room.multibroadcast.model.WidgetBean;
import com.youku.laifeng.module.room.multibroadcast.model.WidgetSocketBean;
import com.youku.laifeng.module.room.multibroadcast.widget.CustomDrawerLayout;
import com.youku.laifeng.module.room.multibroadcast.widget.LfInteractWidget;
import com.youku.laifeng.module.roomwidgets.imareawidget.danmaku.chat.controller.ChatDanmakuController;
import com.youku.laifeng.module.roomwidgets.imareawidget.landscape.input.EditBoxView4BroadCast;
import com.youku.laifeng.module.roomwidgets.imareawidget.landscape.input.InputDialog;
import com.youku.laifeng.module.roomwidgets.multilive.bottombar.MultiBroadcastBottomBar;
import com.youku.laifeng.module.roomwidgets.multilive.end.BroadcastEndInfoView;
import com.youku.laifeng.module.roomwidgets.multilive.interact.ActiveDialogFragment;
import com.youku.laifeng.module.roomwidgets.multilive.interact.InteractFragment;
import com.youku.laifeng.module.roomwidgets.multilive.micorder.InteractMicOrderFragment;
import com.youku.laifeng.module.roomwidgets.multilive.notice.PublicNoticeView;
import com.youku.laifeng.module.roomwidgets.multilive.topbar.MultiBroadcastTopBar;
import com.youku.laifeng.module.roomwidgets.showlive.loading.LoadingViewLayout;
import com.youku.laifeng.module.roomwidgets.showlive.loading.ShadowMovingLoadingView;
import com.youku.laifeng.lfijkplayercore.IjkPlayerCore;
import com.youku.laifeng.playerwidget.controller.MultiPlayerController;
import com.youku.laifeng.playerwidget.view.LFPlayerView;

import de.greenrobot.event.EventBus;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.Stack;

import master.flame.danmaku.ui.widget.DanmakuView;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements View.OnClickListener only for exitButton, which initViews wires up; onClick finishes
 * the activity for whatever view it receives.
 */
public class MultiBroadcastActivity extends PermissionFragmentActivity implements View.OnClickListener
{
    /**
     * Checked at the top of most methods: when AndroidInstantRuntime.support reports the given
     * string id, ipc$dispatch receives the receiver and the arguments, and the method returns
     * straight after, giving back the dispatched result where it has a return value.
     */
    private static transient /* synthetic */ IpChange $ipChange;

    /**
     * Set in onCreate after loadRoomInfo has been issued and before initView, which begins a
     * fragment transaction on it.
     */
    private FragmentManager mFragmentManager = null;

    /**
     * Filled from extra intent.room.ekey; the SingleEnterRoomEvent handler compares incoming keys
     * against it, and while it is null or empty that handler never finishes the activity.
     */
    private String enterKey = "";

    /**
     * Built from the launching intent in getIntentData; its roomId feeds every room-scoped URL,
     * the player, the interact widget and the heartbeat, so getIntentData must run before any of
     * them.
     */
    private RecommendRoomInfo mRecommendRoomInfo = null;
    /**
     * Latest room info from the server; null until the first successful response, then replaced by
     * loadRoomInfo, refreshRoomInfo and the login-change handler.
     */
    private MultiBroadcastRoomInfo mRoomInfo = null;
    private WeakReference<MultiBroadcastRoomInfo> roomInfoRef = null;

    /**
     * Weak reference to this activity, used as the Context for HTTP calls, preferences, popups and
     * dialogs.
     */
    private WeakReference<MultiBroadcastActivity> mActivityReference = null;

    /**
     * Set when the IM socket reports it is connected; imRoomEntered can only become true after
     * this.
     */
    private boolean imConnected = false;
    /**
     * Timestamp handed to IMClientInfo on each connectIm and reset to 0 by disconnectIm.
     */
    private long imStartTime = 0;
    private boolean imRoomEntered;
    /**
     * Handler bound to the main looper, so work posted from event handlers (lucky gift tips,
     * kick-out exits, menu dismissal) runs on the UI thread; onDestroy removes all of its pending
     * callbacks.
     */
    private WeakHandler mWeakHandler = new WeakHandler(Looper.getMainLooper());
    private InputDialog inputDialog;
    private SelectActorFragment selectActorFragment;
    private InteractFragment interactFragment;
    private ActiveDialogFragment activeDialogFragment;
    private InteractMicOrderFragment micOrderFragment;
    private ArrowTiedPopupWindow interactTipPopup;

    /**
     * Type of the first module in the room config, or -1 when there is none; -1 hides the drawer
     * toggle, and 0 allows the select tip event when the drawer opens.
     */
    private int roomModuleType = -1;
    /**
     * Ids of in-flight HTTP requests: each listener adds its id in onStart and removes it in
     * onCompleted or onException, and releaseResources aborts whatever remains; the set is wrapped
     * with Collections.synchronizedSet.
     */
    private Set<Long> mRequestIds = Collections.synchronizedSet(new HashSet<Long>());
    /**
     * Entries of the more menu; buildMoreMenu and fetchActivityInfo append to it, and
     * showMenuPopup sorts it by id before building the popup.
     */
    private List<MenuItem> moreMenuItems = new ArrayList<>();

    /**
     * Filled from the activity info response only when its data says open; showActiveDialog hands
     * it to ActiveDialogFragment as the url argument, so it is null until that response arrives.
     */
    private String returnUrl;

    /**
     * Wall-clock time of the latest onPlaybackResumed; onStopped subtracts it from the current
     * time to get the reported play duration.
     */
    private long mPlayStartTime = 0L;
    /**
     * Each onPlaybackResumed pushes the current play session id and each onStopped pops one, so
     * the start and end reports pair up by session; a stop with nothing pushed reports nothing.
     */
    private Stack<String> mSessionIdStack = new Stack<>();

    /**
     * Value of extra intent.data.room.outargs, passed through unchanged to the praise button click
     * report.
     */
    private String mOutArgs = "";

    /**
     * Startup order matters: views are looked up first, then the intent is parsed into
     * mRecommendRoomInfo, whose room id the loading view, room info request, activity info
     * request, heartbeat and player all read. If the player cannot be built, the activity shows a
     * toast and finishes before the gift config request is made.
     */
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        if (AndroidInstantRuntime.support($ipChange, "18436")) {
            $ipChange.ipc$dispatch("18436", new Object[]{this, savedInstanceState});
            return;
        }

        super.onCreate(savedInstanceState);
        mActivityReference = new WeakReference<>(this);

        // Kept as floats; the swap below makes screenWidth the long side whatever the orientation
        // at launch, which initDrawer relies on for drawerOffsetRatio.
        screenWidth = UIUtil.getScreenWidth(mActivityReference.get());
        screenHeight = UIUtil.getScreenHeight(mActivityReference.get());

        //当宽度小于高度时，交换宽高
        if (screenWidth < screenHeight)
        {
            // Arithmetic swap with no temporary: for 1080 by 1920 the width becomes 3000, the
            // height 3000 - 1920 = 1080 and the width 3000 - 1080 = 1920.
            screenWidth = screenWidth + screenHeight;
            screenHeight = (screenWidth - screenHeight);
            screenWidth = (screenWidth - screenHeight);
        }

        getWindow().setFormat(PixelFormat.TRANSLUCENT);
        // The navigation bar is hidden only on devices where SmartBarUtils.hasSmartBar is true and
        // the API level is at least 14, the first level with SYSTEM_UI_FLAG_HIDE_NAVIGATION.
        if (SmartBarUtils.hasSmartBar() && Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH)
        {
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_HIDE_NAVIGATION);
        }

        setContentView(R.layout.lf_activity_multi_broadcast);

        // Registered before any request is sent, so IM and app events posted while the room loads
        // already reach the handlers below.
        EventBus.getDefault().register(this);

        bottomBar = (MultiBroadcastBottomBar) findViewById(R.id.bottomBar);
        // Maps the four bottom bar buttons to the input dialog, sharing, a praise and the interact
        // drawer toggle.
        bottomBar.setBottomClickListener(new MultiBroadcastBottomBar.BottomClickListener() {
            @Override
            public void onTalkClick() {
                if (AndroidInstantRuntime.support($ipChange, "18432")) {
                    $ipChange.ipc$dispatch("18432", new Object[]{this});
                    return;
                }
                showInputDialog();
            }

            @Override
            public void onShareClick(View view) {
                if (AndroidInstantRuntime.support($ipChange, "18433")) {
                    $ipChange.ipc$dispatch("18433", new Object[]{this, view});
                    return;
                }
                share();
            }

            @Override
            public void onPraiseClick() {
                if (AndroidInstantRuntime.support($ipChange, "18434")) {
                    $ipChange.ipc$dispatch("18434", new Object[]{this});
                    return;
                }
                // Qualified with the outer class so the activity's onPraiseClick runs rather than
                // this listener method calling itself.
                MultiBroadcastActivity.this.onPraiseClick();
            }

            @Override
            public void onToggleClick() {
                if (AndroidInstantRuntime.support($ipChange, "18435")) {
                    $ipChange.ipc$dispatch("18435", new Object[]{this});
                    return;
                }
                toggleInteractDrawer();
            }
        });

        // Only looks up views; must come first because initVideoMask, initLoadingView and initView
        // all use the fields it sets.
        initViews();
        initVideoMask();
        // Must precede initLoadingView, loadRoomInfo and fetchActivityInfo, which read
        // mRecommendRoomInfo.
        getIntentData();
        initLoadingView();
        // Both requests run asynchronously; their handlers use fields (topBar, playerController,
        // interactFragment) that are set later in this method or earlier in initViews.
        loadRoomInfo();
        fetchActivityInfo();

        mFragmentManager = getSupportFragmentManager();

        // selfUserId lets the background praise handler skip echoes of the viewer's own praises.
        mUserInfo = UserInfo.getInstance().getUserInfo();
        selfUserId = mUserInfo.getId();

        // Delivers connectivity changes to onEventMainThread(NetworkChangeEvent); unregistered in
        // onDestroy.
        mNetworkEvents = new NetworkEventManager(mActivityReference.get());
        mNetworkEvents.register();

        // Must come after mFragmentManager is set, since it commits InteractFragment through it.
        initView();

        try
        {
            // Created only after loadRoomInfo has been issued; the room info handlers call
            // setScreenId and play on it, so they depend on the response arriving after this
            // point.
            initPlayerController();
        }
        catch (Exception e)
        {
            TLog.loge("LF.PlayerException", "MultiBroadcastActivity.initPlayerController exception : " + e.getMessage());
            ToastUtil.showToast(MultiBroadcastActivity.this, "该机型无法正常播放，请更换其他设备");
            finish();
            return;
        }
        catch (UnsatisfiedLinkError error)
        {
            TLog.loge("LF.PlayerException", "MultiBroadcastActivity.initPlayerController UnsatisfiedLinkError : " + error.getMessage());
            ToastUtil.showToast(MultiBroadcastActivity.this, "该机型无法正常播放，请更换其他设备");
            finish();
            return;
        }

        GiftConfigRequestUtil2 shareGiftDataRequest = new GiftConfigRequestUtil2();
        shareGiftDataRequest.request();
    }

    FrameLayout libgdxContainer;
    /**
     * Holds the latest blurred head picture that asyncBitmapLoad set on the video mask.
     */
    private Bitmap blurredBitmap;

    /**
     * Queries the activity info endpoint for this room; only when response.code is SUCCESS and
     * data.open is true does it add menu entry 3 and store returnUrl, while any JSONException is
     * printed and ignored.
     */
    private void fetchActivityInfo() {
        if (AndroidInstantRuntime.support($ipChange, "18438")) {
            $ipChange.ipc$dispatch("18438", new Object[]{this});
            return;
        }
        LFHttpClient.ParamsBuilder builder = new LFHttpClient.ParamsBuilder();
        builder.add("roomId", mRecommendRoomInfo.roomId);
        LFHttpClient.getInstance().get(mActivityReference.get(), UrlConfig.getInstance().activityInfoUrl, builder.build(),
                new LFHttpClient.RequestListener<String>() {
                    @Override
                    public void onStart(long requestId) {
                        if (AndroidInstantRuntime.support($ipChange, "18625")) {
                            $ipChange.ipc$dispatch("18625", new Object[]{this, new Long(requestId)});
                            return;
                        }
                        super.onStart(requestId);
                        mRequestIds.add(requestId);
                    }

                    @Override
                    public void onCompleted(LFHttpClient.OkHttpResponse<String> response) {
                        if (AndroidInstantRuntime.support($ipChange, "18626")) {
                            $ipChange.ipc$dispatch("18626", new Object[]{this, response});
                            return;
                        }
                        mRequestIds.remove(response.requestId);
                        try {
                            JSONObject root = new JSONObject(response.responseBody);
                            JSONObject jsonObject = (JSONObject) root.get("response");
                            if (jsonObject == null) {
                                return;
                            }
                            // Any code other than SUCCESS leaves the menu and returnUrl untouched.
                            if (!jsonObject.getString("code").equals("SUCCESS")) {
                                return;
                            }
                            JSONObject data = jsonObject.optJSONObject("data");
                            // optBoolean yields false when open is absent, so a missing flag means
                            // no detail entry and no returnUrl.
                            boolean open = data.optBoolean("open");
                            if (open) {
                                // The detail entry is added only once topBar has been found;
                                // passing false to setMoreBtVisable is the same call buildMoreMenu
                                // makes when the list is non-empty.
                                if (topBar != null) {
                                    // 3: 节目详情
                                    moreMenuItems.add(new MenuItem(3, R.drawable.icon_detail, "节目详情"));
                                    topBar.setMoreBtVisable(false);
                                }
                                returnUrl = data.optString("returnUrl");
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onException(LFHttpClient.OkHttpResponse<String> response) {
                        if (AndroidInstantRuntime.support($ipChange, "18627")) {
                            $ipChange.ipc$dispatch("18627", new Object[]{this, response});
                            return;
                        }
                        mRequestIds.remove(response.requestId);
                    }
                }
        );
    }

    /**
     * Shows a tip tied above the drawer toggle and dismisses it 5000 ms later if it is still
     * showing. initInteractTip puts a new popup into interactTipPopup on every call, before the
     * showing check runs.
     */
    private void showInteractTip() {
        if (AndroidInstantRuntime.support($ipChange, "18439")) {
            $ipChange.ipc$dispatch("18439", new Object[]{this});
            return;
        }

        initInteractTip();
        if (interactTipPopup == null) {
            return;
        } else if (interactTipPopup.isShowing()) {
            return;
        } else {
            interactTipPopup.show();
            // Posted on mWeakHandler, so onDestroy's removeCallbacksAndMessages drops it if the
            // activity goes away first.
            mWeakHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (AndroidInstantRuntime.support($ipChange, "18556")) {
                        $ipChange.ipc$dispatch("18556", new Object[]{this});
                        return;
                    }
                    if (interactTipPopup.isShowing()) {
                        interactTipPopup.dismiss();
                    }
                }
            }, 5000);
        }
    }

    /**
     * Copies launch extras into a new RecommendRoomInfo: the room id is parsed with
     * NumberUtil.parse2Int, the anchor cover doubles as the 16:9 cover, and the viewer is never
     * marked as the actor. Without extras mRecommendRoomInfo stays null and enterKey stays empty.
     */
    private void getIntentData() {
        if (AndroidInstantRuntime.support($ipChange, "18441")) {
            $ipChange.ipc$dispatch("18441", new Object[]{this});
            return;
        }
        Intent intent = getIntent();
        if (intent != null && intent.getExtras() != null) {
            Bundle extras = intent.getExtras();
            if (extras != null) {
                RecommendRoomInfo roomInfo = new RecommendRoomInfo();
                roomInfo.roomId = NumberUtil.parse2Int(extras.getString("intent.room.id"));
                roomInfo.coverSourceUrl = extras.getString("intent.data.come.in.room.anchor.url");
                roomInfo.url_list = extras.getString("intent.data.come.in.room.video.list");
                roomInfo.definition = extras.getInt("intent.data.come.in.room.video.definition");
                mOutArgs = extras.getString("intent.data.room.outargs");
                roomInfo.cover_w400_h225_16to9 = roomInfo.coverSourceUrl;
                roomInfo.isActor = false;
                mRecommendRoomInfo = roomInfo;
                enterKey = extras.getString("intent.room.ekey");
            }
        }
    }

    LinearLayout mTopShowGiftLayout;
    LinearLayout mBottomShowGiftLayout;
    private GiftBoxViewController giftBoxController;
    private BigGiftEffectController mBigGiftEffectController;
    FrameAnimatorView mFrameAnimatorView;
    RelativeLayout mShowGiftLayout;

    private String selfUserId;
    private BeanUserInfo mUserInfo;

    private ChatDanmakuController chatDanmakuController;
    /**
     * Width of the interact drawer in pixels (245 dp), the distance the bottom bar buttons slide
     * left as the drawer opens.
     */
    private int drawerWidthPx;

    LFPlayerView playerView;
    private HiPraiseAnimationView praiseAnimationView;
    MultiBroadcastTopBar topBar;
    RelativeLayout liveBroadcastLayout;
    BroadcastEndInfoView broadcastEndInfoView;
    LoadingViewLayout loadingView;
    ShadowMovingLoadingView progressLoadingView;
    ImageView exitButton;
    PublicNoticeView noticeView;
    ImageView mUVideoMaskView;
    FrameLayout interactFrame;
    private LuckyStampWinTip luckyGiftDialog;
    private LuckyGiftWinTip luckyGiftTip;
    /**
     * Follows the room chat switch and the top bar barrage switch; when true, closing the drawer
     * does not bring back the talk, share and praise buttons.
     */
    private boolean chatDisabled = false;
    private float screenWidth;
    private float screenHeight;
    DanmakuView danmakuView;
    private PopupWindow popupMenu;
    /**
     * Share of the screen width left for video when the drawer is fully open; the drawer slide
     * uses it to scale the volume.
     */
    private Float drawerOffsetRatio;
    /**
     * True between the interact drawer's open and close callbacks; toggleTopBar uses it to make a
     * video tap close the drawer instead of toggling the top bar.
     */
    private boolean interactDrawerOpened;
    private MultiPlayerController playerController;
    /**
     * True from onPlaybackResumed until the next onConnecting or onStopped; while false, room info
     * loads show the loading view and the video mask.
     */
    private boolean mPlayerPlayedFlag;
    CustomDrawerLayout liveDrawerLayout;

    private MultiBroadcastBottomBar bottomBar;
    LfInteractWidget interactWidget;
    /**
     * Elapsed-realtime time of the last back press that showed the exit hint; onKeyDown compares
     * the next press against it.
     */
    private long lastBackPressTime;
    private PraiseHelper viewerHeartbeat;
    /**
     * Like the inverse of chatDisabled, but also false while the interact widget webview is shown;
     * praise clicks, gift display and the praise view all follow it.
     */
    private boolean chatEnabled = true;

    /**
     * Only finds the layout's views and wires the exit button; any field not found here is null
     * for the rest of the lifecycle.
     */
    private void initViews() {
        if (AndroidInstantRuntime.support($ipChange, "18437")) {
            $ipChange.ipc$dispatch("18437", new Object[]{this});
            return;
        }
        liveDrawerLayout = (CustomDrawerLayout) findViewById(R.id.drawerLayoutLive);
        interactFrame = (FrameLayout) findViewById(R.id.frameLayoutInteract);

        playerView = (LFPlayerView) findViewById(R.id.uVideoView);
        mUVideoMaskView = (ImageView) findViewById(R.id.uVideoMaskView);
        danmakuView = (DanmakuView) findViewById(R.id.danmu);
        liveBroadcastLayout = (RelativeLayout) findViewById(R.id.layoutLiveBroadcast);

        mShowGiftLayout = (RelativeLayout) findViewById(R.id.showGiftLayout);
        mTopShowGiftLayout = (LinearLayout) findViewById(R.id.topShowGiftLayout);
        mBottomShowGiftLayout = (LinearLayout) findViewById(R.id.bottomShowGiftLayout);
        mFrameAnimatorView = (FrameAnimatorView) findViewById(R.id.frameAnimationView);
        broadcastEndInfoView = (BroadcastEndInfoView) findViewById(R.id.broadcastEndInfoView);
        loadingView = (LoadingViewLayout) findViewById(R.id.loadingView);
        noticeView = (PublicNoticeView) findViewById(R.id.layoutNotice);
        progressLoadingView = (ShadowMovingLoadingView) findViewById(R.id.progressBarVideoLoading);
        topBar = (MultiBroadcastTopBar) findViewById(R.id.topbar);
        libgdxContainer = (FrameLayout) findViewById(R.id.libgdxContainer);
        interactWidget = (LfInteractWidget) findViewById(R.id.mutiBroadcastInteractWebview);
        exitButton = (ImageView) findViewById(R.id.exitBtn);
        praiseAnimationView = (HiPraiseAnimationView) findViewById(R.id.praise_animation);

        exitButton.setOnClickListener(this);
    }

    private void initLoadingView() {
        if (AndroidInstantRuntime.support($ipChange, "18442")) {
            $ipChange.ipc$dispatch("18442", new Object[]{this});
            return;
        }

        // Loads the intent cover into the loading view only when the view, the room info and a
        // non-empty cover URL are all present.
        if (loadingView != null && mRecommendRoomInfo != null) {
            if (NumberUtil.isNotEmpty(mRecommendRoomInfo.cover_w400_h225_16to9)) {
                loadingView.asyncBitmapLoad(mRecommendRoomInfo.cover_w400_h225_16to9);
            }
        }
    }

    private void initVideoMask() {
        if (AndroidInstantRuntime.support($ipChange, "18443")) {
            $ipChange.ipc$dispatch("18443", new Object[]{this});
            return;
        }

        // The mask covers the full screen, ignoring the status bar, and shows a default image
        // until asyncBitmapLoad replaces it with a blurred head picture.
        UIUtil.setViewFixFullScreenIgnoreStateBar(mUVideoMaskView);
        mUVideoMaskView.setImageBitmap(BitmapFactory.decodeResource(AppContext.getContext().getResources(), R.drawable.lf_viewer_nohead_default));
    }

    private void initView() {
        if (AndroidInstantRuntime.support($ipChange, "18444")) {
            $ipChange.ipc$dispatch("18444", new Object[]{this});
            return;
        }

        // The InteractFragment instance is kept so each room info response can be bound to it
        // later.
        interactFragment = InteractFragment.newInstance();

        // Placeholder instance; openShoppingCart replaces it with one that carries room info, and
        // the dismiss paths target whichever is current.
        micOrderFragment = new InteractMicOrderFragment();

        FragmentTransaction transaction = mFragmentManager.beginTransaction();
        transaction.replace(R.id.frameLayoutInteract, interactFragment, "InteractFragment");
        // commitAllowingStateLoss commits even if the state has already been saved, accepting that
        // the transaction may be lost if the activity is restored.
        transaction.commitAllowingStateLoss();

        initDrawer();
        // The danmaku controller is resumed and paused with the activity and released in
        // onDestroy; applyChatSwitch and the barrage switch enable or disable it.
        chatDanmakuController = new ChatDanmakuController();
        chatDanmakuController.attachDanmakuView(danmakuView);
        initGiftViews();
        initViewerHeartbeat();

        interactWidget.setActivity(this);
        // The widget is bound to the intent's room id; WidgetConfigEvent later checks incoming
        // configs against the same id.
        interactWidget.setRoomId(mRecommendRoomInfo.roomId);
        interactWidget.setLfInteractWidgetListener(new LfInteractWidget.InteractWidgetListener() {
            @Override
            public void onInteractClick() {
                if (AndroidInstantRuntime.support($ipChange, "18573")) {
                    $ipChange.ipc$dispatch("18573", new Object[]{this});
                    return;
                }
                // When the drawer is open it is closed, and if chat is disabled the method returns
                // there without restoring the bottom buttons or dismissing the input dialog.
                if (liveDrawerLayout != null && liveDrawerLayout.isDrawerOpen(interactFrame)) {
                    liveDrawerLayout.closeDrawer(interactFrame);
                    if (chatDisabled) {
                        return;
                    }
                    UIUtil.setGone(false, bottomBar.getTalkView(), bottomBar.getShareView(), bottomBar.getPraiseView());
                }
                dismissInputDialog();
            }

            @Override
            public void showWebview() {
                if (AndroidInstantRuntime.support($ipChange, "18574")) {
                    $ipChange.ipc$dispatch("18574", new Object[]{this});
                    return;
                }
                // Clears the screen while the widget webview is up: chat and praise are switched
                // off, the shared clearScreenFlag is set, ClearScreenEvent(1) is posted, and
                // running gift effects and lucky tips are removed.
                chatEnabled = false;
                setPraiseEnabled(false);
                ViewerLiveConstants.clearScreenFlag = true;
                EventBus.getDefault().post(new ViewerLiveEvents.ClearScreenEvent(1));
                clearGiftEffects();
                hideLuckyTips();
            }

            @Override
            public void showIcon() {
                if (AndroidInstantRuntime.support($ipChange, "18576")) {
                    $ipChange.ipc$dispatch("18576", new Object[]{this});
                    return;
                }
                // Reverses showWebview's flags and posts ResumeScreenEvent(1); gift effects and
                // tips cleared earlier are not brought back.
                chatEnabled = true;
                setPraiseEnabled(true);
                ViewerLiveConstants.clearScreenFlag = false;
                EventBus.getDefault().post(new ViewerLiveEvents.ResumeScreenEvent(1));
            }
        });
    }

    private void initViewerHeartbeat() {
        if (AndroidInstantRuntime.support($ipChange, "18445")) {
            $ipChange.ipc$dispatch("18445", new Object[]{this});
            return;
        }

        // The heartbeat is keyed by the intent's room id as a string and given type 1;
        // addPraiseBySelf calls add on it for each praise, and onDestroy stops it.
        viewerHeartbeat = new PraiseHelper(NumberUtil.valueOf(mRecommendRoomInfo.roomId));
        viewerHeartbeat.setType(1);
        viewerHeartbeat.start();
    }

    /**
     * Shows InteractMicOrderFragment as a dialog carrying the current room info under key
     * room_info and tagged with the room id; before room info has loaded it does nothing.
     */
    public void openShoppingCart() {
        if (AndroidInstantRuntime.support($ipChange, "18447")) {
            $ipChange.ipc$dispatch("18447", new Object[]{this});
            return;
        }
        if (mRoomInfo != null) {
            Bundle args = new Bundle();
            args.putParcelable("room_info", mRoomInfo);
            micOrderFragment = InteractMicOrderFragment.newInstance(args);
            micOrderFragment.show(getSupportFragmentManager(),
                    NumberUtil.valueOf(Long.valueOf(mRoomInfo.getRoom().getId())));
        }
    }

    /**
     * Removes the big-gift frame animation and the gift box views and drops their queued messages;
     * both controllers may be null.
     */
    private void clearGiftEffects() {
        if (AndroidInstantRuntime.support($ipChange, "18448")) {
            $ipChange.ipc$dispatch("18448", new Object[]{this});
            return;
        }
        if (mBigGiftEffectController != null) {
            mBigGiftEffectController.removeFrameAnimatorView();
            mBigGiftEffectController.clearShowMessage();
        }
        if (giftBoxController != null) {
            giftBoxController.removeAllGiftBoxViews();
            giftBoxController.clearGiftMessage();
        }
    }

    /**
     * The gift box controller is created once with the three gift layouts and the value 9L; the
     * big-gift controller is recreated on each call and starts cleared when the big-gift effect
     * setting is off.
     */
    private void initGiftViews() {
        if (AndroidInstantRuntime.support($ipChange, "18451")) {
            $ipChange.ipc$dispatch("18451", new Object[]{this});
            return;
        }
        if (null == giftBoxController) {
            giftBoxController = new GiftBoxViewController(this, mShowGiftLayout, mBottomShowGiftLayout, mTopShowGiftLayout, 9L);
        }
        mBigGiftEffectController = new BigGiftEffectController(this);
        mBigGiftEffectController.setmFrameAnimatorView(mFrameAnimatorView);
        if (!AttentionManager.getInstance().isBigGiftEffectOn()) {
            mBigGiftEffectController.clearShowMessage();
        }
        // Starts with no horizontal margin, the size used when nothing occupies the side of the
        // screen.
        adjustFrameAnimatorSize(0);
    }

    /**
     * Sizes the big-gift animation to the real screen width minus the margin at a 4:3 ratio and
     * pins it to the bottom: for width 1920, margin 735 and height 1080, width is 1185, height
     * 1185*3/4 = 888 and the top margin 1080 - 888 = 192.
     */
    private void adjustFrameAnimatorSize(int horizontalMargin) {
        if (AndroidInstantRuntime.support($ipChange, "18452")) {
            $ipChange.ipc$dispatch("18452", new Object[]{this, new Integer(horizontalMargin)});
            return;
        }

        if (mFrameAnimatorView != null) {
            DisplayMetrics dm = new DisplayMetrics();
            WindowManager wm = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
            wm.getDefaultDisplay().getMetrics(dm);
            int screenWidth;
            // getRealSize, available from API 17, includes system decorations such as the
            // navigation bar; older devices fall back to the metrics width.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                Point point = new Point();
                wm.getDefaultDisplay().getRealSize(point);
                screenWidth = point.x;
            } else {
                screenWidth = dm.widthPixels;
            }

            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) mFrameAnimatorView.getLayoutParams();
            params.width = screenWidth - horizontalMargin;
            params.height = params.width * 3 / 4;
            params.topMargin = dm.heightPixels - params.height;
            mFrameAnimatorView.setLayoutParams(params);
        }
    }

    private void initDrawer() {
        if (AndroidInstantRuntime.support($ipChange, "18455")) {
            $ipChange.ipc$dispatch("18455", new Object[]{this});
            return;
        }
        // A transparent scrim leaves the video undimmed while the drawer is open.
        liveDrawerLayout.setScrimColor(getResources().getColor(R.color.lf_transparent));
        liveDrawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_OPEN, interactFrame);
        // The second lock mode call overrides the first, leaving the drawer locked closed against
        // swipes; the code moves it only through openDrawer and closeDrawer.
        liveDrawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED, interactFrame);
        drawerWidthPx = Utils.DpToPx(245);
        // 抽屉完全打开时视频所占宽度比例
        drawerOffsetRatio = (screenWidth - Utils.DpToPx(245)) / screenWidth;
        // Drives the bottom bar and player volume from the drawer slide offset, which runs from 0
        // when closed to 1 when fully open.
        liveDrawerLayout.setDrawerListener(new DrawerLayout.DrawerListener() {
            @Override
            public void onDrawerSlide(View drawerView, float slideOffset) {
                if (AndroidInstantRuntime.support($ipChange, "18301")) {
                    $ipChange.ipc$dispatch("18301", new Object[]{this, drawerView, new Float(slideOffset)});
                    return;
                }
                if (drawerView == interactFrame) {
                    // Volume blends from 1 down to drawerOffsetRatio: with ratio 0.617, offset 0
                    // gives 1, 0.5 gives 0.5 + 0.309 = 0.809 and 1 gives 0.617.
                    float volume = (1 - slideOffset) + drawerOffsetRatio * slideOffset;
                    playerController.setVolume(volume);
                    // Buttons slide left with the drawer: with drawerWidthPx 735, offset 0 gives
                    // -1, 0.5 gives -1 + 0.5 - 367.5 = -368 and 1 gives -735.
                    ViewHelper.setTranslationX(bottomBar.getToggleView(), -1 + slideOffset - drawerWidthPx * slideOffset);
                    ViewHelper.setTranslationX(bottomBar.getPraiseView(), -1 + slideOffset - drawerWidthPx * slideOffset);
                    ViewHelper.setTranslationX(bottomBar.getShareView(), -1 + slideOffset - drawerWidthPx * slideOffset);
                    // Talk, share and praise fade out as the drawer opens; the toggle only moves
                    // and stays opaque.
                    ViewHelper.setAlpha(bottomBar.getTalkView(), 1 - slideOffset);
                    ViewHelper.setAlpha(bottomBar.getShareView(), 1 - slideOffset);
                    ViewHelper.setAlpha(bottomBar.getPraiseView(), 1 - slideOffset);
                }
            }

            @Override
            public void onDrawerOpened(View drawerView) {
                if (AndroidInstantRuntime.support($ipChange, "18304")) {
                    $ipChange.ipc$dispatch("18304", new Object[]{this, drawerView});
                    return;
                }

                if (drawerView == interactFrame) {
                    interactDrawerOpened = true;
                    // The three buttons are set gone only when all of them are visible, so a
                    // chat-disabled state where they are already gone is left alone.
                    if (UIUtil.isVisiable(bottomBar.getTalkView()) && UIUtil.isVisiable(bottomBar.getShareView()) && UIUtil.isVisiable(bottomBar.getPraiseView())) {
                        UIUtil.setGone(true, bottomBar.getTalkView(), bottomBar.getShareView(), bottomBar.getPraiseView());
                    }
                }
                // Praise is disabled whenever any drawer opens; on close it goes back to
                // chatEnabled.
                setPraiseEnabled(false);
            }

            @Override
            public void onDrawerClosed(View drawerView) {
                if (AndroidInstantRuntime.support($ipChange, "18306")) {
                    $ipChange.ipc$dispatch("18306", new Object[]{this, drawerView});
                    return;
                }
                if (drawerView == interactFrame) {
                    interactDrawerOpened = false;
                }
                setPraiseEnabled(chatEnabled);
            }

            @Override
            public void onDrawerStateChanged(int newState) {
                if (AndroidInstantRuntime.support($ipChange, "18308")) {
                    $ipChange.ipc$dispatch("18308", new Object[]{this, new Integer(newState)});
                    return;
                }

            }
        });
    }

    /**
     * The big-gift animation takes full width when the event says the libgdx fragment may show,
     * and loses 245 dp otherwise.
     */
    public void onEventMainThread(BalloonEffectEvents.LibgdxFragmentCanShow event) {
        if (AndroidInstantRuntime.support($ipChange, "18457")) {
            $ipChange.ipc$dispatch("18457", new Object[]{this, event});
            return;
        }
        adjustFrameAnimatorSize(event.isShow() ? 0 : UIUtil.dip2px(245));
    }

    /**
     * Reconnects IM and refreshes room info only once a room info response has been stored, so a
     * start before loadRoomInfo completes does nothing here; onStop undoes the connection.
     */
    @Override
    protected void onStart() {
        if (AndroidInstantRuntime.support($ipChange, "18459")) {
            $ipChange.ipc$dispatch("18459", new Object[]{this});
            return;
        }
        super.onStart();

        if (mRoomInfo != null) {
            connectIm();
            refreshRoomInfo();
        }
    }

    /**
     * Builds a new tip popup with a translucent background and a small arrow, tied above the
     * drawer toggle and shifted up by 5; outside touches can dismiss it.
     */
    private void initInteractTip() {
        if (AndroidInstantRuntime.support($ipChange, "18460")) {
            $ipChange.ipc$dispatch("18460", new Object[]{this});
            return;
        }

        interactTipPopup = new ArrowTiedPopupWindow(mActivityReference.get());
        interactTipPopup.setBackground(R.color.lf_color_b2000000, 5, 10, 10);
        interactTipPopup.setArrow(R.color.lf_color_b2000000, 1, ArrowPopupWindow.ArrowSize.SMALL);
        interactTipPopup.setOutsideTouchable(true);
        interactTipPopup.setFocusable(true);
        interactTipPopup.setTouchable(true);
        interactTipPopup.setTiedView(bottomBar.getToggleView(), ArrowTiedPopupWindow.TiedDirection.TOP);
        interactTipPopup.setCharText(null, 15);
        interactTipPopup.setOffset(0, -5);
        interactTipPopup.setText("点击开启更多互动", R.color.lf_color_ffffff, 15);
    }

    /**
     * Same request as loadRoomInfo, but on success it also hides the end info and does not load
     * widget info, connect IM or rebuild the menu; its callers, onStart and the network handler,
     * connect IM themselves.
     */
    private void refreshRoomInfo() {
        if (AndroidInstantRuntime.support($ipChange, "18461")) {
            $ipChange.ipc$dispatch("18461", new Object[]{this});
            return;
        }

        // The loading view is shown only when nothing has played yet, so a refresh during playback
        // does not cover the video.
        if (!mPlayerPlayedFlag) {
            loadingView.setVisibility(View.VISIBLE);
        }

        String infoURL = String.format(UrlConfig.getInstance().roomInfoUrl, Long.valueOf(mRecommendRoomInfo.roomId));
        LogUtil.i("MultiBroadcastActivity", "requestRoomInfo[]>>>>>url = " + infoURL);
        LFHttpClient.getInstance().get(mActivityReference.get(), infoURL, null,
                new LFHttpClient.RequestListener<MultiBroadcastRoomInfo>() {
                    @Override
                    public void onStart(long requestId) {
                        if (AndroidInstantRuntime.support($ipChange, "18595")) {
                            $ipChange.ipc$dispatch("18595", new Object[]{this, new Long(requestId)});
                            return;
                        }
                        super.onStart(requestId);
                        mRequestIds.add(requestId);
                    }

                    @Override
                    public void onCompleted(LFHttpClient.OkHttpResponse<MultiBroadcastRoomInfo> response) {
                        if (AndroidInstantRuntime.support($ipChange, "18596")) {
                            $ipChange.ipc$dispatch("18596", new Object[]{this, response});
                            return;
                        }
                        mRequestIds.remove(response.requestId);
                        if (response.isSuccess()) {
                            mRoomInfo = response.response;

                            // Recomputed on every response, so a room whose config loses all
                            // modules also hides the drawer toggle.
                            roomModuleType = getRoomModuleType();

                            if (roomModuleType == -1) {
                                bottomBar.getToggleView().setVisibility(View.GONE);
                            }

                            LogUtil.i("MultiBroadcastActivity", "requestRoomInfo[]>>>>>onCompleted = "
                                    + mRoomInfo.getOwner().getNickName());
                            roomInfoRef = new WeakReference<MultiBroadcastRoomInfo>(mRoomInfo);

                            // Each new room info object is pushed into InteractFragment so it
                            // never holds a stale copy.
                            interactFragment.bindRoomInfo(mRoomInfo);

                            postMicUserUpdate();

                            // A kicked-out viewer is sent out before any playing UI is shown; the
                            // rest of this handler is skipped.
                            if (mRoomInfo.getRoomUser() != null) {
                                if (mRoomInfo.getRoomUser().isRoomKickOut()) {
                                    exitWithToast(mRoomInfo.getRoomUser().getRoomKickOutMsg());
                                    return;
                                }
                            }

                            hideLoadingView();
                            // Status 1 takes the live path: chat switch, blurred head picture,
                            // mask until the first frame, end info hidden, playing UI, then the
                            // player is pointed at the room's screen id and started. Any other
                            // status shows the end view and stops the player.
                            if (mRoomInfo.getRoom().getStatus() == 1) {
                                applyChatSwitch();
                                asyncBitmapLoad(mRoomInfo.getLivehouseConfView().getHeadPic());
                                if (!mPlayerPlayedFlag) {
                                    showVideoMask();
                                }
                                hideBroadcastEndInfo();
                                showPlayingUi();

                                playerController.setScreenId(mRoomInfo.getScreen().getId());
                                playerController.play();
                            } else {
                                showBroadcastEndView();
                                playerController.stop();
                            }
                        } else {
                            // A non-success response shows its message, or the default text, and
                            // finishes the activity 3000 ms later.
                            exitWithToast(response.responseMessage);
                        }
                    }

                    @Override
                    public void onException(LFHttpClient.OkHttpResponse<MultiBroadcastRoomInfo> response) {
                        if (AndroidInstantRuntime.support($ipChange, "18597")) {
                            $ipChange.ipc$dispatch("18597", new Object[]{this, response});
                            return;
                        }
                        mRequestIds.remove(response.requestId);
                        LogUtil.i("MultiBroadcastActivity", "requestRoomInfo[]>>>>>onException = "
                                + response.responseBody);
                    }
                });
    }

    /**
     * Chat switch 1 turns chat on; any other value hides talk, share and praise, disables the
     * danmaku and the talk click, and clears chatEnabled so praise is off too.
     */
    private void applyChatSwitch() {
        if (AndroidInstantRuntime.support($ipChange, "18462")) {
            $ipChange.ipc$dispatch("18462", new Object[]{this});
            return;
        }

        if (mRoomInfo.getLivehouseConfView().getChatSwitch() == 1) {
            chatDisabled = false;
            UIUtil.setGone(false, bottomBar.getTalkView(), bottomBar.getShareView(), bottomBar.getPraiseView());
        } else {
            chatDisabled = true;
            UIUtil.setGone(true, bottomBar.getTalkView(), bottomBar.getShareView(), bottomBar.getPraiseView());
        }
        if (chatDanmakuController != null) {
            chatDanmakuController.setEnable(!chatDisabled);
        }
        bottomBar.getTalkView().setClickable(!chatDisabled);
        chatEnabled = !chatDisabled;
        setPraiseEnabled(chatEnabled);
    }

    @Override
    protected void onResume() {
        if (AndroidInstantRuntime.support($ipChange, "18463")) {
            $ipChange.ipc$dispatch("18463", new Object[]{this});
            return;
        }
        LogUtil.e("MultiBroadcastActivity", "16842960onResume[]>>>>>>>");
        super.onResume();
        // Restarts the praise animation, reports entry, notifies the multi-broadcast service,
        // resumes the danmaku and marks the app as playing; onStopped clears that mark.
        praiseAnimationView.start();
        UTManager.TabTrack.reportActivityEnter(this);
        ServiceLocator.getService(IMultiBroadcastActivity.class).onResume(this);
        chatDanmakuController.resume();
        AppContext.setPlaying(true);
    }

    @Override
    protected void onPause() {
        if (AndroidInstantRuntime.support($ipChange, "18464")) {
            $ipChange.ipc$dispatch("18464", new Object[]{this});
            return;
        }
        LogUtil.e("MultiBroadcastActivity", "16842960onPause[]>>>>>>>");
        super.onPause();
        UTManager.TabTrack.reportActivityExit(this);
        ServiceLocator.getService(IMultiBroadcastActivity.class).onPause(this);
        chatDanmakuController.pause();
    }

    /**
     * Returns the type of the first module, e.g. modules of types 0 and 2 give 0; a null or empty
     * list gives -1.
     */
    private int getRoomModuleType() {
        if (AndroidInstantRuntime.support($ipChange, "18465")) {
            return (int) $ipChange.ipc$dispatch("18465", new Object[]{this});
        }
        List<MultiBroadcastRoomInfo.LivehouseConfViewBean.ModulesBean> modules = mRoomInfo.getLivehouseConfView().getModules();
        if (modules != null && modules.size() != 0) {
            return modules.get(0).getType();
        }
        return -1;
    }

    /**
     * First room load: on success it also requests widget info, then handles the response as
     * refreshRoomInfo does, and finally connects IM and builds the more menu. Every non-success
     * response exits with a toast.
     */
    private void loadRoomInfo() {
        if (AndroidInstantRuntime.support($ipChange, "18466")) {
            $ipChange.ipc$dispatch("18466", new Object[]{this});
            return;
        }

        if (!mPlayerPlayedFlag) {
            loadingView.setVisibility(View.VISIBLE);
        }

        String infoURL = String.format(UrlConfig.getInstance().roomInfoUrl, Long.valueOf(mRecommendRoomInfo.roomId));
        LogUtil.i("MultiBroadcastActivity", "requestRoomInfo[]>>>>>url = " + infoURL);
        LFHttpClient.getInstance().get(mActivityReference.get(), infoURL, null,
                new LFHttpClient.RequestListener<MultiBroadcastRoomInfo>() {
                    @Override
                    public void onStart(long requestId) {
                        if (AndroidInstantRuntime.support($ipChange, "18592")) {
                            $ipChange.ipc$dispatch("18592", new Object[]{this, new Long(requestId)});
                            return;
                        }
                        super.onStart(requestId);
                        mRequestIds.add(requestId);
                    }

                    @Override
                    public void onCompleted(LFHttpClient.OkHttpResponse<MultiBroadcastRoomInfo> response) {
                        if (AndroidInstantRuntime.support($ipChange, "18593")) {
                            $ipChange.ipc$dispatch("18593", new Object[]{this, response});
                            return;
                        }
                        mRequestIds.remove(response.requestId);
                        if (response.isSuccess()) {
                            mRoomInfo = response.response;

                            // Issued before the kick-out check, so the widget request goes out
                            // even when the viewer is about to be sent away.
                            loadWidgetInfo();

                            roomModuleType = getRoomModuleType();

                            if (roomModuleType == -1) {
                                bottomBar.getToggleView().setVisibility(View.GONE);
                            }

                            LogUtil.i("MultiBroadcastActivity", "requestRoomInfo[]>>>>>onCompleted = "
                                    + mRoomInfo.getOwner().getNickName());
                            roomInfoRef = new WeakReference<MultiBroadcastRoomInfo>(mRoomInfo);

                            interactFragment.bindRoomInfo(mRoomInfo);

                            postMicUserUpdate();

                            if (mRoomInfo.getRoomUser() != null) {
                                if (mRoomInfo.getRoomUser().isRoomKickOut()) {
                                    exitWithToast(mRoomInfo.getRoomUser().getRoomKickOutMsg());
                                    return;
                                }
                            }

                            hideLoadingView();
                            if (mRoomInfo.getRoom().getStatus() == 1) {
                                applyChatSwitch();
                                asyncBitmapLoad(mRoomInfo.getLivehouseConfView().getHeadPic());
                                if (!mPlayerPlayedFlag) {
                                    showVideoMask();
                                }
                                showPlayingUi();

                                playerController.setScreenId(mRoomInfo.getScreen().getId());
                                playerController.play();
                            } else {
                                showBroadcastEndView();
                                playerController.stop();
                            }

                            // Reached only for a non-kicked viewer; each successful load appends
                            // the switch-driven entries to moreMenuItems again.
                            connectIm();
                            buildMoreMenu();
                        } else {
                            exitWithToast(response.responseMessage);
                        }
                    }

                    @Override
                    public void onException(LFHttpClient.OkHttpResponse<MultiBroadcastRoomInfo> response) {
                        if (AndroidInstantRuntime.support($ipChange, "18594")) {
                            $ipChange.ipc$dispatch("18594", new Object[]{this, response});
                            return;
                        }
                        mRequestIds.remove(response.requestId);
                        LogUtil.i("MultiBroadcastActivity", "requestRoomInfo[]>>>>>onException = "
                                + response.responseBody);
                    }
                });
    }

    /**
     * Fetches the room's widget config and hands it to the interact widget; a non-success response
     * shows a toast, and an exception only drops the request id.
     */
    private void loadWidgetInfo() {
        if (AndroidInstantRuntime.support($ipChange, "18467")) {
            $ipChange.ipc$dispatch("18467", new Object[]{this});
            return;
        }

        String infoURL = String.format(UrlConfig.getInstance().widgetInfoUrl, Long.valueOf(mRecommendRoomInfo.roomId));
        LFHttpClient.getInstance().get(mActivityReference.get(), infoURL, null,
                new LFHttpClient.RequestListener<WidgetBean>() {
                    @Override
                    public void onStart(long requestId) {
                        if (AndroidInstantRuntime.support($ipChange, "18607")) {
                            $ipChange.ipc$dispatch("18607", new Object[]{this, new Long(requestId)});
                            return;
                        }
                        super.onStart(requestId);
                        mRequestIds.add(requestId);
                    }

                    @Override
                    public void onCompleted(LFHttpClient.OkHttpResponse<WidgetBean> response) {
                        if (AndroidInstantRuntime.support($ipChange, "18608")) {
                            $ipChange.ipc$dispatch("18608", new Object[]{this, response});
                            return;
                        }
                        mRequestIds.remove(response.requestId);
                        if (response.isSuccess()) {
                            WidgetBean widgetBean = response.response;
                            interactWidget.setWidgetInfo(widgetBean);
                        } else {
                            ToastUtil.showToast(mActivityReference.get(), "组件信息拉取失败");
                        }
                    }

                    @Override
                    public void onException(LFHttpClient.OkHttpResponse<WidgetBean> response) {
                        if (AndroidInstantRuntime.support($ipChange, "18609")) {
                            $ipChange.ipc$dispatch("18609", new Object[]{this, response});
                            return;
                        }
                        mRequestIds.remove(response.requestId);

                    }
                });
    }

    /**
     * Appends menu entries by switch: rank switch 1 adds id 1, mic switching adds id 2 and the
     * shopping cart switch adds id 4, so a room with rank and cart gets entries 1 and 4.
     */
    private void buildMoreMenu() {
        if (AndroidInstantRuntime.support($ipChange, "18468")) {
            $ipChange.ipc$dispatch("18468", new Object[]{this});
            return;
        }

        if (mRoomInfo.getLivehouseConfView().getRankSwitch() == 1) {
            moreMenuItems.add(new MenuItem(1, R.drawable.lf_icon_multi_broadcast_rank, "排行榜"));
        }

        if (mRoomInfo.getRoom().isSupportSwitchMic()) {
            moreMenuItems.add(new MenuItem(2, R.drawable.lf_icon_microphone, "麦序"));
        }

        if (mRoomInfo.getRoom().isShoppingCartSwitch()) {
            moreMenuItems.add(new MenuItem(4, R.drawable.lf_icon_buy, "购物车"));
        }

        // Passes false when at least one entry exists and true when the list is empty.
        if (moreMenuItems.size() > 0) {
            topBar.setMoreBtVisable(false);
        } else {
            topBar.setMoreBtVisable(true);
        }
    }

    public void showTopBar() {
        if (AndroidInstantRuntime.support($ipChange, "18469")) {
            $ipChange.ipc$dispatch("18469", new Object[]{this});
            return;
        }
        // Menu entry 1 opens the rank list through the top bar.
        topBar.showRankList();
    }

    private void postMicUserUpdate() {
        if (AndroidInstantRuntime.support($ipChange, "18470")) {
            $ipChange.ipc$dispatch("18470", new Object[]{this});
            return;
        }
        // Posts a MicUserUpdateEvent only when the player already has MicInfo; otherwise nothing
        // is sent.
        if (playerController != null) {
            if (playerController.getMicInfo() != null) {
                MicInfo micInfo = playerController.getMicInfo();
                LiveRoomEvents.MicUserUpdateEvent micUserUpdateEvent = new LiveRoomEvents.MicUserUpdateEvent(
                        micInfo.mu.u);
                EventBus.getDefault().post(micUserUpdateEvent);
            }
        }
    }

    private void asyncBitmapLoad(String url) {
        if (AndroidInstantRuntime.support($ipChange, "18471")) {
            $ipChange.ipc$dispatch("18471", new Object[]{this, url});
            return;
        }
        // The head picture is requested at 50 by 50 and blurred with radius 10 before it replaces
        // the mask image; a failed load or blur leaves the mask unchanged.
        ImageLoader.getInstance().loadImage(url, new ImageSize(50, 50), new SimpleImageLoadingListener() {
            @Override
            public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                if (AndroidInstantRuntime.support($ipChange, "18425")) {
                    $ipChange.ipc$dispatch("18425", new Object[]{this, imageUri, view, loadedImage});
                    return;
                }
                if (loadedImage != null) {
                    blurredBitmap = BlurUtil.doBlur(MultiBroadcastActivity.this, loadedImage, 10);
                    if (blurredBitmap != null) {
                        if (playerView != null) {
                            mUVideoMaskView.setImageBitmap(blurredBitmap);
                        }
                    }
                }
            }
        });
    }

    private void showVideoMask() {
        if (AndroidInstantRuntime.support($ipChange, "18472")) {
            $ipChange.ipc$dispatch("18472", new Object[]{this});
            return;
        }
        UIUtil.setGone(false, mUVideoMaskView);
    }

    private void hideVideoMask() {
        if (AndroidInstantRuntime.support($ipChange, "18473")) {
            $ipChange.ipc$dispatch("18473", new Object[]{this});
            return;
        }
        UIUtil.setGone(true, mUVideoMaskView);
    }

    /**
     * Same steps as clearGiftEffects; finish calls it before the activity leaves.
     */
    private void resetGiftEffects() {
        if (AndroidInstantRuntime.support($ipChange, "18474")) {
            $ipChange.ipc$dispatch("18474", new Object[]{this});
            return;
        }
        if (mBigGiftEffectController != null) {
            mBigGiftEffectController.removeFrameAnimatorView();
            mBigGiftEffectController.clearShowMessage();
        }
        if (giftBoxController != null) {
            giftBoxController.removeAllGiftBoxViews();
            giftBoxController.clearGiftMessage();
        }
    }

    /**
     * Makes the bottom bar visible and binds the notice and top bar from mRoomInfo, so it needs
     * room info for the top bar to show anything.
     */
    private void showPlayingUi() {
        if (AndroidInstantRuntime.support($ipChange, "18475")) {
            $ipChange.ipc$dispatch("18475", new Object[]{this});
            return;
        }
        bottomBar.setVisibility(View.VISIBLE);
        bindNotice();
        bindTopBar();
    }

    private void bindTopBar() {
        if (AndroidInstantRuntime.support($ipChange, "18476")) {
            $ipChange.ipc$dispatch("18476", new Object[]{this});
            return;
        }
        // Binding again after login passes the fresh room info and the same listener.
        topBar.bind(mRoomInfo, topBarListener);
        topBar.show();
    }

    /**
     * Reached from a video tap: while the drawer is open the tap only closes it, restoring the
     * bottom buttons unless chat is disabled; otherwise it toggles the top bar.
     */
    private void toggleTopBar() {
        if (AndroidInstantRuntime.support($ipChange, "18477")) {
            $ipChange.ipc$dispatch("18477", new Object[]{this});
            return;
        }

        if (interactDrawerOpened) {
            liveDrawerLayout.closeDrawer(interactFrame);
            if (chatDisabled) {
                return;
            }
            UIUtil.setGone(false, bottomBar.getTalkView(), bottomBar.getShareView(), bottomBar.getPraiseView());
            return;
        }

        if (topBar.isShowing()) {
            topBar.dismiss();
        } else {
            topBar.show();
        }
    }

    /**
     * Order of setup: a player core is set before the view is attached, the stream list from the
     * intent is applied only when the global use_square_url flag is on, and the room id and state
     * listener are set before init and play.
     */
    private void initPlayerController() {
        if (AndroidInstantRuntime.support($ipChange, "18478")) {
            $ipChange.ipc$dispatch("18478", new Object[]{this});
            return;
        }

        playerController = new MultiPlayerController();
        playerController.setPlayerCore(new IjkPlayerCore());

        playerController.attachView(playerView);
        playerController.setOrientation(1);

        if (GlobalInfo.getInstance().rtpParams.use_square_url) {
            playerController.applyStreamList(mRecommendRoomInfo.url_list, mRecommendRoomInfo.definition);
        }
        playerController.setRoomId("" + mRecommendRoomInfo.roomId);
        playerController.setPlayerStateListener(mPlayerStateListener);
        playerController.init();
        playerController.play();
    }

    /**
     * Translates player states into mask, loading and tracking updates; onPlaybackResumed and
     * onStopped pair up through mSessionIdStack.
     */
    private MultiPlayerController.PlayerStateListener mPlayerStateListener = new MultiPlayerController.PlayerStateListener() {
        @Override
        public void onConnecting() {
            if (AndroidInstantRuntime.support($ipChange, "18614")) {
                $ipChange.ipc$dispatch("18614", new Object[]{this});
                return;
            }
            LogUtil.i("MultiBroadcastActivity", "mPlayerStateListener[]>>>>>>onConnecting");
            // A new connection shows the mask and clears mPlayerPlayedFlag, so room info loads
            // show the loading view again until playback resumes.
            showVideoMask();
            mPlayerPlayedFlag = false;
        }

        @Override
        public void onReconnecting() {
            if (AndroidInstantRuntime.support($ipChange, "18615")) {
                $ipChange.ipc$dispatch("18615", new Object[]{this});
                return;
            }
            LogUtil.i("MultiBroadcastActivity", "mPlayerStateListener[]>>>>>>onReconnecting");
        }

        @Override
        public void onStopped(int code) {
            if (AndroidInstantRuntime.support($ipChange, "18616")) {
                $ipChange.ipc$dispatch("18616", new Object[]{this, new Integer(code)});
                return;
            }
            LogUtil.e("MultiBroadcastActivity", "onStop[]>>>>>>");
            mPlayerPlayedFlag = false;

            AppContext.setPlaying(false);

            // With no session pushed, playback never resumed, so no end report is sent.
            if (mSessionIdStack == null || mSessionIdStack.isEmpty()) {
                return;
            }

            String session = mSessionIdStack.pop();
            // Duration is wall-clock time since the last resume, e.g. resumed at 1,000,000 ms and
            // stopped at 1,090,000 ms reports 90000.
            long playDuration = System.currentTimeMillis() - mPlayStartTime;

            if (mRecommendRoomInfo != null) {
                // The screen id is reported only when room info exists; otherwise an empty string
                // takes its place.
                if (mRoomInfo != null) {
                    UTManager.LiveTrack.reportLiveStatusEnd(NumberUtil.valueOf(
                            mRecommendRoomInfo.roomId), session,
                            NumberUtil.valueOf(mRoomInfo.getScreen().getId()), "", NumberUtil.valueOf(playDuration),
                            "", "");
                } else {
                    UTManager.LiveTrack.reportLiveStatusEnd(NumberUtil.valueOf(
                            mRecommendRoomInfo.roomId), session,
                            "", "", NumberUtil.valueOf(playDuration), "", "");
                }
            }
        }

        @Override
        public void onPlaybackResumed() {
            if (AndroidInstantRuntime.support($ipChange, "18617")) {
                $ipChange.ipc$dispatch("18617", new Object[]{this});
                return;
            }
            LogUtil.i("MultiBroadcastActivity", "mPlayerStateListener[]>>>>>>onPlaying");
            mPlayerPlayedFlag = true;

            // The first frame hides the buffering view, and further below the mask and loading
            // view.
            UIUtil.setGone(true, progressLoadingView);

            mPlayStartTime = System.currentTimeMillis();

            // The session id pushed here is the one onStopped pops and reports against.
            String sessionId = UTAgent.getPlaySid();
            mSessionIdStack.push(sessionId);

            if (mRecommendRoomInfo != null) {
                if (mRoomInfo != null) {
                    UTManager.LiveTrack.reportLiveStatus(NumberUtil.valueOf(mRecommendRoomInfo.roomId), sessionId,
                            NumberUtil.valueOf(mRoomInfo.getScreen().getId()), "", "", "");
                } else {
                    UTManager.LiveTrack.reportLiveStatus(NumberUtil.valueOf(mRecommendRoomInfo.roomId), sessionId,
                            "", "", "", "");
                }
            }
            hideVideoMask();
            hideLoadingView();
            // The interact tip is shown only while the stored flag is still true, and the flag is
            // cleared right after, so later resumes skip it.
            if (PreferenceUtil.getBoolean(mActivityReference.get(), "isShowInteractTip", true)) {
                showInteractTip();
                PreferenceUtil.putBoolean(mActivityReference.get(), "isShowInteractTip", false);
            }
        }

        @Override
        public void onMicFailed(int code) {
            if (AndroidInstantRuntime.support($ipChange, "18618")) {
                $ipChange.ipc$dispatch("18618", new Object[]{this, new Integer(code)});
                return;
            }
        }

        @Override
        public void onStreamListFailed(int code) {
            if (AndroidInstantRuntime.support($ipChange, "18619")) {
                $ipChange.ipc$dispatch("18619", new Object[]{this, new Integer(code)});
                return;
            }
        }

        @Override
        public void onWaiting() {
            if (AndroidInstantRuntime.support($ipChange, "18622")) {
                $ipChange.ipc$dispatch("18622", new Object[]{this});
                return;
            }
            LogUtil.i("MultiBroadcastActivity", "mPlayerStateListener[]>>>>>>onWaiting");
            showVideoMask();
        }

        @Override
        public void onRetry(int times) {
            if (AndroidInstantRuntime.support($ipChange, "18620")) {
                $ipChange.ipc$dispatch("18620", new Object[]{this, new Integer(times)});
                return;
            }
        }
    };

    /**
     * Posted 3000 ms after showMenuPopup opens the menu; showMenuPopup removes any pending copy
     * first, so only one dismissal is queued.
     */
    Runnable dismissMenuRunnable = new Runnable() {
        @Override
        public void run() {
            if (AndroidInstantRuntime.support($ipChange, "18558")) {
                $ipChange.ipc$dispatch("18558", new Object[]{this});
                return;
            }
            if (popupMenu.isShowing()) {
                popupMenu.dismiss();
            }
        }
    };

    private MultiBroadcastTopBar.TopBarListener topBarListener = new MultiBroadcastTopBar.TopBarListener() {
        // Mirrors applyChatSwitch for the user's barrage toggle and also clears or restores the
        // screen: turning it off posts ClearScreenEvent(1) and removes gift effects and lucky
        // tips, turning it on posts ResumeScreenEvent(1).
        @Override
        public void onBarrageSwitch(View v, boolean isOpen) {
            if (AndroidInstantRuntime.support($ipChange, "18272")) {
                $ipChange.ipc$dispatch("18272", new Object[]{this, v, new Boolean(isOpen)});
                return;
            }
            if (!isOpen) {
                chatDisabled = true;
                UIUtil.setGone(true, bottomBar.getTalkView(), bottomBar.getShareView(), bottomBar.getPraiseView());
            } else {
                chatDisabled = false;
                UIUtil.setGone(false, bottomBar.getTalkView(), bottomBar.getShareView(), bottomBar.getPraiseView());
            }
            if (chatDanmakuController != null) {
                chatDanmakuController.setEnable(isOpen);
            }
            bottomBar.getTalkView().setClickable(isOpen);
            chatEnabled = isOpen;
            setPraiseEnabled(chatEnabled);
            if (!chatEnabled) {
                ViewerLiveConstants.clearScreenFlag = true;
                EventBus.getDefault().post(new ViewerLiveEvents.ClearScreenEvent(1));
                clearGiftEffects();
                hideLuckyTips();
            } else {
                ViewerLiveConstants.clearScreenFlag = false;
                EventBus.getDefault().post(new ViewerLiveEvents.ResumeScreenEvent(1));
            }
        }

        @Override
        public void onMoreClick() {
            if (AndroidInstantRuntime.support($ipChange, "18276")) {
                $ipChange.ipc$dispatch("18276", new Object[]{this});
                return;
            }
            showMenuPopup();
        }
    };

    private void hideBroadcastEndInfo() {
        if (AndroidInstantRuntime.support($ipChange, "18481")) {
            $ipChange.ipc$dispatch("18481", new Object[]{this});
            return;
        }

        if (broadcastEndInfoView != null) {
            broadcastEndInfoView.setVisibility(View.GONE);
        }
    }

    /**
     * Tears down the live UI before showing the end card: loading view and lucky tips hidden, top
     * bar released and dismissed, service notified. With room info present, the exit button is
     * hidden and the end card gets the owner id, room id, head picture, face URL, nickname, room
     * name and follow state.
     */
    private void showBroadcastEndView() {
        if (AndroidInstantRuntime.support($ipChange, "18480")) {
            $ipChange.ipc$dispatch("18480", new Object[]{this});
            return;
        }

        hideLoadingView();
        hideLuckyTips();

        topBar.release();
        if (topBar.isShowing()) {
            topBar.dismiss();
        }

        ServiceLocator.getService(IMultiBroadcastActivity.class).showBroadcastEndView();

        if (mRoomInfo != null) {
            exitButton.setVisibility(View.INVISIBLE);
            broadcastEndInfoView.showEndInfo(mActivityReference.get(), mRoomInfo.getOwner().getId(),
                    mRoomInfo.getRoom().getId(),
                    mRoomInfo.getLivehouseConfView().getHeadPic(),
                    mRoomInfo.getOwner().getFaceUrl(),
                    mRoomInfo.getOwner().getNickName(),
                    mRoomInfo.getRoom().getName(),
                    mRoomInfo.getUser().isAttention());
        }
    }

    private void hideLoadingView() {
        if (AndroidInstantRuntime.support($ipChange, "18482")) {
            $ipChange.ipc$dispatch("18482", new Object[]{this});
            return;
        }

        // Only a visible loading view is set gone, so repeated calls are harmless.
        if (UIUtil.isVisiable(loadingView)) {
            loadingView.setVisibility(View.GONE);
        }
    }

    private void bindNotice() {
        if (AndroidInstantRuntime.support($ipChange, "18483")) {
            $ipChange.ipc$dispatch("18483", new Object[]{this});
            return;
        }

        // The notice is bound only when room info exists.
        if (mRoomInfo != null) {
            noticeView.setContent(mRoomInfo.getRoom().getNotice());
        }
    }

    /**
     * Opens a socket for the room using its gate, room id, token, the viewer's id from room info,
     * the room type and a fresh start time; without room info nothing is opened.
     */
    private void connectIm() {
        if (AndroidInstantRuntime.support($ipChange, "18486")) {
            $ipChange.ipc$dispatch("18486", new Object[]{this});
            return;
        }

        if (mRoomInfo != null) {
            LogUtil.d("MultiBroadcastActivity", "IM-Create");
            imStartTime = System.currentTimeMillis();
            IMClientInfo imConnectParams = new IMClientInfo(mRoomInfo.getRoom().getGate(),
                    NumberUtil.valueOf(Long.valueOf(mRoomInfo.getRoom().getId())),
                    mRoomInfo.getRoom().getToken(),
                    NumberUtil.valueOf(Long.valueOf(mRoomInfo.getUser().getId())),
                    mRoomInfo.getRoom().getType(),
                    imStartTime);
            SocketIOClient.getInstance().newSocketIO(imConnectParams);
        }
    }

    private void disconnectIm() {
        if (AndroidInstantRuntime.support($ipChange, "18487")) {
            $ipChange.ipc$dispatch("18487", new Object[]{this});
            return;
        }

        LogUtil.d("MultiBroadcastActivity", "IM-close");
        // Disconnects only when the room id is known and non-zero, and only then resets
        // imStartTime.
        if (mRoomInfo != null && mRoomInfo.getRoom() != null && mRoomInfo.getRoom().getId() != 0) {
            SocketIOClient.getInstance().socketDisconnect(NumberUtil.valueOf(mRoomInfo.getRoom().getId()));
            imStartTime = 0;
        }
    }

    private NetworkEventManager mNetworkEvents;

    /**
     * Wi-Fi and mobile both reconnect IM and refresh room info, which also restarts playback for a
     * live room; any other connectivity type only disconnects IM.
     */
    public void onEventMainThread(NetworkChangeEvent networkEvent) {
        if (AndroidInstantRuntime.support($ipChange, "18488")) {
            $ipChange.ipc$dispatch("18488", new Object[]{this, networkEvent});
            return;
        }

        NetworkState.ConnectivityType connectivityType = networkEvent.getConnectivityType();
        if (connectivityType == NetworkState.ConnectivityType.WIFI) {
            connectIm();
            refreshRoomInfo();
        } else if (connectivityType == NetworkState.ConnectivityType.MOBILE) {
            connectIm();
            refreshRoomInfo();
        } else {
            disconnectIm();
        }
    }

    public void onEventMainThread(ImEvents.SocketIMConnectedEvent event) {
        if (AndroidInstantRuntime.support($ipChange, "18489")) {
            $ipChange.ipc$dispatch("18489", new Object[]{this, event});
            return;
        }

        imConnected = true;
        LogUtil.d("MultiBroadcastActivity", "---ImConnected---");
    }

    public void onEventMainThread(ImDownEvents.EnterRoomEvent imResponse) {
        if (AndroidInstantRuntime.support($ipChange, "18490")) {
            $ipChange.ipc$dispatch("18490", new Object[]{this, imResponse});
            return;
        }

        // Marks the room as entered on the first enter response that arrives after the socket
        // connected; later ones change nothing.
        if (!imRoomEntered && imConnected) {
            imRoomEntered = true;
        }
    }

    /**
     * Field st of the pushed body decides the state: 1 brings back the playing UI, anything else
     * closes the drawer and input dialog and shows the end view. Parse errors are printed and
     * ignored.
     */
    public void onEventMainThread(ImDownEvents.BroadcastEvent event) {
        if (AndroidInstantRuntime.support($ipChange, "18491")) {
            $ipChange.ipc$dispatch("18491", new Object[]{this, event});
            return;
        }

        LogUtil.d("MultiBroadcastActivity", "Live House Broadcast");

        try {
            JSONObject root = new JSONObject(event.responseArgs);
            JSONObject body = root.optJSONObject("body");
            int broadcastStatus = body.optInt("st");
            body.optInt("sci");
            if (broadcastStatus == 1) {
                hideBroadcastEndInfo();
                showPlayingUi();
            } else {
                if (liveDrawerLayout.isDrawerOpen(interactFrame)) {
                    liveDrawerLayout.closeDrawer(interactFrame);
                }
                dismissInputDialog();
                showBroadcastEndView();
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    private void dismissInputDialog() {
        if (AndroidInstantRuntime.support($ipChange, "18492")) {
            $ipChange.ipc$dispatch("18492", new Object[]{this});
            return;
        }

        // Only a showing dialog is dismissed and released; the field is then nulled so
        // showInputDialog builds a new one.
        if (inputDialog != null && inputDialog.isShowing()) {
            inputDialog.dismiss();
            inputDialog.release();
            inputDialog = null;
        }
    }

    public void onEventMainThread(ImDownEvents.UserRoomKickOutEventNewV30 event) {
        if (AndroidInstantRuntime.support($ipChange, "18493")) {
            $ipChange.ipc$dispatch("18493", new Object[]{this, event});
            return;
        }

        String uid = UserInfo.getInstance().getUserInfo().getId();
        RoomKickOutMessageNewV30 roomKickOutMessageV30 = new RoomKickOutMessageNewV30(event.args);
        if (NumberUtil.valueOf(roomKickOutMessageV30.i).equals(uid)) {
            if (inputDialog != null && inputDialog.isShowing()) {
                inputDialog.dismiss();
            }
            ToastUtil.showToast(this, "被管理员踢出频道！3秒后自动退出频道");
            mWeakHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (AndroidInstantRuntime.support($ipChange, "18364")) {
                        $ipChange.ipc$dispatch("18364", new Object[]{this});
                        return;
                    }

                    Map<String, String> gotoMap = new HashMap<>();
                    gotoMap.put("flag", String.valueOf(true));
                    EventBus.getDefault().post(new AppEvents.AppInnerProtocolEvent(MultiBroadcastActivity.this, "lf://login", gotoMap));
                    MultiBroadcastActivity.this.finish();
                }
            }, 3000);
        }
    }

    /**
     * Same matching and toast as the V30 handler, but after 3000 ms it only finishes the activity.
     */
    public void onEventMainThread(ImDownEvents.UserRoomKickOutEvent event) {
        if (AndroidInstantRuntime.support($ipChange, "18494")) {
            $ipChange.ipc$dispatch("18494", new Object[]{this, event});
            return;
        }

        String uid = UserInfo.getInstance().getUserInfo().getId();
        RoomKickOutMessageNewV30 roomKickOutMessageV30 = new RoomKickOutMessageNewV30(event.args);
        if (NumberUtil.valueOf(roomKickOutMessageV30.i).equals(uid)) {
            if (inputDialog != null && inputDialog.isShowing()) {
                inputDialog.dismiss();
            }
            ToastUtil.showToast(this, "被管理员踢出频道！3秒后自动退出频道");
            mWeakHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (AndroidInstantRuntime.support($ipChange, "18554")) {
                        $ipChange.ipc$dispatch("18554", new Object[]{this});
                        return;
                    }
                    MultiBroadcastActivity.this.finish();
                }
            }, 3000);
        }
    }

    /**
     * Requires login first. An open drawer is closed and the bottom buttons return unless chat is
     * disabled; a closed drawer opens with praise disabled and the top bar dismissed, and for
     * module type 0 a select tip event is posted while the isShowSelectTip preference is still
     * true.
     */
    public void toggleInteractDrawer() {
        if (AndroidInstantRuntime.support($ipChange, "18495")) {
            $ipChange.ipc$dispatch("18495", new Object[]{this});
            return;
        }

        if (ServiceLocator.getService(ILogin.class).needLogin(this, "page_laifengperliveroom")) {
            return;
        }
        if (liveDrawerLayout.isDrawerOpen(interactFrame)) {
            liveDrawerLayout.closeDrawer(interactFrame);
            if (chatDisabled) {
                return;
            }
            UIUtil.setGone(false, bottomBar.getTalkView(), bottomBar.getShareView(), bottomBar.getPraiseView());
        } else {
            liveDrawerLayout.openDrawer(interactFrame);
            setPraiseEnabled(false);
            topBar.dismiss();
            if (PreferenceUtil.getBoolean(mActivityReference.get(), "isShowSelectTip", true) && roomModuleType == 0) {
                EventBus.getDefault().post(new MultBroadCastEvents.showTipsEvents());
            }
        }
    }

    /**
     * Dismisses the top bar, then shows ActiveDialogFragment with returnUrl as its url argument;
     * returnUrl is null unless fetchActivityInfo saw open data.
     */
    private void showActiveDialog() {
        if (AndroidInstantRuntime.support($ipChange, "18497")) {
            $ipChange.ipc$dispatch("18497", new Object[]{this});
            return;
        }

        topBar.dismiss();
        activeDialogFragment = new ActiveDialogFragment();
        Bundle args = new Bundle();
        args.putString("url", returnUrl);
        activeDialogFragment.setArguments(args);
        activeDialogFragment.show(getSupportFragmentManager(), "ActiveDialogFragment");
    }

    /**
     * Gated on login and network. The top bar is dismissed and the bottom bar made invisible,
     * keeping its space, while the dialog is shown; the dialog is created once and reused. On
     * showing, it receives the bottom bar and the edit box gets the room id, so room info must
     * already be loaded.
     */
    public void showInputDialog() {
        if (AndroidInstantRuntime.support($ipChange, "18498")) {
            $ipChange.ipc$dispatch("18498", new Object[]{this});
            return;
        }
        if (ServiceLocator.getService(ILogin.class).needLogin(this, "page_laifengperliveroom")) {
            return;
        }
        if (!NetWorkUtil.isNetworkConnected(mActivityReference.get())) {
            Toast.makeText(getApplicationContext(), "网络链接失败，请稍后再试", Toast.LENGTH_SHORT).show();
            return;
        }
        topBar.dismiss();
        bottomBar.setVisibility(View.INVISIBLE);
        if (inputDialog == null) {
            inputDialog = new InputDialog(mActivityReference.get(),
                    R.style.lf_editbox_dialog);
        }
        if (!inputDialog.isShowing()) {
            inputDialog.show();
            EditBoxView4BroadCast editBoxView = inputDialog.getEditBoxView();
            inputDialog.setBottomLayout(bottomBar);
            if (editBoxView != null) {
                editBoxView.setRoomId(mRoomInfo.getRoom().getId());
            }
        }
    }

    /**
     * Requires login; the click is reported whenever room and screen info exist, even if praise is
     * disabled, but the animation and heartbeat count only happen while chatEnabled is true.
     */
    public void onPraiseClick() {
        if (AndroidInstantRuntime.support($ipChange, "18499")) {
            $ipChange.ipc$dispatch("18499", new Object[]{this});
            return;
        }

        if (ServiceLocator.getService(ILogin.class).needLogin(this, "page_laifengperliveroom")) {
            return;
        }

        if (mRoomInfo != null && mRoomInfo.getScreen() != null) {
            UTManager.InteractionTrack.reportLaudButtonClick(NumberUtil.valueOf(mRoomInfo.getRoom().getId()),
                    NumberUtil.valueOf(mRoomInfo.getScreen().getId()), mOutArgs);
        }

        if (!chatEnabled) {
            return;
        }
        addPraiseBySelf();
    }

    private void addPraiseBySelf() {
        if (AndroidInstantRuntime.support($ipChange, "18500")) {
            $ipChange.ipc$dispatch("18500", new Object[]{this});
            return;
        }
        // Own praises use getPraiseBitmap(true); praises from others in the background handler use
        // false.
        praiseAnimationView.addPraise(new HiPraise(PraiseHelper.getPraiseBitmap(true)));
        viewerHeartbeat.add();
    }

    /**
     * Notifies the service of the share click, then fetches share text for the room and shares
     * title, content, owner cover and jump URL. A waiting dialog stays up until either callback
     * closes it; without room info nothing happens.
     */
    private void shareRoom() {
        if (AndroidInstantRuntime.support($ipChange, "18504")) {
            $ipChange.ipc$dispatch("18504", new Object[]{this});
            return;
        }

        ServiceLocator.getService(IMultiBroadcastActivity.class).onEvent_LIVE_ROOM_SHARE_CLICK(
                MultiBroadcastActivity.this);
        MultiBroadcastRoomInfo roomInfo = mRoomInfo;
        if (roomInfo != null) {
            // Built from the URL scheme, a fixed host path, the room id and the suffix /m.
            final String jumpUrl =
                    UrlConfig.urlScheme
                            + "v.liveroom.example/"
                            + roomInfo.getRoom().getId()
                            + "/m";
            // The cover comes from getMaster while the title and text use the owner's nickname.
            final String coverUrl = roomInfo.getMaster().getFaceUrl();
            final String nickName = roomInfo.getOwner().getNickName();
            WaitingProgressDialog.show(mActivityReference.get(), "请稍后", true, true);
            // Share type 4 is requested when the room has no theme and 3 when it has one.
            ShareUtils.get(TextUtils.isEmpty(mRoomInfo.getRoom().getTheme()) ? 4 : 3,
                    roomInfo.getRoom().getId(),
                    new ShareUtils.GetResultListener() {
                        @Override
                        public void onSuc(HashMap<String, String> shareInfo) {
                            if (AndroidInstantRuntime.support($ipChange, "18604")) {
                                $ipChange.ipc$dispatch("18604", new Object[]{this, shareInfo});
                                return;
                            }
                            WaitingProgressDialog.close();
                            String shareContent = shareInfo.get("shareTopic");
                            String content = "";
                            // The anchor placeholder is always replaced with the nickname; the
                            // theme placeholder is replaced only when a theme exists. A missing
                            // shareTopic leaves the content empty.
                            if (shareContent != null) {
                                content = TextUtils.isEmpty(mRoomInfo.getRoom().getTheme()) ? shareContent
                                        .replace("%ANCHOR_NAME%", nickName) :
                                        shareContent.replace("%ANCHOR_NAME%", nickName)
                                                .replace("％LIVE_THEHE％",
                                                        mRoomInfo.getRoom().getTheme());
                            }
                            String roomId = "" + mRoomInfo.getRoom().getId();
                            LFShare lfShare = new LFShare();
                            lfShare.title = nickName + "正在直播";
                            lfShare.content = content;
                            lfShare.coverUrl = coverUrl;
                            lfShare.jumpUrl = jumpUrl;
                            Bundle bundle = new Bundle();
                            bundle.putString("roomId", roomId);
                            lfShare.extra = bundle;
                            ServiceLocator.getService(IShare.class).share(mActivityReference.get(),
                                    6, lfShare);
                        }

                        @Override
                        public void onErr(String errMsg) {
                            if (AndroidInstantRuntime.support($ipChange, "18605")) {
                                $ipChange.ipc$dispatch("18605", new Object[]{this, errMsg});
                                return;
                            }
                            WaitingProgressDialog.close();
                            ToastUtil.showToast(MultiBroadcastActivity.this, errMsg);
                        }
                    }
            );
        }
    }

    /**
     * Ignored while chatEnabled is false. Otherwise the gift goes to the gift box, and to the
     * big-gift effect when that setting is on; both receive whether the room's lhType is 9.
     * Lucky-gift rewards and owner-targeted gifts then update the stored coin balance.
     */
    public void onEventMainThread(ImDownEvents.SendGiftEvent event) {
        if (AndroidInstantRuntime.support($ipChange, "18505")) {
            $ipChange.ipc$dispatch("18505", new Object[]{this, event});
            return;
        }
        LogUtil.i("MultiBroadcastActivity", "SendGiftEvent[]>>>> event args = " + event.args);

        if (!chatEnabled) {
            return;
        }

        // roomId here holds the owner's id, and the string form of it is what GiftMessage and the
        // ti comparison below use.
        long roomId = mRoomInfo.getOwner().getId();
        long broadcasterId = mRoomInfo.getMaster().getId();
        final GiftMessage message = new GiftMessage(mUserInfo, event.args, "" + roomId);
        giftBoxController.addNewGiftMessage(message, "" + roomId,
                mRoomInfo.getRoom().getLhType() == 9, true);
        if (AttentionManager.getInstance().isBigGiftEffectOn()) {
            mBigGiftEffectController.addGiftShowMessage(message,
                    NumberUtil.valueOf(Long.valueOf(roomId)), NumberUtil.valueOf(Long.valueOf(broadcasterId)),
                    mRoomInfo.getRoom().getLhType() == 9);
        }

        //幸运礼物
        int rewardCoins = Integer.valueOf(message.getBodyValueByKey("r"));
        // Only a positive reward from message source 2 is credited: coins 500 with r 20 store 520.
        if (rewardCoins > 0 && message.getMesasgeSource() == 2) {
            OldServiceProxy.updateUserCoins(NumberUtil.valueOf(
                    NumberUtil.parse2Long(
                            UserInfo.getInstance().getUserInfo().getCoins())
                            + NumberUtil.parse2Long(message.getBodyValueByKey("r"))));
            // The text starts with the lucky-gift format filled with n, the gift image key and t,
            // then gets one reward line per rd entry whose r is non-zero, and finally its last
            // character is replaced with an exclamation mark.
            if (message.hasGift()) {
                StringBuilder strMsg = new StringBuilder(String.format(UIUtil.getContext().getResources().
                        getString(R.string.str_lucky_gift_dlg_msg), message.getBodyValueByKey("n"),
                        "xingmeng_gift_" + message.getBodyValueByKey("g"),
                        message.getBodyValueByKey("t")));
                JSONArray rewardArr = message.getBodyArrayByKey("rd");
                for (int i = 0; i < rewardArr.length(); i++) {
                    JSONObject obj = rewardArr.optJSONObject(i);
                    if (obj.optInt("r") != 0) {
                        strMsg.append(String.format(UIUtil.getContext().getResources().getString(R.string.str_lucky_gift_dlg_add_msg),
                                obj.optString("r"), obj.optString("q")));
                    }
                }

                strMsg.deleteCharAt(strMsg.length() - 1).append("!");

                final String msg = strMsg.toString();

                mWeakHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (AndroidInstantRuntime.support($ipChange, "18283")) {
                            $ipChange.ipc$dispatch("18283", new Object[]{this});
                            return;
                        }
                        String gift = message.getBodyValueByKey("g");
                        String reg = "xingmeng_gift_[0-9]";
                        // A one-character gift id matches one digit after the prefix and a
                        // two-character id matches two, so "7" yields xingmeng_gift_[0-9] and "12"
                        // yields xingmeng_gift_[0-9]{2}; the match becomes the gift image from the
                        // gifts directory.
                        if (gift.length() == 2) {
                            reg = "xingmeng_gift_[0-9]{2}";
                        }
                        SpannableString span = RegularExpressionUtil.getExpressionString(
                                msg, reg, LFFilePathUtils.getInstance().getGiftsDirPath() +
                                        File.separator + "xingmeng_gift_" + gift);
                        luckyGiftTip = LuckyGiftWinTip.makeToast(MultiBroadcastActivity.this, span);
                        luckyGiftTip.show();
                    }
                });
            }
        }

        //礼物的 ti 与房主 ID 相同时更新金币
        if (message.getBodyValueByKey("ti").equals("" + roomId)) {
            // Credits the e value to the stored balance: coins 500 with e 30 store 530.
            OldServiceProxy.updateUserCoins(NumberUtil.valueOf(NumberUtil.parse2Long(UserInfo.getInstance().getUserInfo().getCoins())
                    + NumberUtil.parse2Long(message.getBodyValueByKey("e"))));
        }
    }

    /**
     * Registered as onEvent, so EventBus calls it on the posting thread; the tip is therefore
     * shown through mWeakHandler on the main looper. Empty args or a missing root or body end it,
     * and checkOPT with the room id decides whether the tip appears.
     */
    public void onEvent(ImDownEvents.EventLuckyGiftEvent event) {
        if (AndroidInstantRuntime.support($ipChange, "18506")) {
            $ipChange.ipc$dispatch("18506", new Object[]{this, event});
            return;
        }
        String responseArgs = event.responseArgs;
        if (!TextUtils.isEmpty(responseArgs)) {
            com.alibaba.fastjson.JSONObject root = JSON.parseObject(responseArgs);
            if (root == null) {
                return;
            }

            final com.alibaba.fastjson.JSONObject body = root.getJSONObject("body");
            if (body == null) {
                return;
            }
            if (event.checkOPT(NumberUtil.valueOf(Long.valueOf(mRoomInfo.getRoom().getId())))) {
                mWeakHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (AndroidInstantRuntime.support($ipChange, "18610")) {
                            $ipChange.ipc$dispatch("18610", new Object[]{this});
                            return;
                        }
                        luckyGiftDialog = LuckyStampWinTip.makeToast(MultiBroadcastActivity.this,
                                body.getString("nm"),
                                body.getString("mm"));
                        luckyGiftDialog.show();
                    }
                });
            }
        }
    }

    public void onEventMainThread(ImDownEvents.SendBigGiftEvent event) {
        if (AndroidInstantRuntime.support($ipChange, "18507")) {
            $ipChange.ipc$dispatch("18507", new Object[]{this, event});
            return;
        }
        LogUtil.i("MultiBroadcastActivity", "<<<<<<<<<SendBigGiftEvent--event args = " + event.args);
    }

    /**
     * Only exitButton uses this listener, so any click here leaves the room.
     */
    @Override
    public void onClick(View v) {
        if (AndroidInstantRuntime.support($ipChange, "18503")) {
            $ipChange.ipc$dispatch("18503", new Object[]{this, v});
            return;
        }
        finish();
    }

    /**
     * Stops the praise animation, drops the IM connection and releases the input dialog; onStart
     * reconnects IM when room info exists.
     */
    @Override
    protected void onStop() {
        if (AndroidInstantRuntime.support($ipChange, "18509")) {
            $ipChange.ipc$dispatch("18509", new Object[]{this});
            return;
        }
        super.onStop();
        praiseAnimationView.stop();
        disconnectIm();
        releaseInputDialog();
    }

    /**
     * Unlike dismissInputDialog, it releases and nulls the dialog even when it is not showing.
     */
    private void releaseInputDialog() {
        if (AndroidInstantRuntime.support($ipChange, "18510")) {
            $ipChange.ipc$dispatch("18510", new Object[]{this});
            return;
        }
        if (inputDialog != null) {
            if (inputDialog.isShowing()) {
                inputDialog.dismiss();
            }
            inputDialog.release();
            inputDialog = null;
        }

    }

    /**
     * Shows the message, or a default text when it is empty, and finishes 3000 ms later through
     * UIUtil.postDelayed.
     */
    private void exitWithToast(String msg) {
        if (AndroidInstantRuntime.support($ipChange, "18511")) {
            $ipChange.ipc$dispatch("18511", new Object[]{this, msg});
            return;
        }
        ToastUtil.showToast(MultiBroadcastActivity.this
                , TextUtils.isEmpty(msg) ? "被管理员踢出频道！3秒后自动退出频道" : msg);
        UIUtil.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (AndroidInstantRuntime.support($ipChange, "18601")) {
                    $ipChange.ipc$dispatch("18601", new Object[]{this});
                    return;
                }
                finish();
            }
        }, 3000);
    }

    /**
     * Gift effects are reset and PreLeaveEvent is posted before super.finish, and the player is
     * stopped and released after it, whenever a player exists.
     */
    @Override
    public void finish() {
        if (AndroidInstantRuntime.support($ipChange, "18512")) {
            $ipChange.ipc$dispatch("18512", new Object[]{this});
            return;
        }
        resetGiftEffects();
        EventBus.getDefault().post(new ViewerLiveEvents.PreLeaveEvent());
        super.finish();
        if (playerController != null) {
            playerController.stop();
            playerController.release();
        }
    }

    @Override
    protected void onDestroy() {
        if (AndroidInstantRuntime.support($ipChange, "18513")) {
            $ipChange.ipc$dispatch("18513", new Object[]{this});
            return;
        }
        super.onDestroy();

        hideLuckyTips();

        // Resets the shared clear-screen flag so it does not carry over once this screen is gone.
        ViewerLiveConstants.clearScreenFlag = false;
        ServiceLocator.getService(IMultiBroadcastActivity.class).onDestroy();

        LogUtil.e("MultiBroadcastActivity", "16842960onDestroy[]>>>>>>>");

        mNetworkEvents.unregister();

        // Releases gifts, the top bar, pending requests, IM and the player; EventBus is
        // unregistered inside it when still registered.
        releaseResources();
        EventBus.getDefault().unregister(this);
        chatDanmakuController.release();
        mWeakHandler.removeCallbacksAndMessages(null);
        if (viewerHeartbeat != null) {
            viewerHeartbeat.stop();
        }
        ActivityCleaner.clean();
    }

    private void hideLuckyTips() {
        if (AndroidInstantRuntime.support($ipChange, "18515")) {
            $ipChange.ipc$dispatch("18515", new Object[]{this});
            return;
        }
        // Only tips currently shown are hidden and recycled.
        if (luckyGiftTip != null && luckyGiftTip.isShown()) {
            luckyGiftTip.hide();
            luckyGiftTip.recycle();
        }
        if (luckyGiftDialog != null && luckyGiftDialog.isShown()) {
            luckyGiftDialog.hide();
            luckyGiftDialog.recycle();
        }
    }

    /**
     * Delivered on a background thread by its EventBus method name. Praises from anyone other than
     * this viewer add c floating praises, so c 3 adds three; a malformed body is printed and
     * ignored.
     */
    public void onEventBackgroundThread(ImDownEvents.MultOtherPraiseResponseEvent praiseResponseEvent) {
        if (AndroidInstantRuntime.support($ipChange, "18517")) {
            $ipChange.ipc$dispatch("18517", new Object[]{this, praiseResponseEvent});
            return;
        }
        String responseArgs = praiseResponseEvent.args;
        try {
            JSONObject body = new JSONObject(responseArgs).optJSONObject("body");
            String praiseUserId = body.getString("u");
            if (!TextUtils.isEmpty(praiseUserId)) {
                if (praiseUserId.equals(selfUserId)) {
                    return;
                }
                int c = body.optInt("c");
                for (int i = 0; i < c; i++) {
                    praiseAnimationView.addPraise(new HiPraise(PraiseHelper.getPraiseBitmap(false)));
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Releases in a fixed order: gift show, EventBus registration, top bar, every still-tracked
     * HTTP request (aborted, then the set cleared), IM connection, and finally the player.
     */
    private void releaseResources() {
        if (AndroidInstantRuntime.support($ipChange, "18518")) {
            $ipChange.ipc$dispatch("18518", new Object[]{this});
            return;
        }
        releaseGiftShow();

        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }

        if (topBar != null) {
            topBar.release();
        }

        if (mRequestIds != null && mRequestIds.size() > 0) {
            Iterator<Long> requestIterator = mRequestIds.iterator();
            while (requestIterator.hasNext()) {
                LFHttpClient.getInstance().abort(requestIterator.next());
            }
            mRequestIds.clear();
        }

        disconnectIm();

        playerController.stop();
        playerController.release();
    }

    private void releaseGiftShow() {
        if (AndroidInstantRuntime.support($ipChange, "18519")) {
            $ipChange.ipc$dispatch("18519", new Object[]{this});
            return;
        }
        // The gift box controller is released and nulled so later gift events find no controller.
        if (giftBoxController != null) {
            giftBoxController.release();
            giftBoxController = null;
        }

    }

    /**
     * Closes the drawer, top bar menu, dialog fragments and input dialog, then applies the pushed
     * widget config only when its roomid matches this room; any failure is printed and ignored.
     */
    public void onEventMainThread(LiveRoomEvents.WidgetConfigEvent event) {
        if (AndroidInstantRuntime.support($ipChange, "18520")) {
            $ipChange.ipc$dispatch("18520", new Object[]{this, event});
            return;
        }
        try {
            if (liveDrawerLayout != null && liveDrawerLayout.isDrawerOpen(interactFrame)) {
                liveDrawerLayout.closeDrawer(interactFrame);
                if (chatDisabled) {
                    return;
                }
                UIUtil.setGone(false, bottomBar.getTalkView(), bottomBar.getShareView(), bottomBar.getPraiseView());
            }

            try {
                dismissTopBarMenu();
                if (activeDialogFragment != null) {
                    activeDialogFragment.dismiss();
                }
                if (micOrderFragment != null) {
                    micOrderFragment.dismiss();
                }
                if (selectActorFragment != null) {
                    selectActorFragment.dismiss();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            dismissInputDialog();

            JSONObject body = new JSONObject(event.args);
            String roomId = body.optString("roomid");
            String msg = body.optString("body");

            // Only the matching room applies the config: roomid "123" with room 123 is
            // deserialized from body into a WidgetSocketBean, while an empty or different id is
            // ignored.
            if (!NumberUtil.isEmpty(roomId) && roomId.equals(NumberUtil.valueOf(mRecommendRoomInfo.roomId))) {
                WidgetSocketBean widgetBean = FastJsonTools.
                        deserialize(msg, WidgetSocketBean.class);
                if (widgetBean != null) {
                    interactWidget.setWidgetInfo(widgetBean);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Closes the drawer, restoring the bottom buttons unless chat is disabled, then the menu and
     * input dialog. When uid is the current user, coin is added to the balance (500 plus 40 stores
     * 540) and refreshCoinEvent is posted.
     */
    public void onEventMainThread(LiveRoomEvents.WidgetCoinEvent event) {
        if (AndroidInstantRuntime.support($ipChange, "18521")) {
            $ipChange.ipc$dispatch("18521", new Object[]{this, event});
            return;
        }
        try {
            if (liveDrawerLayout != null && liveDrawerLayout.isDrawerOpen(interactFrame)) {
                liveDrawerLayout.closeDrawer(interactFrame);
                if (!chatDisabled) {
                    UIUtil.setGone(false, bottomBar.getTalkView(), bottomBar.getShareView(), bottomBar.getPraiseView());
                }
            }

            dismissTopBarMenu();

            dismissInputDialog();
            JSONObject body = new JSONObject(event.args).optJSONObject("body");
            String uid = body.optString("uid");
            long coin = body.optLong("coin");
            String userId = UserInfo.getInstance().getUserID();

            if (uid != null && uid.equals(userId)) {
                UserInfo.getInstance().updateCoins(
                        NumberUtil.valueOf(NumberUtil.parse2Long(UserInfo.getInstance().
                                getUserInfo().getCoins()) + coin));
                EventBus.getDefault().post(new MultBroadCastEvents.refreshCoinEvent());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Shows a horn message as an "n : m" danmaku in a highlight colour, marked as from another
     * user when i differs from the viewer's id in room info.
     */
    public void onEventMainThread(ImDownEvents.HornMessageEvent event) {
        if (AndroidInstantRuntime.support($ipChange, "18522")) {
            $ipChange.ipc$dispatch("18522", new Object[]{this, event});
            return;
        }
        String args = event.args;
        JSONObject body;

        try {
            body = new JSONObject(args).optJSONObject("body");
            String m = body.optString("m");
            String n = body.optString("n");
            Long i = body.optLong("i");
            body.optString("f");
            boolean isOther = mRoomInfo.getUser().getId() != i;
            chatDanmakuController.addDanmaku(n + " : " + m, getResources().getColor(R.color.lf_color_ffd855), 1, isOther);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Chat messages become danmaku: r equal to 1 shows an admin prefix in its own colour and is
     * never marked as from another user; other messages show "n : m" in white with the sender
     * check on i.
     */
    public void onEventMainThread(ImDownEvents.ChatMessageEvent event) {
        if (AndroidInstantRuntime.support($ipChange, "18523")) {
            $ipChange.ipc$dispatch("18523", new Object[]{this, event});
            return;
        }
        String args = event.args;
        JSONObject body;
        String m = null;// 消息内容
        String n = null;// 发送者昵称

        Long i = null;// 用户ID
        try {
            body = new JSONObject(args).optJSONObject("body");
            m = body.optString("m");
            n = body.optString("n");
            body.optString("f");
            i = body.optLong("i");
            boolean isManage = body.optInt("r") == 1;
            boolean isOther = mRoomInfo.getUser().getId() != i;
            if (isManage) {
                chatDanmakuController.addDanmaku("管理员 : " + m, getResources().getColor(R.color.lf_color_ffadeb), 1, false);
            } else {
                chatDanmakuController.addDanmaku(n + " : " + m, getResources().getColor(R.color.lf_color_ffffff), 1, isOther);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Builds a fresh popup each call from moreMenuItems sorted by id, with a divider between
     * consecutive items, opens it below the exit button and queues its dismissal after 3000 ms;
     * any exception is printed and the menu is skipped.
     */
    public void showMenuPopup() {
        if (AndroidInstantRuntime.support($ipChange, "18502")) {
            $ipChange.ipc$dispatch("18502", new Object[]{this});
            return;
        }

        try {
            Collections.sort(moreMenuItems, new Comparator() {
                @Override
                public int compare(Object o1, Object o2) {
                    return compareItems((MenuItem) o1, (MenuItem) o2);
                }

                public int compareItems(MenuItem pntNdItem1, MenuItem pntNdItem2) { // 按 id 排序
                    if (AndroidInstantRuntime.support($ipChange, "18329")) {
                        return (int) $ipChange.ipc$dispatch("18329", new Object[]{this, pntNdItem1, pntNdItem2});
                    }

                    // Ascending by id: items with ids 4, 1 and 3 come out as 1, 3, 4.
                    return pntNdItem1.id - pntNdItem2.id;
                }
            });

            LinearLayout zongyuLayout = new LinearLayout(mActivityReference.get());
            zongyuLayout.setBackgroundResource(R.drawable.lf_bg_zongyu);
            zongyuLayout.setOrientation(LinearLayout.VERTICAL);
            zongyuLayout.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            for (int i = 0; i < moreMenuItems.size(); i++) {
                final MenuItem menuItem = moreMenuItems.get(i);
                View zongyuBtView = getLayoutInflater().inflate(R.layout.lf_item_zongyu_bt, null);
                zongyuBtView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (AndroidInstantRuntime.support($ipChange, "18599")) {
                            $ipChange.ipc$dispatch("18599", new Object[]{this, v});
                            return;
                        }
                        // A click first closes the popup, then dispatches on the entry id.
                        if (popupMenu != null) {
                            popupMenu.dismiss();
                        }
                        // 1: 排行榜, 2: 麦序, 3: 节目详情, 4: 购物车
                        switch (menuItem.id) {
                            case 1:
                                showTopBar();
                                break;
                            case 2:
                                openShoppingCart();
                                break;
                            case 3:
                                showActiveDialog();
                                break;
                            case 4:
                                showMicOrderDialog();
                                break;
                        }
                    }
                });
                ImageView icon = (ImageView) zongyuBtView.findViewById(R.id.icon);
                icon.setImageResource(menuItem.iconRes);

                TextView content = (TextView) zongyuBtView.findViewById(R.id.content);
                content.setText(menuItem.content);

                zongyuLayout.addView(zongyuBtView);
                // No divider follows the last item, so n items get n - 1 dividers of 104 dp by 1
                // px.
                if (i != moreMenuItems.size() - 1) {
                    View divi = new View(mActivityReference.get());
                    divi.setBackgroundResource(R.color.lf_color_424448);
                    divi.setLayoutParams(new LinearLayout.LayoutParams(UIUtil.dip2px(104), 1));
                    zongyuLayout.addView(divi);
                }
            }
            zongyuLayout.measure(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT);

            popupMenu = new PopupWindow(zongyuLayout);
            popupMenu.setWidth(UIUtil.dip2px(110));
            popupMenu.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
            popupMenu.setFocusable(true);
            popupMenu.setBackgroundDrawable(new ColorDrawable(0));
            mWeakHandler.removeCallbacks(dismissMenuRunnable);

            // Anchored under the exit button, shifted 90 dp left and 5 dp down, inside a 110 dp
            // wide transparent window.
            popupMenu.showAsDropDown(exitButton, -UIUtil.dip2px(90), UIUtil.dip2px(5));
            mWeakHandler.postDelayed(dismissMenuRunnable, 3000);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void share() {
        if (AndroidInstantRuntime.support($ipChange, "18501")) {
            $ipChange.ipc$dispatch("18501", new Object[]{this});
            return;
        }
        // Share goes through shareRoom whatever the source view.
        shareRoom();
    }

    public void showMicOrderDialog() {
        if(AndroidInstantRuntime.support($ipChange, "18446")) {
            $ipChange.ipc$dispatch("18446", new Object[]{this});
            return;
        }
    }

    public void onEventMainThread(MultBroadCastEvents.showBottom isShow) {
        if (AndroidInstantRuntime.support($ipChange, "18526")) {
            $ipChange.ipc$dispatch("18526", new Object[]{this, isShow});
            return;
        }
        // Brings the bottom bar back, for instance after the input dialog made it invisible.
        bottomBar.setVisibility(View.VISIBLE);
    }

    public void onEventMainThread(MultBroadCastEvents.dismissEvent event) {
        if (AndroidInstantRuntime.support($ipChange, "18527")) {
            $ipChange.ipc$dispatch("18527", new Object[]{this, event});
            return;
        }
        // Releases and nulls the input dialog whether or not it is showing.
        if (inputDialog != null) {
            inputDialog.dismiss();
            inputDialog.release();
            inputDialog = null;
        }
    }

    public void onEventMainThread(MultBroadCastEvents.chargeEvents isShow) {
        if (AndroidInstantRuntime.support($ipChange, "18528")) {
            $ipChange.ipc$dispatch("18528", new Object[]{this, isShow});
            return;
        }
        showDialogCharge();
    }

    private void showDialogCharge() {
        if (AndroidInstantRuntime.support($ipChange, "18532")) {
            $ipChange.ipc$dispatch("18532", new Object[]{this});
            return;
        }
    }

    public void onEventMainThread(MultBroadCastEvents.dismissActEvent isShow) {
        if (AndroidInstantRuntime.support($ipChange, "18529")) {
            $ipChange.ipc$dispatch("18529", new Object[]{this, isShow});
            return;
        }
        // This event opens the activity detail dialog rather than dismissing it.
        showActiveDialog();
    }

    public void onEventMainThread(MultBroadCastEvents.dismissInteractEvent isShow) {
        if (AndroidInstantRuntime.support($ipChange, "18530")) {
            $ipChange.ipc$dispatch("18530", new Object[]{this, isShow});
            return;
        }
        // Toggles the drawer, so it opens it when closed; the login gate in toggleInteractDrawer
        // still applies.
        toggleInteractDrawer();
    }

    public void onEventMainThread(ViewerLiveEvents.VideoViewClickEvent event) {
        if (AndroidInstantRuntime.support($ipChange, "18531")) {
            $ipChange.ipc$dispatch("18531", new Object[]{this, event});
            return;
        }
        // Video taps toggle the top bar, or close the drawer first when it is open.
        toggleTopBar();
    }

    public void onEventMainThread(CommonEvents.UpdateAttentionStatus updateAttentionStatus) {
        if (AndroidInstantRuntime.support($ipChange, "18534")) {
            $ipChange.ipc$dispatch("18534", new Object[]{this, updateAttentionStatus});
            return;
        }
        // Null events are ignored; otherwise the follow state is copied into room info and the top
        // bar refreshed.
        if (updateAttentionStatus != null)
            setAttentionStatus(updateAttentionStatus.IsAttented);
    }

    public void onEventMainThread(CommonEvents.EnterUserPage enterUserPage) {
        if (AndroidInstantRuntime.support($ipChange, "18536")) {
            $ipChange.ipc$dispatch("18536", new Object[]{this, enterUserPage});
            return;
        }
        if (enterUserPage != null) {
            // Opening a user page goes through the app protocol event built from the owner id.
            AppEvents.AppProtocolEvent protocolEvent = new AppEvents.AppProtocolEvent(this, LFProtocolUtil.getEnterUserPageProtocol(enterUserPage.OwnerId));
            EventBus.getDefault().post(protocolEvent);
        }
    }

    /** Whether the viewer follows the room's owner, as the room info says (false before it is loaded). */
    public boolean getAttentionStatus() {
        return mRoomInfo != null && mRoomInfo.getUser() != null && mRoomInfo.getUser().isAttention();
    }

    /**
     * Returns the intent's room id as a string, or an empty string when the intent carried no
     * room.
     */
    public String getmRoomId() {
        return mRecommendRoomInfo == null ? "" : NumberUtil.valueOf(mRecommendRoomInfo.roomId);
    }

    public MultiPlayerController getPlayerController() {
        return playerController;
    }

    /** Closes the rank list that the top bar opened, if it is open. */
    public void dismissRankListFragment() {
        if (topBar != null) {
            topBar.dismissRankList();
        }
    }

    /**
     * Updates the follow flag only when room info exists, but refreshes the top bar's follow view
     * either way.
     */
    public void setAttentionStatus(boolean attention) {
        if (AndroidInstantRuntime.support($ipChange, "18537")) {
            $ipChange.ipc$dispatch("18537", new Object[]{this, new Boolean(attention)});
            return;
        }
        if (mRoomInfo != null)
            mRoomInfo.getUser().setAttention(attention);
        topBar.refreshAttentionView();
    }

    public void onEventMainThread(ViewerLiveEvents.AttentionUserEvent attentionUserEvent) {
        if (AndroidInstantRuntime.support($ipChange, "18540")) {
            $ipChange.ipc$dispatch("18540", new Object[]{this, attentionUserEvent});
            return;
        }
        setAttentionStatus(true);
    }

    public void onEventMainThread(ViewerLiveEvents.UnAttentionUserEvent unAttentionUserEvent) {
        if (AndroidInstantRuntime.support($ipChange, "18541")) {
            $ipChange.ipc$dispatch("18541", new Object[]{this, unAttentionUserEvent});
            return;
        }
        setAttentionStatus(false);
    }

    public void onEventMainThread(MultiBroadcastTopBar.TopBarEvent visibilityEvent) {
        if (AndroidInstantRuntime.support($ipChange, "18542")) {
            $ipChange.ipc$dispatch("18542", new Object[]{this, visibilityEvent});
            return;
        }
        // The exit button is hidden while the top bar shows and comes back when it hides.
        if (visibilityEvent.showing) {
            exitButton.setVisibility(View.INVISIBLE);
        } else {
            exitButton.setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (AndroidInstantRuntime.support($ipChange, "18543")) {
            $ipChange.ipc$dispatch("18543", new Object[]{this, new Integer(requestCode), new Integer(resultCode), data});
            return;
        }
        super.onActivityResult(requestCode, resultCode, data);
        // Results are forwarded to the multi-broadcast service after the default handling.
        ServiceLocator.getService(IMultiBroadcastActivity.class).onActivityResult(MultiBroadcastActivity.this, requestCode, resultCode, data);
    }

    public void dismissTopBarMenu() {
        if (AndroidInstantRuntime.support($ipChange, "18544")) {
            $ipChange.ipc$dispatch("18544", new Object[]{this});
            return;
        }
        if (topBar != null) {
            // Closes the top bar's own popup; the more menu popup is separate.
            topBar.dismissPopup();
        }
    }

    /**
     * Back needs two presses within 2000 ms: a press at 10,000 ms shows the hint, one at 11,500 ms
     * finishes, but one at 12,500 ms shows the hint again and restarts the window. Other keys get
     * the default handling.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (AndroidInstantRuntime.support($ipChange, "18545")) {
            return (boolean) $ipChange.ipc$dispatch("18545", new Object[]{this, new Integer(keyCode), event});
        }
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (SystemClock.elapsedRealtime() - lastBackPressTime > 2000) {
                ToastUtil.showToast(this, getString(R.string.main_exit_room_tips));
                lastBackPressTime = SystemClock.elapsedRealtime();
                return true;
            } else {
                finish();
                return true;
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        if (AndroidInstantRuntime.support($ipChange, "18546")) {
            $ipChange.ipc$dispatch("18546", new Object[]{this, newConfig});
            return;
        }
        super.onConfigurationChanged(newConfig);
        LogUtil.e("MultiBroadcastActivity", "16842960onConfigurationChanged[]>>>>>>>");
    }

    @Override
    protected void onNewIntent(Intent intent) {
        if (AndroidInstantRuntime.support($ipChange, "18547")) {
            $ipChange.ipc$dispatch("18547", new Object[]{this, intent});
            return;
        }
        super.onNewIntent(intent);
        LogUtil.e("MultiBroadcastActivity", "16842960onNewIntent[]>>>>>>>");
    }

    /**
     * Another room entry with a different key closes this screen; while enterKey is empty the
     * event is ignored.
     */
    public void onEventMainThread(EnterRoomLogicEvents.SingleEnterRoomEvent event) {
        if (AndroidInstantRuntime.support($ipChange, "18548")) {
            $ipChange.ipc$dispatch("18548", new Object[]{this, event});
            return;
        }
        LogUtil.d("MultiBroadcastActivity", "EnterRoomLogicEvents.SingleEnterRoomEvent finish");
        if (!event.key.equals(enterKey) && !TextUtils.isEmpty(enterKey)) {
            finish();
        }
    }

    public void onEventMainThread(MultBroadCastEvents.ShowCenterToastEvent event) {
        if (AndroidInstantRuntime.support($ipChange, "18549")) {
            $ipChange.ipc$dispatch("18549", new Object[]{this, event});
            return;
        }
        ToastUtil.showCenterToast(this, event.getMessage());
    }

    /**
     * Uses dismissAllowingStateLoss so dialogs can be closed after state has been saved;
     * exceptions there are printed and the drawer is still closed, with the bottom buttons
     * restored.
     */
    public void dismissDialogs() {
        if (AndroidInstantRuntime.support($ipChange, "18550")) {
            $ipChange.ipc$dispatch("18550", new Object[]{this});
            return;
        }
        try {
            dismissTopBarMenu();
            if (activeDialogFragment != null) {
                activeDialogFragment.dismissAllowingStateLoss();
            }
            if (micOrderFragment != null) {
                micOrderFragment.dismissAllowingStateLoss();
            }
            if (selectActorFragment != null) {
                selectActorFragment.dismissAllowingStateLoss();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        if (liveDrawerLayout != null && liveDrawerLayout.isDrawerOpen(interactFrame)) {
            liveDrawerLayout.closeDrawer(interactFrame);
            UIUtil.setGone(false, bottomBar.getTalkView(), bottomBar.getShareView(), bottomBar.getPraiseView());
        }
    }

    /**
     * Runs only when the user is now logged in: the room info is fetched again, the viewer's coins
     * are taken from it, and the fragment, the listeners of MultiBroadcastLoginEvent and the top
     * bar get the new info. Failures are ignored.
     */
    public void onEventMainThread(LoginEvent.Login_Change_Event event) {
        if (AndroidInstantRuntime.support($ipChange, "18551")) {
            $ipChange.ipc$dispatch("18551", new Object[]{this, event});
            return;
        }

        if (!ServiceLocator.getService(ILogin.class).isLogin()) {
            return;
        }
        String infoURL = String.format(UrlConfig.getInstance().roomInfoUrl, Long.valueOf(mRecommendRoomInfo.roomId));
        LFHttpClient.getInstance().get(mActivityReference.get(), infoURL, null,
                new LFHttpClient.RequestListener<MultiBroadcastRoomInfo>() {
                    @Override
                    public void onCompleted(LFHttpClient.OkHttpResponse<MultiBroadcastRoomInfo> response) {
                        if (AndroidInstantRuntime.support($ipChange, "18290")) {
                            $ipChange.ipc$dispatch("18290", new Object[]{this, response});
                            return;
                        }
                        LogUtil.i("MultiBroadcastActivity", "RoomBroadcast-updateToken-response.responseCode=" + response.responseCode);
                        if (response.isSuccess()) {
                            LogUtil.i("MultiBroadcastActivity", "RoomBroadcast-updateToken-response.responseData=" + response.responseData);

                            mRoomInfo = response.response;

                            UserInfo.getInstance().getUserInfo().setCoins(mRoomInfo.getUser().getCoins());

                            interactFragment.bindRoomInfo(mRoomInfo);

                            EventBus.getDefault().post(new LoginEvent.MultiBroadcastLoginEvent(mRoomInfo));

                            // IM is reconnected so the socket uses the token and user id from the
                            // fresh room info.
                            disconnectIm();
                            connectIm();

                            bindTopBar();
                        }
                    }

                    @Override
                    public void onException(LFHttpClient.OkHttpResponse<MultiBroadcastRoomInfo> response) {
                        if (AndroidInstantRuntime.support($ipChange, "18291")) {
                            $ipChange.ipc$dispatch("18291", new Object[]{this, response});
                            return;
                        }

                    }
                });
    }

    private void setPraiseEnabled(boolean enabled) {
        if (AndroidInstantRuntime.support($ipChange, "18552")) {
            $ipChange.ipc$dispatch("18552", new Object[]{this, new Boolean(enabled)});
            return;
        }
        // praiseAnimationView may be null if the layout lacks it, so every caller goes through
        // this check.
        if (praiseAnimationView != null) {
            praiseAnimationView.setIsEnable(enabled);
        }
    }
}

/*
 * Plays back a recorded broadcast and replays its room messages (chat, horn lines, gifts, praise)
 * in step with the video. onCreate requests the replay record. Its success handler starts the
 * player and requests a message index, whose files are all downloaded into a private directory
 * while a pool thread parses the file covering the current timeline position into MessagePool.
 * onProgressSynced turns the player position into an absolute timestamp, keeps MessagePool filled
 * by loading the next or the matching file, and forwards due messages to SocketIOClient. Chat,
 * horn, gift and praise events received on EventBus are drawn into the danmaku area, gift views
 * and praise animation. finish sets a shared flag that stops the loader thread and download
 * retries, and onDestroy deletes the downloaded files and releases the shared pools.
 */
package com.youku.laifeng.module.room.replay.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.PixelFormat;
import android.graphics.Point;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSONArray;
import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.taobao.tao.log.TLog;
import com.youku.laifeng.baselib.commonwidget.base.activity.BaseActivity;
import com.youku.laifeng.baselib.constant.ViewerLiveConstants;
import com.youku.laifeng.baselib.event.AppEvents;
import com.youku.laifeng.baselib.event.effect.BalloonEffectEvents;
import com.youku.laifeng.baselib.event.im.ImDownEvents;
import com.youku.laifeng.baselib.event.room.EnterRoomLogicEvents;
import com.youku.laifeng.baselib.event.room.LiveRoomEvents;
import com.youku.laifeng.baselib.event.room.ViewerLiveEvents;
import com.youku.laifeng.baselib.service.ServiceLocator;
import com.youku.laifeng.baselib.support.http.LFHttpClient;
import com.youku.laifeng.baselib.support.im.socketio.SocketIOClient;
import com.youku.laifeng.baselib.support.model.BeanUserInfo;
import com.youku.laifeng.baselib.support.model.MultiBroadcastRoomInfo;
import com.youku.laifeng.baselib.support.model.ReplayInfo;
import com.youku.laifeng.baselib.support.model.UserInfo;
import com.youku.laifeng.baselib.support.model.chatdata.GiftMessage;
import com.youku.laifeng.baselib.support.msg.MessageSender;
import com.youku.laifeng.baselib.support.msg.DataSet;
import com.youku.laifeng.baselib.support.msg.Receiver;
import com.youku.laifeng.baselib.support.msg.MessageReceiver;
import com.youku.laifeng.baselib.utils.SmartBarUtils;
import com.youku.laifeng.baselib.utils.ShareUtils;
import com.youku.laifeng.baselib.utils.UIUtil;
import com.youku.laifeng.baselib.utils.threadpool.PriorityRunnable;
import com.youku.laifeng.baselib.utils.threadpool.LiveRoomThreadPool;
import com.youku.laifeng.baseutil.networkevent.NetworkEvents;
import com.youku.laifeng.baseutil.networkevent.NetworkState;
import com.youku.laifeng.baseutil.networkevent.event.NetworkChangeEvent;
import com.youku.laifeng.baseutil.utils.LogUtil;
import com.youku.laifeng.baseutil.utils.MD5Util;
import com.youku.laifeng.baseutil.utils.StringUtil;
import com.youku.laifeng.baseutil.widget.CircleImageView;
import com.youku.laifeng.baseutil.widget.dialog.WaitingProgressDialog;
import com.youku.laifeng.baseutil.widget.toast.ToastUtil;
import com.youku.laifeng.lib.diff.bean.LFShare;
import com.youku.laifeng.lib.diff.service.common.IShare;
import com.youku.laifeng.lib.diff.service.replayroom.IMultiBroadcastReplayActivity;
import com.youku.laifeng.lib.gift.show.GiftBoxViewController;
import com.youku.laifeng.lib.gift.showframe.controller.BigGiftEffectController;
import com.youku.laifeng.lib.gift.showframe.frameAnimation.FrameAnimatorView;
import com.youku.laifeng.module.room.R;
import com.youku.laifeng.module.room.livehouse.viewer.helper.PraiseHelper;
import com.youku.laifeng.module.room.livehouse.widget.praiseview.HiPraiseAnimationView;
import com.youku.laifeng.module.room.livehouse.widget.praiseview.HiPraise;
import com.youku.laifeng.module.room.replay.fragment.MultiReplayToolBarFragment;
import com.youku.laifeng.module.room.replay.model.ReplayMessageInfo;
import com.youku.laifeng.module.room.replay.api.MultiBroadcastApi;
import com.youku.laifeng.module.room.replay.util.MessagePool;
import com.youku.laifeng.module.room.replay.util.TimeUtil;
import com.youku.laifeng.module.roomwidgets.imareawidget.ui.danmaku.widget.ImAreaWidget;
import com.youku.laifeng.lib.roomwidgets.multilive.actorlist.ActorListFragment;
import com.youku.laifeng.module.roomwidgets.showlive.loading.LoadingViewLayout;
import com.youku.laifeng.module.roomwidgets.showlive.loading.ShadowMovingLoadingView;
import com.youku.laifeng.lfijkplayercore.IjkPlayerCore;
import com.youku.laifeng.playerwidget.controller.ReplayerController;
import com.youku.laifeng.playerwidget.view.LFPlayerView;

import de.greenrobot.event.EventBus;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStreamReader;
import java.lang.ref.WeakReference;
import java.nio.charset.Charset;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicLong;

import master.flame.danmaku.ui.widget.DanmakuView;

import org.json.JSONException;
import org.json.JSONObject;

public class MultiBroadcastReplayActivity extends BaseActivity implements View.OnClickListener, MessageReceiver, MultiReplayToolBarFragment.PlaybackListener, ReplayerController.ControllerCallback {
    /**
     * Checked at the top of every method: when AndroidInstantRuntime.support reports a handler for
     * the method's key, the call is handed to ipc$dispatch with the receiver and arguments, and
     * the local body below is skipped.
     */
    private static transient /* synthetic */ IpChange $ipChange;
    private static String TAG = "MultiBroadcastReplayActivity";
    LFPlayerView replayVideoView;
    ShadowMovingLoadingView videoLoadingView;
    DanmakuView danmakuView;
    FrameAnimatorView frameAnimatorView;
    LinearLayout mTopShowGiftLayout;
    LinearLayout mBottomShowGiftLayout;
    RelativeLayout mShowGiftLayout;
    CircleImageView mImageViewAvatar;
    TextView mTextViewNickName;
    TextView descriptionTextView;
    TextView completeTextView;
    RelativeLayout replayCompleteRoot;
    LoadingViewLayout loadingView;
    View closeButton;

    FrameLayout gameContainer;
    Handler mHandler;

    IShare shareService;
    IMultiBroadcastReplayActivity replayService;

    private ReplayInfo replayInfo;
    private BeanUserInfo mUserInfo;

    private String replayDataId;
    private String currentUserId;
    private NetworkEvents networkListener;
    /**
     * Absolute position on the message timeline, in the same units as screenStartTime and the file
     * startTime/endTime ranges. It is written by messageInfoSuccess and onProgressSynced and read
     * by the loader task on the thread pool, so it is atomic.
     */
    private AtomicLong currentPlayTime = new AtomicLong(0);
    /**
     * Timeline value that matches player position 0, taken from the message index.
     * onProgressSynced adds the player position to it. It stays 0 if the index response carries no
     * model.
     */
    private AtomicLong screenStartTime = new AtomicLong(0);
    /**
     * Index of message files, with each file's order number and time range. It stays null until
     * the message-info request succeeds, and while it is null loadMessageFiles and
     * onProgressSynced do nothing.
     */
    private ReplayMessageInfo messageInfo;
    /**
     * Written from download callbacks and scanned by the loader task, so a concurrent map is used.
     * An entry appears only after its file has downloaded, and the loader polls this map until the
     * file it needs is present.
     */
    private Map<ReplayMessageInfo.FilesEntity, File> downloadedFiles = new ConcurrentHashMap<>();
    /**
     * True while a loader task is running, and also before the first load finishes.
     * onProgressSynced requests another load only when it is false. The flag is set inside the
     * task rather than at submission, so calls made before the task starts still see the old
     * value.
     */
    private AtomicBoolean fileLoadDone = new AtomicBoolean(true);
    /**
     * Set once, in finish. The loader task then stops reading lines and stops polling, and failed
     * downloads are no longer retried.
     */
    private AtomicBoolean finishing = new AtomicBoolean(false);
    /**
     * True after the file whose order equals the file count has been parsed, or after a next-file
     * request runs past the end. While true, onProgressSynced requests no next-file load.
     */
    private AtomicBoolean lastFileLoaded = new AtomicBoolean(false);
    private ReplayerController playerController;
    /**
     * Mirrors ScreenActionEvent. Gift messages are dropped while it is false.
     */
    private boolean mIsScreenOn = true;
    /**
     * Player duration captured in onPlaying and shown, formatted, on the completion screen. It
     * stays 0 if playback never reached onPlaying.
     */
    private volatile long duration = 0;
    /**
     * elapsedRealtime of the last back press that showed the exit tip, or 0 before any press.
     * handleBackPress compares against it.
     */
    private long lastBackPressTime = 0;
    private boolean placeholderFlag = false;

    private ImAreaWidget imAreaWidget;
    /**
     * Built on the first startReplay call and released in onDestroy. It is null before the replay
     * record arrives.
     */
    private GiftBoxViewController giftShowController;
    /**
     * Replaced on every initGiftViews call and bound to frameAnimatorView, where large gift
     * animations play.
     */
    private BigGiftEffectController mBigGiftEffectController;
    private HiPraiseAnimationView praiseAnimationView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        if (AndroidInstantRuntime.support($ipChange, "24035")) {
            $ipChange.ipc$dispatch("24035", new Object[]{this, savedInstanceState});
            return;
        }

        // The replay id extra is required. A missing intent is treated as a programming error and
        // fails at once.
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        if (intent == null) {
            throw new IllegalStateException("MultiBroadcastReplayActivity' getIntent() must not be null.");
        }

        replayDataId = intent.getExtras().getString("intent.replay.data.id");
        // An empty or missing id closes the screen with a toast, before any receiver, listener or
        // view is set up.
        if (TextUtils.isEmpty(replayDataId)) {
            ToastUtil.showToast(this, "房间数据有误!");
            finish();
            return;
        }
        // The current user's id is kept so that praise events sent by this same user can be
        // skipped.
        mUserInfo = UserInfo.getInstance().getUserInfo();
        currentUserId = mUserInfo.getId();

        // Registration comes before the request below, so the @Receiver responses (types 48, 49
        // and 50) can reach this instance.
        MessageSender.getInstance().addReceiver(this);
        EventBus.getDefault().register(this);

        // Unregistered in onDestroy.
        networkListener = new NetworkEvents(this);
        networkListener.register();
        mHandler = new Handler();

        // Views must be bound before initPlayerController, because the controller is handed
        // replayVideoView.
        initView();

        // Player setup can fail with an ordinary exception, or with UnsatisfiedLinkError when
        // native code cannot be linked. UnsatisfiedLinkError is an Error, so it needs its own
        // catch. Both cases end the screen with an unsupported-device toast.
        try {
            initPlayerController();
        } catch (Exception e) {
            TLog.loge("LF.PlayerException", "MultiBroadcastReplayActivity.initPlayerController exception : " + e.getMessage());
            ToastUtil.showToast(this, "该机型无法正常播放，请更换其他设备");
            finish();
            return;
        } catch (UnsatisfiedLinkError e) {
            TLog.loge("LF.PlayerException", "MultiBroadcastReplayActivity.initPlayerController UnsatisfiedLinkError : " + e.getMessage());
            ToastUtil.showToast(this, "该机型无法正常播放，请更换其他设备");
            finish();
            return;
        }

        // Starts the whole flow. The replay record comes back through success (type 48) or failed
        // (type 49). The replay and share services are looked up afterwards and are used by the
        // lifecycle and toolbar callbacks.
        MultiBroadcastApi.requestReplayInfo(this, replayDataId);
        replayService = ServiceLocator.getService(IMultiBroadcastReplayActivity.class);
        replayService.onCreate();
        shareService = ServiceLocator.getService(IShare.class);
    }

    private void initView() {
        if (AndroidInstantRuntime.support($ipChange, "24053")) {
            $ipChange.ipc$dispatch("24053", new Object[]{this});
            return;
        }

        gameContainer = (FrameLayout) findViewById(R.id.libgdxContainer);

        replayVideoView = (LFPlayerView) findViewById(R.id.replayVideoView);
        videoLoadingView = (ShadowMovingLoadingView) findViewById(R.id.replayVideoLoading);

        danmakuView = (DanmakuView) findViewById(R.id.danmu);

        frameAnimatorView = (FrameAnimatorView) findViewById(R.id.frameAnimationView);
        mTopShowGiftLayout = (LinearLayout) findViewById(R.id.topShowGiftLayout);
        mBottomShowGiftLayout = (LinearLayout) findViewById(R.id.bottomShowGiftLayout);
        mShowGiftLayout = (RelativeLayout) findViewById(R.id.showGiftLayout);

        mImageViewAvatar = (CircleImageView) findViewById(R.id.imageViewAvatar);
        mTextViewNickName = (TextView) findViewById(R.id.textViewNickName);
        descriptionTextView = (TextView) findViewById(R.id.textViewDescription);
        completeTextView = (TextView) findViewById(R.id.textViewComplete);
        replayCompleteRoot = (RelativeLayout) findViewById(R.id.replayCompleteRoot);

        loadingView = (LoadingViewLayout) findViewById(R.id.loadingView);
        closeButton = findViewById(R.id.btnClose);

        praiseAnimationView = (HiPraiseAnimationView) findViewById(R.id.praise_animation);

        // Each share button goes through onClick, which calls shareTo with that button's numeric
        // type.
        findViewById(R.id.bt_share_weixin).setOnClickListener(this);
        findViewById(R.id.bt_share_wchat).setOnClickListener(this);
        findViewById(R.id.bt_share_qq).setOnClickListener(this);
        findViewById(R.id.bt_share_qzone).setOnClickListener(this);
        findViewById(R.id.bt_share_sina).setOnClickListener(this);

        // The full-screen loading layout stays visible until onPlaying hides it.
        showLoading();

        initToolBarFragment();
        initImAreaWidget();
    }

    private void initToolBarFragment() {
        if (AndroidInstantRuntime.support($ipChange, "24068")) {
            $ipChange.ipc$dispatch("24068", new Object[]{this});
            return;
        }

        // The toolbar is added only when the fragment manager holds no fragments at all, so an
        // instance restored after recreation is not added a second time.
        if (getSupportFragmentManager().getFragments() == null || getSupportFragmentManager().getFragments().size() == 0) {
            getSupportFragmentManager()
                .beginTransaction()
                .add(R.id.toolBarHolder, new MultiReplayToolBarFragment(), MultiReplayToolBarFragment.class.getName())
                .commit();
        }
    }

    private void initPlayerController() {
        if (AndroidInstantRuntime.support($ipChange, "24094")) {
            $ipChange.ipc$dispatch("24094", new Object[]{this});
            return;
        }

        // The controller owns the IjkPlayerCore and renders into replayVideoView. This activity
        // gets its playback callbacks (onPlaying, onLoading, onEndLoading, onComplete, onError,
        // onInterrupt) through setCallback. init runs last, after the player, view and callback
        // are in place.
        playerController = new ReplayerController();
        playerController.setPlayer(new IjkPlayerCore());
        playerController.setPlayerView(replayVideoView);
        playerController.setCallback(this);
        playerController.init();
    }

    private void initImAreaWidget() {
        if (AndroidInstantRuntime.support($ipChange, "24103")) {
            $ipChange.ipc$dispatch("24103", new Object[]{this});
            return;
        }

        // Danmaku widget that draws chat and horn lines. disableInteractions turns it off;
        // startReplay and enableInteractions turn it back on.
        imAreaWidget = new ImAreaWidget();
        imAreaWidget.setDanmakuView(danmakuView);
    }

    @Override
    protected void beforeSetContentViewOperation() {
        if (AndroidInstantRuntime.support($ipChange, "24104")) {
            $ipChange.ipc$dispatch("24104", new Object[]{this});
            return;
        }

        super.beforeSetContentViewOperation();
        // Translucent window format is set before the content view is inflated.
        getWindow().setFormat(PixelFormat.TRANSLUCENT);
        // On devices with a smart bar, the navigation bar is hidden; the flag exists only from API
        // 14.
        if (SmartBarUtils.hasSmartBar()) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
                getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_HIDE_NAVIGATION);
            }
        }
    }

    @Override
    protected int currentActivityLayoutId() {
        if (AndroidInstantRuntime.support($ipChange, "24116")) {
            return (int) $ipChange.ipc$dispatch("24116", new Object[]{this});
        } else {
            return R.layout.lf_activity_multibroadcast_replay;
        }
    }

    @Receiver(type = 48)
    public void success(DataSet message) {
        if (AndroidInstantRuntime.support($ipChange, "24138")) {
            $ipChange.ipc$dispatch("24138", new Object[]{this, message});
            return;
        }

        // Replay record response. Only room type 9 is accepted. For that type, the message-index
        // request and playback start together, so the video can begin before any message file has
        // been parsed.
        ReplayInfo either = message.get(ReplayInfo.class, "model");

        if (either != null) {
            if (either.room.type == 9) {
                MultiBroadcastApi.requestReplayMessageInfo(this, StringUtil.valueOf(either.room.id), StringUtil.valueOf(either.replay.screenId));
                startReplay(either);
            } else {
                ToastUtil.showToast(this, "房间类型不正确!");
            }
        } else {
            // A missing model shows a toast and closes the screen after a 1000 ms delay. The delay
            // is dropped if onDestroy clears the handler first.
            ToastUtil.showToast(this, "回放数据为空!");
            mHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (AndroidInstantRuntime.support($ipChange, "25329")) {
                        $ipChange.ipc$dispatch("25329", new Object[]{this});
                        return;
                    }

                    finish();
                }
            }, 1000);
        }
    }

    private void startReplay(ReplayInfo either) {
        if (AndroidInstantRuntime.support($ipChange, "24144")) {
            $ipChange.ipc$dispatch("24144", new Object[]{this, either});
            return;
        }

        // Kept for sharing, comments, shop, actor list, the completion view and the message
        // handlers; most of these return early while it is null.
        replayInfo = either;

        // The anchor avatar is loaded into the loading layout only when a face URL exists.
        if (!TextUtils.isEmpty(either.anchor.faceUrl)) {
            loadingView.asyncBitmapLoad(either.anchor.faceUrl);
        }

        // Playback starts 500 ms later through the handler. onDestroy's removeCallbacksAndMessages
        // drops it if the screen closes first.
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (AndroidInstantRuntime.support($ipChange, "25191")) {
                    $ipChange.ipc$dispatch("25191", new Object[]{this});
                    return;
                }

                if (either != null && either.replay != null) {
                    playerController.setPlayUrl(either.replay.replayUrl);
                    playerController.play();
                }
            }
        }, 500);

        initGiftViews(either);

        // Chat display is switched on only once a valid record has arrived.
        if (imAreaWidget != null) {
            imAreaWidget.setEnable(true);
        }
    }

    private void initGiftViews(ReplayInfo either) {
        if (AndroidInstantRuntime.support($ipChange, "24150")) {
            $ipChange.ipc$dispatch("24150", new Object[]{this, either});
            return;
        }

        // The gift box controller is built once, with the room type. Later calls keep the existing
        // one, while the big-gift controller is replaced.
        if (giftShowController == null) {
            giftShowController
                = new GiftBoxViewController(this, mShowGiftLayout, mBottomShowGiftLayout, mTopShowGiftLayout, either.room.type);
        }
        mBigGiftEffectController = new BigGiftEffectController(this);
        mBigGiftEffectController.setmFrameAnimatorView(frameAnimatorView);
        // Starts with the full-width layout. LibgdxFragmentCanShow events adjust it later.
        adjustFrameAnimatorLayout(0);
    }

    private void adjustFrameAnimatorLayout(int marginEnd) {
        if (AndroidInstantRuntime.support($ipChange, "24159")) {
            $ipChange.ipc$dispatch("24159", new Object[]{this, marginEnd});
            return;
        }

        if (frameAnimatorView != null) {
            DisplayMetrics displayMetrics = new DisplayMetrics();
            int screenWidth = 0;

            WindowManager windowManager = (WindowManager) getSystemService(Context.WINDOW_SERVICE);

            windowManager.getDefaultDisplay().getMetrics(displayMetrics);
            // On API 17 and later, the width is the real display size including system bars.
            // Earlier versions use the metrics width instead. The height below always comes from
            // the metrics.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                Point point = new Point();
                windowManager.getDefaultDisplay().getRealSize(point);
                screenWidth = point.x;
            } else {
                screenWidth = displayMetrics.widthPixels;
            }

            android.view.ViewGroup.MarginLayoutParams mp
                = (android.view.ViewGroup.MarginLayoutParams) frameAnimatorView.getLayoutParams();
            // Width is the screen width minus marginEnd, height keeps a 4:3 ratio, and the top
            // margin pins the view to the bottom of the display. Example: real width 1080 px,
            // margin 0 and metrics height 1920 give a 1080 × 810 view with topMargin 1110.
            mp.width = screenWidth - marginEnd;
            mp.height = mp.width * 3 / 4;
            mp.topMargin = displayMetrics.heightPixels - mp.height;
            frameAnimatorView.setLayoutParams(mp);
        }
    }

    public void onEventMainThread(BalloonEffectEvents.LibgdxFragmentCanShow event) {
        if (AndroidInstantRuntime.support($ipChange, "24174")) {
            $ipChange.ipc$dispatch("24174", new Object[]{this, event});
            return;
        }

        // When the event reports the container shown, the animator spans the full width. Otherwise
        // it is narrowed by 245 dp, converted to pixels.
        if (event.isShow()) {
            adjustFrameAnimatorLayout(0);
        } else {
            adjustFrameAnimatorLayout(UIUtil.dip2px(245));
        }
    }

    public void onEventBackgroundThread(ImDownEvents.MultOtherPraiseResponseEvent event) {
        if (AndroidInstantRuntime.support($ipChange, "24184")) {
            $ipChange.ipc$dispatch("24184", new Object[]{this, event});
            return;
        }

        // Runs on an EventBus background thread. Parse failures are only logged.
        String args = event.args;
        try {
            JSONObject jsonObject = new JSONObject(args);
            JSONObject body = jsonObject.optJSONObject("body");
            String uid = body.getString("u");
            if (!TextUtils.isEmpty(uid)) {
                // Praise sent by the current user is ignored.
                if (uid.equals(currentUserId)) {
                    return;
                }
                // Adds one praise animation per count in c, or none when c is missing and optInt
                // returns 0. Example: a body with another user's u and c = 3 adds three HiPraise
                // items.
                int multi = body.optInt("c");// 点赞个数
                for (int i = 0; i < multi; i++) {
                    praiseAnimationView.addPraise(new HiPraise(PraiseHelper.getPraiseBitmap(false)));
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Receiver(type = 49)
    public void failed(DataSet message) {
        if (AndroidInstantRuntime.support($ipChange, "24199")) {
            $ipChange.ipc$dispatch("24199", new Object[]{this, message});
            return;
        }

        LFHttpClient.OkHttpResponse either = message.get(LFHttpClient.OkHttpResponse.class, "model");

        // A negative code means the request never got an HTTP answer. The replay-record request is
        // retried 10 s later, using the id carried in the extra string.
        if (either.code < 0) {
            ToastUtil.showToast(this, "网络异常, 请检查网络");
            scheduleReloadReplay(message.getString("extra"));
        } else if ("REPLAY_DELETEED".equals(either.responseCode)) {
            if (TextUtils.isEmpty(either.responseMessage)) {
                ToastUtil.showToast(this, "来晚了，该视频已经被删除");
            } else {
                ToastUtil.showToast(this, either.responseMessage);
            }

            mHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (AndroidInstantRuntime.support($ipChange, "25284")) {
                        $ipChange.ipc$dispatch("25284", new Object[]{this});
                        return;
                    }

                    finish();
                }
            }, 1000);
        } else {
            // Any other failure only shows a toast, and the screen stays open without playback.
            if (TextUtils.isEmpty(either.responseMessage)) {
                ToastUtil.showToast(this, "请求回放数据失败");
            } else {
                ToastUtil.showToast(this, either.responseMessage);
            }
        }
    }

    /**
     * One-shot retry. If the new attempt again reaches failed with a negative code, another retry
     * is scheduled, so attempts repeat every 10 s while that condition lasts. Pending retries are
     * dropped in onDestroy.
     */
    private void scheduleReloadReplay(final String replayDataId) {
        if (AndroidInstantRuntime.support($ipChange, "24209")) {
            $ipChange.ipc$dispatch("24209", new Object[]{this, replayDataId});
            return;
        }

        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (AndroidInstantRuntime.support($ipChange, "25238")) {
                    $ipChange.ipc$dispatch("25238", new Object[]{this});
                    return;
                }

                MultiBroadcastApi.requestReplayInfo(MultiBroadcastReplayActivity.this, replayDataId);
            }
        }, 10000);
    }

    private void showLoading() {
        if (AndroidInstantRuntime.support($ipChange, "24211")) {
            $ipChange.ipc$dispatch("24211", new Object[]{this});
            return;
        }

        UIUtil.setGone(false, loadingView);
    }

    private void hideLoading() {
        if (AndroidInstantRuntime.support($ipChange, "24221")) {
            $ipChange.ipc$dispatch("24221", new Object[]{this});
            return;
        }

        UIUtil.setGone(true, loadingView);
    }

    private void hideVideoLoading() {
        if (AndroidInstantRuntime.support($ipChange, "24244")) {
            $ipChange.ipc$dispatch("24244", new Object[]{this});
            return;
        }

        UIUtil.setGone(true, videoLoadingView);
    }

    @Receiver(type = 50)
    public void messageInfoSuccess(DataSet message) {
        if (AndroidInstantRuntime.support($ipChange, "24252")) {
            $ipChange.ipc$dispatch("24252", new Object[]{this, message});
            return;
        }

        // Message-index response. On success, the index's start time becomes the timeline origin.
        if (message.getBoolean("result")) {
            messageInfo = message.get(ReplayMessageInfo.class, "model");
            if (screenStartTime != null && messageInfo != null) {
                screenStartTime.set(messageInfo.screenStartTime);
            }
            // currentPlayTime and MessagePool.ST both start at the origin, so the first load picks
            // the file that covers the beginning of the replay.
            currentPlayTime.set(screenStartTime.get());
            MessagePool.ST.set(screenStartTime.get());
            if (messageInfo != null) {
                // All files are queued for download at once. loadMessageFiles(false) then waits on
                // its pool thread for the file covering currentPlayTime.
                downloadAllFiles(messageInfo);
                loadMessageFiles(false);
            }
        } else {
            LFHttpClient.OkHttpResponse either =
                message.get(LFHttpClient.OkHttpResponse.class, "model");
            // The server message is shown when present; otherwise a default toast is shown and the
            // raw response body is logged.
            if (TextUtils.isEmpty(either.responseMessage)) {
                ToastUtil.showToast(this, "请求IM数据流失败.");
                LogUtil.e(TAG, either.responseBody);
            } else {
                ToastUtil.showToast(this, either.responseMessage);
                LogUtil.e(TAG, either.responseMessage);
            }

            // The failed request's room and screen ids come back in the extra bundle. A retry
            // after 10 s is scheduled only when both are non-empty.
            Bundle bundle = message.get(Bundle.class, "extra");

            String roomId = null;
            String screenId = null;
            if (bundle != null) {
                roomId = bundle.getString("roomId");
                screenId = bundle.getString("screenId");
            }

            if (!TextUtils.isEmpty(roomId) && !TextUtils.isEmpty(screenId)) {
                retryLoadReplay(roomId, screenId);
            }
        }
    }

    public void onEventMainThread(NetworkChangeEvent networkEvent) {
        if (AndroidInstantRuntime.support($ipChange, "24257")) {
            $ipChange.ipc$dispatch("24257", new Object[]{this, networkEvent});
            return;
        }

        // Wi-Fi and mobile show the same connected toast. Any other type, including no connection,
        // shows the disconnected toast.
        NetworkState.ConnectivityType type = networkEvent.getConnectivityType();
        if (type == NetworkState.ConnectivityType.WIFI) {
            ToastUtil.showToast(this, "网络连接成功");
        } else if (type == NetworkState.ConnectivityType.MOBILE) {
            ToastUtil.showToast(this, "网络连接成功");
        } else {
            ToastUtil.showToast(this, "网络连接失败");
        }
    }

    private void loadMessageFiles(final boolean hasNext) {
        if (AndroidInstantRuntime.support($ipChange, "24264")) {
            $ipChange.ipc$dispatch("24264", new Object[]{this, hasNext});
            return;
        }

        // Nothing is loaded without an index, or when the index lists no files.
        if (messageInfo == null || messageInfo.files == null || messageInfo.files.size() <= 0) {
            return;
        }
        // Parsing runs on the live-room thread pool because the task can block: it polls every 50
        // ms until the file it needs has been downloaded.
        LiveRoomThreadPool.getInstance().execute(new PriorityRunnable() {
            @Override
            public void run() {
                if (AndroidInstantRuntime.support($ipChange, "25209")) {
                    $ipChange.ipc$dispatch("25209", new Object[]{this});
                    return;
                }

                // Picks the file whose time range covers the current timeline position, falling
                // back to order 1.
                int fileOrder = findFileOrderByTime(currentPlayTime.get());

                // Marks a load as running, so onProgressSynced does not request another until it
                // is cleared below.
                fileLoadDone.set(true);

                // hasNext loads the file after the current one. Example: with 3 files and the
                // position inside file 3, the order becomes 4, which is past the end. The last
                // file is then marked loaded and nothing is read.
                if (hasNext) {
                    fileOrder += 1;
                    if (fileOrder > messageInfo.files.size()) {
                        lastFileLoaded.set(true);
                        fileLoadDone.set(false);
                        return;
                    }
                }

                // Loops until the file for fileOrder is in downloadedFiles, sleeping 50 ms between
                // checks. The only exits are one read attempt, whatever its outcome, and finishing
                // being set.
                while (true) {
                    if (downloadedFiles.size() != 0) {
                        // find file
                        File file = findFileByOrder(fileOrder);
                        if (file != null) {
                            BufferedReader bufferedReader = null;
                            try {
                                // Lines are read with the platform default charset.
                                LogUtil.d(TAG, "loadFile2Memery::fileOrder:" + fileOrder);
                                //从文件中读取班聊数据
                                bufferedReader =
                                    new BufferedReader(new InputStreamReader(new FileInputStream(file), Charset.defaultCharset()));
                                String str;
                                while ((str = bufferedReader.readLine()) != null) {
                                    // Stops partway through the file when the screen is closing.
                                    if (finishing.get()) {
                                        break;
                                    }
                                    str = str.trim();
                                    // Each line is a timestamp followed by a JSON object. The text
                                    // before the first brace is parsed as the key, and the text
                                    // from the brace on is stored. Example: a line starting 120500
                                    // followed by a JSON object is offered under key 120500. Lines
                                    // that start with a brace, or contain none, are skipped.
                                    int cmdEndPos = str.indexOf("{");
                                    if (cmdEndPos > 0) {
                                        MessagePool.offer(
                                            StringUtil.parse2Long(str.substring(0, cmdEndPos).trim()), str.substring(cmdEndPos));
                                    }
                                }
                                // Called once after every line of the file has been offered.
                                MessagePool.offerLast();

                                // The file whose order equals the file count counts as the last
                                // one. Loading any other file clears the flag, so next-file loads
                                // can continue after a backward reload.
                                if (fileOrder == messageInfo.files.size()) {
                                    lastFileLoaded.set(true);
                                } else {
                                    lastFileLoaded.set(false);
                                }

                                // Clearing the flag lets onProgressSynced request loads again.
                                fileLoadDone.set(false);
                            } catch (FileNotFoundException e) {
                                e.printStackTrace();
                                downloadFile(findFilesEntityByOrder(fileOrder));
                                fileLoadDone.set(false);
                            } catch (Exception e) {
                                e.printStackTrace();
                                fileLoadDone.set(false);
                            } finally {
                                if (bufferedReader != null) {
                                    try {
                                        bufferedReader.close();
                                    } catch (IOException e) {
                                        e.printStackTrace();
                                    }
                                }
                            }

                            // Leaves the polling loop after one read attempt.
                            break;
                        }
                    }
                    // Sleeping between polls keeps the wait from spinning the CPU. Once finishing
                    // is set, the task ends without reading.
                    if (!finishing.get()) {
                        try {
                            Thread.sleep(50);
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                    } else {
                        return;
                    }
                }

            }
        });
    }

    private int findFileOrderByTime(long playTime) {
        if (AndroidInstantRuntime.support($ipChange, "24279")) {
            return (int) $ipChange.ipc$dispatch("24279", new Object[]{this, playTime});
        }

        // Linear scan with inclusive bounds, where the first match wins. Example: ranges 0–999
        // (order 1) and 1000–1999 (order 2) map 1000 to order 2. A time outside every range
        // returns 1.
        int fileOrder = 1;
        for (int i = 0; i < messageInfo.files.size(); i++) {
            ReplayMessageInfo.FilesEntity entity = messageInfo.files.get(i);
            if (playTime <= entity.endTime && playTime >= entity.startTime) {
                fileOrder = entity.fileOrder;
                break;
            }
        }

        return fileOrder;
    }

    private ReplayMessageInfo.FilesEntity findFilesEntityByOrder(int fileOrder) {
        if (AndroidInstantRuntime.support($ipChange, "24290")) {
            return (ReplayMessageInfo.FilesEntity) $ipChange.ipc$dispatch("24290", new Object[]{this, fileOrder});
        }

        // Searches only downloaded entries, so it returns null for a file whose download has not
        // completed.
        ReplayMessageInfo.FilesEntity found = null;
        for (ReplayMessageInfo.FilesEntity entity : downloadedFiles.keySet()) {
            if (fileOrder == (entity.fileOrder)) {
                found = entity;
                break;
            }
        }

        return found;
    }

    private void retryLoadReplay(final String roomId, final String screenId) {
        if (AndroidInstantRuntime.support($ipChange, "24299")) {
            $ipChange.ipc$dispatch("24299", new Object[]{this, roomId, screenId});
            return;
        }

        // One-shot re-request of the message index after 10 s. If it fails again with both ids
        // present, messageInfoSuccess schedules the next attempt.
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (AndroidInstantRuntime.support($ipChange, "25251")) {
                    $ipChange.ipc$dispatch("25251", new Object[]{this});
                    return;
                }

                MultiBroadcastApi.requestReplayMessageInfo(MultiBroadcastReplayActivity.this, roomId, screenId);
            }
        }, 10000);
    }

    private File findFileByOrder(int fileOrder) {
        if (AndroidInstantRuntime.support($ipChange, "24305")) {
            return (File) $ipChange.ipc$dispatch("24305", new Object[]{this, fileOrder});
        }

        // Returns null until the download for that order has completed, which keeps the loader
        // polling.
        File file = null;
        for (ReplayMessageInfo.FilesEntity entity : downloadedFiles.keySet()) {
            if (fileOrder == entity.fileOrder) {
                file = downloadedFiles.get(entity);
                break;
            }
        }
        return file;
    }

    private void downloadAllFiles(ReplayMessageInfo messageInfo) {
        if (AndroidInstantRuntime.support($ipChange, "24312")) {
            $ipChange.ipc$dispatch("24312", new Object[]{this, messageInfo});
            return;
        }

        // Starts one asynchronous download per listed file. Downloads may finish in any order, and
        // the map is keyed by entry, not by position.
        if (messageInfo.files != null && messageInfo.files.size() > 0) {
            for (int i = 0; i < messageInfo.files.size(); i++) {
                downloadFile(messageInfo.files.get(i));
            }
        }
    }

    private void downloadFile(final ReplayMessageInfo.FilesEntity filesEntity) {
        if (AndroidInstantRuntime.support($ipChange, "24319")) {
            $ipChange.ipc$dispatch("24319", new Object[]{this, filesEntity});
            return;
        }

        // Files go to the app-private multi_replay_files directory, which CacheCleaner deletes
        // when the screen is destroyed.
        LFHttpClient.ParamsBuilder builder = new LFHttpClient.ParamsBuilder();
        builder.add("isDownload", true);
        builder.add("download_file_dir", getDir("multi_replay_files", 0).getAbsolutePath());

        LFHttpClient.getInstance().downloadFileAsync(this, filesEntity.fileUrl, builder.build(), new LFHttpClient
            .RequestListener<File>() {
            @Override
            public void onCompleted(LFHttpClient.OkHttpResponse<File> response) {
                if (AndroidInstantRuntime.support($ipChange, "25264")) {
                    $ipChange.ipc$dispatch("25264", new Object[]{this, response});
                    return;
                }

                // Only successful downloads are recorded. The loader task sees them on its next 50
                // ms poll.
                if (response.isSuccess()) {
                    downloadedFiles.put(filesEntity, response.response);
                }
            }

            @Override
            public void onException(LFHttpClient.OkHttpResponse<File> response) {
                if (AndroidInstantRuntime.support($ipChange, "25268")) {
                    $ipChange.ipc$dispatch("25268", new Object[]{this, response});
                    return;
                }

                // Builds this URL's temporary file name: the MD5 of the URL, then the extension
                // from the last dot, then .tmp. Example: a URL ending in chat.txt gives the MD5
                // text followed by .txt.tmp. Any such leftover is deleted before retrying.
                String ext = response.url.substring(response.url.lastIndexOf("."));
                String filename = MD5Util.ToMD5(response.url) + ext + ".tmp";
                File file = new File(getDir("multi_replay_files", 0), filename);

                if (file.exists()) {
                    file.delete();
                }

                // No retry once the screen is finishing. Otherwise the same file is tried again 10
                // s after each failure, until a download succeeds or the handler is cleared in
                // onDestroy.
                if (finishing.get()) {
                    return;
                }
                mHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        downloadFile(filesEntity);
                    }
                }, 10 * 1000);
            }
        });
    }

    @Override
    public void play() {
        if (AndroidInstantRuntime.support($ipChange, "24332")) {
            $ipChange.ipc$dispatch("24332", new Object[]{this});
            return;
        }

        // start is issued only when the player is not already playing, and pause only when it is,
        // so repeated calls do nothing.
        if ((playerController != null) && !playerController.isPlaying()) {
            playerController.start();
        }
    }

    @Override
    public void pause() {
        if (AndroidInstantRuntime.support($ipChange, "24335")) {
            $ipChange.ipc$dispatch("24335", new Object[]{this});
            return;
        }

        if ((playerController != null) && playerController.isPlaying()) {
            playerController.pause();
        }
    }

    /**
     * Clear-screen mode turns chat off and discards gift effects. onClearOff turns chat back on
     * but does not rebuild gift views that were removed.
     */
    @Override
    public void onClearOn() {
        if (AndroidInstantRuntime.support($ipChange, "24342")) {
            $ipChange.ipc$dispatch("24342", new Object[]{this});
            return;
        }

        disableInteractions();
    }

    @Override
    public void onClearOff() {
        if (AndroidInstantRuntime.support($ipChange, "24354")) {
            $ipChange.ipc$dispatch("24354", new Object[]{this});
            return;
        }

        enableInteractions();
    }

    @Override
    public void share() {
        if (AndroidInstantRuntime.support($ipChange, "24373")) {
            $ipChange.ipc$dispatch("24373", new Object[]{this});
            return;
        }

        // Does nothing until the replay record has arrived.
        if (replayInfo == null) {
            return;
        }

        // The modal wait dialog is closed in both the success and the error callback.
        WaitingProgressDialog.show(this, "请稍后", true, true);

        // Share data is fetched for code 9 with the room and screen ids. The result map supplies
        // the topic and the per-channel URLs, and the share service is opened with mode 6.
        ShareUtils.get(9, replayInfo.room.id,
            replayInfo.replay.screenId, new ShareUtils.GetResultListener() {
                @Override
                public void onSuc(final HashMap<String, String> shareInfo) {
                    if (AndroidInstantRuntime.support($ipChange, "25302")) {
                        $ipChange.ipc$dispatch("25302", new Object[]{this, shareInfo});
                        return;
                    }

                    WaitingProgressDialog.close();

                    if (shareInfo != null) {
                        // The anchor's nickname is formatted into the title.
                        final String title = String.format("%1s的综娱节目回放", replayInfo.anchor.nickName);
                        final String content = shareInfo.get("shareTopic");

                        try {
                            LFShare share = new LFShare();
                            share.title = title;
                            share.content = content;
                            share.coverUrl = replayInfo.anchor.faceUrl;
                            share.weixin_url = shareInfo.get("weixin_url");
                            share.weibo_url = shareInfo.get("weibo_url");
                            share.other_url = shareInfo.get("other_url");

                            shareService.share(MultiBroadcastReplayActivity.this, 6, share);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }

                @Override
                public void onErr(final String errorMsg) {
                    if (AndroidInstantRuntime.support($ipChange, "25305")) {
                        $ipChange.ipc$dispatch("25305", new Object[]{this, errorMsg});
                        return;
                    }

                    WaitingProgressDialog.close();
                    if (!TextUtils.isEmpty(errorMsg)) {
                        ToastUtil.showToast(MultiBroadcastReplayActivity.this, errorMsg);
                    }
                }
            });
    }

    @Override
    public void comment() {
        if (AndroidInstantRuntime.support($ipChange, "24385")) {
            $ipChange.ipc$dispatch("24385", new Object[]{this});
            return;
        }

        // Notifies the replay service, then asks the app, through EventBus, to open the dynamic
        // detail page with the whole replay record as a serializable extra.
        if (replayInfo != null) {
            replayService.comment();

            Bundle bundle = new Bundle();
            bundle.putSerializable("replay_info", replayInfo);
            EventBus.getDefault()
                .post(new AppEvents.AppInnerProtocolEvent(this, "lf://dynamic_detail_page", bundle));
        }
    }

    @Override
    public void onShop() {
        if (AndroidInstantRuntime.support($ipChange, "24398")) {
            $ipChange.ipc$dispatch("24398", new Object[]{this});
            return;
        }

        // Passes the room master id and the screen id, as strings, to the replay service's shop
        // entry.
        if (replayInfo != null) {
            replayService.shop(this, StringUtil.valueOf(replayInfo.room.masterId),
                StringUtil.valueOf(replayInfo.replay.screenId));
        }
    }

    @Override
    public void onAnchorList() {
        if (AndroidInstantRuntime.support($ipChange, "24407")) {
            $ipChange.ipc$dispatch("24407", new Object[]{this});
            return;
        }

        if (replayInfo == null) {
            return;
        }
        // Builds a minimal room info that holds only the room id. Together with the replay id,
        // that is all the actor list receives.
        MultiBroadcastRoomInfo roomInfo = new MultiBroadcastRoomInfo();
        MultiBroadcastRoomInfo.RoomBean roomBean = new MultiBroadcastRoomInfo.RoomBean();
        roomBean.setId(replayInfo.room.id);
        roomInfo.setRoom(roomBean);
        ActorListFragment.showInReplay(this, roomInfo, replayDataId);
    }

    @Override
    public void releasePlayer() {
        if (AndroidInstantRuntime.support($ipChange, "24437")) {
            $ipChange.ipc$dispatch("24437", new Object[]{this});
            return;
        }

        // Stops and frees the player, then switches to the completion screen.
        if (playerController != null) {
            playerController.stop();
            playerController.release();

            showReplayCompleteView();
        }
    }

    private void showReplayCompleteView() {
        if (AndroidInstantRuntime.support($ipChange, "24441")) {
            $ipChange.ipc$dispatch("24441", new Object[]{this});
            return;
        }

        LogUtil.d("MMM", "<-- showReplayCompleteView -->");
        // Interactions are cleared first, even when an incomplete record keeps the completion view
        // from being shown.
        disableInteractions();

        if (replayInfo == null || replayInfo.anchor == null || replayInfo.user == null) {
            return;
        }

        // The loading layout is reset, made visible again and given the anchor avatar, while the
        // completion panel is filled in.
        loadingView.reset();
        UIUtil.setGone(false, loadingView);
        loadingView.asyncBitmapLoad(replayInfo.anchor.faceUrl);

        ImageLoader.getInstance().displayImage(replayInfo.anchor.faceUrl, mImageViewAvatar);
        mTextViewNickName.setText(replayInfo.anchor.nickName);
        // The duration comes from onPlaying and is formatted by TimeUtil. The viewer count is the
        // replay's uv value.
        completeTextView.setText(String.format("直播回放已结束,时长 %1$s  %2$s人看过",
            TimeUtil.millionSecondToTime(duration), StringUtil.valueOf(replayInfo.replay.uv)));
        // The description row is shown only when the replay has text, and hidden otherwise.
        if (!TextUtils.isEmpty(replayInfo.replay.content)) {
            UIUtil.setGone(false, descriptionTextView);
            descriptionTextView.setText(replayInfo.replay.content);
        } else {
            UIUtil.setGone(true, descriptionTextView);
        }

        UIUtil.setGone(false, replayCompleteRoot);

        // The close button gets its listener only here, once the completion panel is visible.
        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (AndroidInstantRuntime.support($ipChange, "25322")) {
                    $ipChange.ipc$dispatch("25322", new Object[]{this, v});
                    return;
                }

                finish();
            }
        });
    }

    @Override
    public void onClick(View v) {
        if (AndroidInstantRuntime.support($ipChange, "24446")) {
            $ipChange.ipc$dispatch("24446", new Object[]{this, v});
            return;
        }

        // Each share button maps to its own numeric share type. Clicks from other views are
        // ignored.
        int id = v.getId();
        if (id == R.id.bt_share_weixin) {
            shareTo(4);
        } else if (id == R.id.bt_share_wchat) {
            shareTo(5);
        } else if (id == R.id.bt_share_qq) {
            shareTo(3);
        } else if (id == R.id.bt_share_qzone) {
            shareTo(2);
        } else if (id == R.id.bt_share_sina) {
            shareTo(1);
        }
    }

    private void shareTo(final int sharetype) {
        if (AndroidInstantRuntime.support($ipChange, "24464")) {
            $ipChange.ipc$dispatch("24464", new Object[]{this, sharetype});
            return;
        }

        // Unlike share, this path puts the chosen type and the raw result map into a Bundle on
        // share.extra, and opens the share service with mode 7.
        WaitingProgressDialog.show(this, "请稍后", true, true);

        ShareUtils.get(9, replayInfo.room.id,
            replayInfo.replay.screenId, new ShareUtils.GetResultListener() {
                @Override
                public void onSuc(final HashMap<String, String> shareInfo) {
                    if (AndroidInstantRuntime.support($ipChange, "25318")) {
                        $ipChange.ipc$dispatch("25318", new Object[]{this, shareInfo});
                        return;
                    }

                    WaitingProgressDialog.close();

                    if (shareInfo != null) {
                        final String title = String.format("%1s的综娱节目回放", replayInfo.anchor.nickName);
                        final String content = shareInfo.get("shareTopic");

                        try {
                            Bundle bundle = new Bundle();
                            bundle.putInt("SHARE_TYPE", sharetype);
                            bundle.putSerializable("replay_share_data", shareInfo);
                            LFShare share = new LFShare();
                            share.title = title;
                            share.content = content;
                            share.coverUrl = replayInfo.anchor.faceUrl;
                            share.extra = bundle;

                            shareService.share(MultiBroadcastReplayActivity.this, 7,
                                share);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }

                @Override
                public void onErr(final String errorMsg) {
                    if (AndroidInstantRuntime.support($ipChange, "25321")) {
                        $ipChange.ipc$dispatch("25321", new Object[]{this, errorMsg});
                        return;
                    }

                    WaitingProgressDialog.close();
                    if (!TextUtils.isEmpty(errorMsg)) {
                        ToastUtil.showToast(MultiBroadcastReplayActivity.this, errorMsg);
                    }
                }
            });
    }

    public void pageClose(View view) {
        if (AndroidInstantRuntime.support($ipChange, "24483")) {
            $ipChange.ipc$dispatch("24483", new Object[]{this, view});
            return;
        }

        finish();
    }

    @Override
    public int getMaxProgress() {
        if (AndroidInstantRuntime.support($ipChange, "24503")) {
            return (int) $ipChange.ipc$dispatch("24503", new Object[]{this});
        }

        // Player values are long milliseconds, narrowed to int for the PlaybackListener methods.
        return (int) playerController.getDuration();
    }

    @Override
    public int getCurrentProgress() {
        if (AndroidInstantRuntime.support($ipChange, "24530")) {
            return (int) $ipChange.ipc$dispatch("24530", new Object[]{this});
        }

        // Current player position in milliseconds, logged on each call.
        int progress = (int) playerController.getCurrentPosition();
        LogUtil.e("MMM", "--progress-->" + progress);
        return progress;
    }

    @Override
    public int getSecondaryProgress() {
        if (AndroidInstantRuntime.support($ipChange, "24536")) {
            return (int) $ipChange.ipc$dispatch("24536", new Object[]{this});
        }

        // Buffered (playable) duration, reported as the secondary progress.
        return (int) playerController.getPlayableDuration();
    }

    @Override
    public void seekTo(int progress) {
        if (AndroidInstantRuntime.support($ipChange, "24546")) {
            $ipChange.ipc$dispatch("24546", new Object[]{this, progress});
            return;
        }

        // Only the player moves. The message pool catches up on the next onProgressSynced, which
        // reloads when the new time falls outside the pool.
        playerController.seekTo(progress);
    }

    @Override
    public boolean onProgressSynced() {
        if (AndroidInstantRuntime.support($ipChange, "24561")) {
            return (boolean) $ipChange.ipc$dispatch("24561", new Object[]{this});
        }

        // Returns false until both the player and the message index exist, or when the index lists
        // no files. Otherwise it syncs and returns true.
        if (playerController == null || messageInfo == null) {
            return false;
        }
        if (messageInfo.files != null && messageInfo.files.size() <= 0) {
            return false;
        }

        LogUtil.d("MMM",
            String.format(
                "播放进度" +
                    ":duration:%1$s;currentPosition:%2$s",
                StringUtil.valueOf(playerController.getDuration()),
                StringUtil.valueOf(playerController.getCurrentPosition())));

        // The player position is floored to a multiple of 500 ms and added to the origin. Example:
        // origin 1,000,000 and position 1,234 give 1,000,000 + 2 × 500 = 1,001,000, and every
        // position from 1,000 to 1,499 maps to that same key.
        long position = screenStartTime.get() + (playerController.getCurrentPosition() / 500) * 500;
        currentPlayTime.set(position);

        // Inside the pool: once playback passes the middle, the older half is dropped and the next
        // file is loaded. This needs more than one file, no load running, and the last file not
        // yet parsed.
        if (MessagePool.isInPool(currentPlayTime.get())) {
            LogUtil.d("MMM", "--- isInPool ---");
            if (MessagePool.isInPostMiddle(currentPlayTime.get())) {
                LogUtil.d("MMM", "--- isInPostMiddle --1--");
                if (messageInfo.files.size() > 1
                        && !fileLoadDone.get() && !lastFileLoaded.get()) {
                    LogUtil.d("MMM", "--- isInPostMiddle --2--");
                    MessagePool.removeHeadHalf();
                    loadMessageFiles(true);
                }
            }
        } else {
            // Outside the pool, for example after a seek, with no load running: the pool is
            // emptied, rebased at the current time and refilled from the file covering it. Replays
            // with a single file skip this.
            if (!fileLoadDone.get() && messageInfo.files.size() > 1) {
                LogUtil.d("MMM", "--- MessagePool.clear ---");
                MessagePool.clear();
                MessagePool.ST.set(currentPlayTime.get());
                loadMessageFiles(false);
            }
        }

        // Each due entry is a JSON object with name and args. Only the first element of args is
        // forwarded, and entries with an empty name or empty args are skipped.
        List<String> value = MessagePool.peek(currentPlayTime.get());
        if (value != null && value.size() > 0) {
            LogUtil.d("MMM", "--- MessagePool.peek ---" + value.size());
            com.alibaba.fastjson.JSONObject json;
            for (int i = 0; i < value.size(); i++) {
                json = com.alibaba.fastjson.JSONObject.parseObject(value.get(i));
                String cmd = json.getString("name");
                String args = "";
                JSONArray argsArray = json.getJSONArray("args");
                if (argsArray != null && argsArray.size() > 0) {
                    args = argsArray.getJSONObject(0).toJSONString();
                }

                if (!TextUtils.isEmpty(args) && !TextUtils.isEmpty(cmd)) {
                    try {
                        // Exceptions from posting are caught per message, so one failing entry
                        // does not stop the rest of the batch.
                        SocketIOClient.getInstance().postEvent2Bussiness(cmd, args);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        }

        return true;
    }

    @Override
    protected void onDestroy() {
        if (AndroidInstantRuntime.support($ipChange, "24588")) {
            $ipChange.ipc$dispatch("24588", new Object[]{this});
            return;
        }

        // The clear-screen flag is a static field, so it is reset here; otherwise it would carry
        // over to the next screen that reads it.
        ViewerLiveConstants.clearScreenFlag = false;

        // Deletes the downloaded message files on a separate thread, so the main thread does not
        // wait on disk I/O.
        clearCacheAsync();
        releaseImAreaWidget();
        releaseGiftController();

        if (playerController != null) {
            playerController.release();
        }
        if (networkListener != null) {
            networkListener.unregister();
        }
        super.onDestroy();

        // MessagePool is used through static calls, so it outlives this instance and is emptied
        // here.
        clearMessagePool();

        MessageSender.getInstance().removeReceiver(this);
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }

        if (mHandler != null) {
            // Drops pending delayed work: the delayed playback start, request retries and download
            // retries.
            mHandler.removeCallbacksAndMessages(null);
        }

        // Shuts down the LiveRoomThreadPool that ran the loader tasks.
        LiveRoomThreadPool.releaseAndShutdown();
    }

    private void releaseGiftController() {
        if (AndroidInstantRuntime.support($ipChange, "24612")) {
            $ipChange.ipc$dispatch("24612", new Object[]{this});
            return;
        }

        if (giftShowController != null) {
            giftShowController.release();
            giftShowController = null;
        }
    }

    private void clearMessagePool() {
        if (AndroidInstantRuntime.support($ipChange, "24647")) {
            $ipChange.ipc$dispatch("24647", new Object[]{this});
            return;
        }

        MessagePool.clear();
    }

    private void disableInteractions() {
        if (AndroidInstantRuntime.support($ipChange, "24656")) {
            $ipChange.ipc$dispatch("24656", new Object[]{this});
            return;
        }

        // The gift handler reads this static flag and drops gifts while it is set.
        ViewerLiveConstants.clearScreenFlag = true;

        if (imAreaWidget != null) {
            imAreaWidget.setEnable(false);
        }
        // Other components learn of clear-screen mode through ClearScreenEvent(1).
        EventBus.getDefault()
            .post(new ViewerLiveEvents.ClearScreenEvent(1));
        // Pending and playing gift effects are discarded, not paused.
        if (mBigGiftEffectController != null) {
            mBigGiftEffectController.removeFrameAnimatorView();
            mBigGiftEffectController.clearShowMessage();
        }
        if (giftShowController != null) {
            giftShowController.removeAllGiftBoxViews();
            giftShowController.clearGiftMessage();
        }
    }

    private void enableInteractions() {
        if (AndroidInstantRuntime.support($ipChange, "24690")) {
            $ipChange.ipc$dispatch("24690", new Object[]{this});
            return;
        }

        // Resets only the flag, the chat widget and the ResumeScreenEvent(1) broadcast. Gift views
        // removed earlier are not restored.
        ViewerLiveConstants.clearScreenFlag = false;

        if (imAreaWidget != null) {
            imAreaWidget.setEnable(true);
        }
        EventBus.getDefault()
            .post(new ViewerLiveEvents.ResumeScreenEvent(1));
    }

    private void releaseImAreaWidget() {
        if (AndroidInstantRuntime.support($ipChange, "24719")) {
            $ipChange.ipc$dispatch("24719", new Object[]{this});
            return;
        }

        if (imAreaWidget != null) {
            imAreaWidget.release();
        }
    }

    private void clearCacheAsync() {
        if (AndroidInstantRuntime.support($ipChange, "24739")) {
            $ipChange.ipc$dispatch("24739", new Object[]{this});
            return;
        }

        // A short-lived thread is started for the cleanup.
        final HandlerThread thread = new HandlerThread("clear-cache");
        thread.start();

        // Both tasks go to the same looper, so quit runs only after CacheCleaner has finished, and
        // the thread then ends.
        new Handler(thread.getLooper()).post(new CacheCleaner(this));
        new Handler(thread.getLooper()).post(new Runnable() {
            @Override
            public void run() {
                thread.quit();
            }
        });
    }

    @Override
    public void onOpening() {
        if (AndroidInstantRuntime.support($ipChange, "24761")) {
            $ipChange.ipc$dispatch("24761", new Object[]{this});
            return;
        }
    }

    @Override
    public void onPlaying() {
        if (AndroidInstantRuntime.support($ipChange, "24784")) {
            $ipChange.ipc$dispatch("24784", new Object[]{this});
            return;
        }

        // Ignored before the player and views are set up.
        if (playerController == null || videoLoadingView == null) {
            return;
        }

        hideVideoLoading();

        // Hides both loading layouts and records the duration for the completion screen.
        duration = playerController.getDuration();

        hideLoading();

        // Broadcasts message type 51 through MessageSender once playback is under way.
        MessageSender.getInstance().sendMessage(51);
    }

    @Override
    public void onLoading() {
        if (AndroidInstantRuntime.support($ipChange, "24869")) {
            $ipChange.ipc$dispatch("24869", new Object[]{this});
            return;
        }

        if (playerController == null || videoLoadingView == null) {
            return;
        }

        // Shows the video loading view while the player buffers; onEndLoading and onPlaying hide
        // it.
        UIUtil.setGone(false, videoLoadingView);
    }

    @Override
    public void onEndLoading() {
        if (AndroidInstantRuntime.support($ipChange, "24891")) {
            $ipChange.ipc$dispatch("24891", new Object[]{this});
            return;
        }

        if (playerController == null || videoLoadingView == null) {
            return;
        }

        hideVideoLoading();
    }

    @Override
    public void onComplete() {
        if (AndroidInstantRuntime.support($ipChange, "24897")) {
            $ipChange.ipc$dispatch("24897", new Object[]{this});
            return;
        }

        // Completion is only announced on EventBus. The completion view itself is shown by
        // releasePlayer.
        EventBus.getDefault().post(new ViewerLiveEvents.PlayerCompleteEvent());
    }

    @Override
    public void onError() {
        if (AndroidInstantRuntime.support($ipChange, "24921")) {
            $ipChange.ipc$dispatch("24921", new Object[]{this});
            return;
        }

        // A stream the player cannot decode ends the screen after a toast.
        ToastUtil.showToast(this, "视频流解析失败");
        finish();
    }

    @Override
    public void onInterrupt() {
        if (AndroidInstantRuntime.support($ipChange, "24948")) {
            $ipChange.ipc$dispatch("24948", new Object[]{this});
            return;
        }

        // Interruptions are only announced on EventBus.
        EventBus.getDefault().post(new ViewerLiveEvents.PlayerInterruptEvent());
    }

    @Override
    protected void onStop() {
        if (AndroidInstantRuntime.support($ipChange, "24967")) {
            $ipChange.ipc$dispatch("24967", new Object[]{this});
            return;
        }

        super.onStop();
        // Pauses the player and the praise animation while the screen is hidden. onStart resumes
        // the player, and onResume restarts the praise animation.
        if (playerController != null) {
            playerController.pause();
        }

        praiseAnimationView.stop();
    }

    @Override
    protected void onStart() {
        if (AndroidInstantRuntime.support($ipChange, "24991")) {
            $ipChange.ipc$dispatch("24991", new Object[]{this});
            return;
        }

        super.onStart();
        if (playerController != null) {
            playerController.start();
        }
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        if (AndroidInstantRuntime.support($ipChange, "25011")) {
            return (boolean) $ipChange.ipc$dispatch("25011", new Object[]{this, event});
        }

        // Only back key-down events are intercepted. The key-up and all other keys go to the
        // default dispatch.
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK
                && event.getAction() == KeyEvent.ACTION_DOWN) {
            return handleBackPress();
        }

        return super.dispatchKeyEvent(event);
    }

    private boolean handleBackPress() {
        if (AndroidInstantRuntime.support($ipChange, "25019")) {
            return (boolean) $ipChange.ipc$dispatch("25019", new Object[]{this});
        }

        // Two presses within 2000 ms close the screen. Example: a press at 10,000 ms shows the
        // tip; a press at 11,500 (1,500 later) finishes; a press at 12,500 (2,500 later) shows the
        // tip again. The event is consumed in every case.
        if (SystemClock.elapsedRealtime() - lastBackPressTime > 2000) {
            Toast.makeText(this, R.string.main_exit_replay_tips, Toast.LENGTH_SHORT).show();
            lastBackPressTime = SystemClock.elapsedRealtime();
        } else {
            finish();
        }
        return true;
    }

    @Override
    public void finish() {
        if (AndroidInstantRuntime.support($ipChange, "25042")) {
            $ipChange.ipc$dispatch("25042", new Object[]{this});
            return;
        }

        // Set first, so the loader task and download retries stop before the player is torn down.
        finishing.set(true);
        // Other components are told the screen is leaving, and SocketIOClient's message info is
        // cleared before the player is released.
        EventBus.getDefault().post(new ViewerLiveEvents.PreLeaveEvent());
        SocketIOClient.getInstance().setMessageInfo(null);
        stopAndReleasePlayer();
        super.finish();
    }

    private void stopAndReleasePlayer() {
        if (AndroidInstantRuntime.support($ipChange, "25054")) {
            $ipChange.ipc$dispatch("25054", new Object[]{this});
            return;
        }

        if (playerController != null) {
            // currentThreadTimeMillis measures this thread's CPU time, so the logged figure is CPU
            // time spent in stop and release, not wall time.
            long before = SystemClock.currentThreadTimeMillis();
            playerController.stop();
            playerController.release();
            long after = SystemClock.currentThreadTimeMillis();
            LogUtil.e("MMM", "--- during ---" + (after - before));
        }
    }

    public void onEventMainThread(ImDownEvents.HornMessageEvent event) {
        if (AndroidInstantRuntime.support($ipChange, "25077")) {
            $ipChange.ipc$dispatch("25077", new Object[]{this, event});
            return;
        }

        String args = event.args;
        try {
            // Ignored until the replay record arrives, because the sender check needs
            // replayInfo.user.
            if (replayInfo == null) {
                return;
            }
            JSONObject obj = new JSONObject(args).optJSONObject("body");
            String message = obj.optString("m");
            String nickName = obj.optString("n");
            Long senderId = obj.optLong("i");
            // Body fields m, n and i give the text, the nickname and the sender id. Messages from
            // anyone other than the replay record's user are drawn light. Horn lines use the
            // lf_color_ffd855 resource.
            boolean isLight = (replayInfo.user.id != senderId.longValue());
            if (imAreaWidget != null) {
                imAreaWidget
                    .showMessage(nickName + " : " + message, getResources().getColor(R.color.lf_color_ffd855), 1, isLight);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public void onEventMainThread(ImDownEvents.ChatMessageEvent event) {
        if (AndroidInstantRuntime.support($ipChange, "25084")) {
            $ipChange.ipc$dispatch("25084", new Object[]{this, event});
            return;
        }

        String args = event.args;
        try {
            if (replayInfo == null) {
                return;
            }
            JSONObject obj = new JSONObject(args).optJSONObject("body");
            String message = obj.optString("m");
            String nickName = obj.optString("n");
            Long senderId = obj.optLong("i");
            // Same parsing and sender check as horn messages, drawn with the lf_color_ffffff
            // resource.
            boolean isLight = (replayInfo.user.id != senderId.longValue());
            if (imAreaWidget != null) {
                imAreaWidget
                    .showMessage(nickName + " : " + message, getResources().getColor(R.color.lf_color_ffffff), 1, isLight);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public void onEventMainThread(LiveRoomEvents.ScreenActionEvent event) {
        if (AndroidInstantRuntime.support($ipChange, "25095")) {
            $ipChange.ipc$dispatch("25095", new Object[]{this, event});
            return;
        }

        // Controls whether incoming gifts are shown.
        mIsScreenOn = event.mScreenOn;
    }

    public void onEvent(final ImDownEvents.SendStarImEvent event) {
        if (AndroidInstantRuntime.support($ipChange, "25103")) {
            $ipChange.ipc$dispatch("25103", new Object[]{this, event});
            return;
        }

        // Only logged; nothing is drawn.
        LogUtil.i(TAG, "<<<<<<<<<SendStarImEvent--event args = " + event.args);
    }

    public void onEvent(final ImDownEvents.SendGiftEvent event) {
        if (AndroidInstantRuntime.support($ipChange, "25114")) {
            $ipChange.ipc$dispatch("25114", new Object[]{this, event});
            return;
        }

        LogUtil.i(TAG, "SendGiftEvent[]>>>> event args = " + event.args);

        // Delivered on the posting thread. Gifts are dropped in clear-screen mode, before the
        // replay record arrives, and while the screen is off.
        if (ViewerLiveConstants.clearScreenFlag) {
            return;
        }

        if (replayInfo != null && mIsScreenOn) {
            long anchorId = replayInfo.anchor.id;
            long masterId = replayInfo.room.masterId;
            // One GiftMessage feeds both the gift box list and the big-gift effect, keyed by the
            // anchor id and the room master id; the room-type-9 check is passed as a flag.
            GiftMessage message = new GiftMessage(mUserInfo, event.args, anchorId + "");
            giftShowController.addNewGiftMessage(message, anchorId + "", replayInfo.room.type == 9, true);
            mBigGiftEffectController
                .addGiftShowMessage(message, StringUtil.valueOf(replayInfo.anchor.id), StringUtil
                    .valueOf(masterId), true);
        }
    }

    public void onEventMainThread(EnterRoomLogicEvents.SingleEnterRoomEvent event) {
        if (AndroidInstantRuntime.support($ipChange, "25123")) {
            $ipChange.ipc$dispatch("25123", new Object[]{this, event});
            return;
        }

        // Entering a room through the single-room logic closes this replay.
        LogUtil.d(TAG, "EnterRoomLogicEvents.SingleEnterRoomEvent finish");
        finish();
    }

    @Override
    protected void onPause() {
        if (AndroidInstantRuntime.support($ipChange, "25126")) {
            $ipChange.ipc$dispatch("25126", new Object[]{this});
            return;
        }

        super.onPause();
        // The replay service and the chat widget follow the activity's pause and resume.
        replayService.onPause(this);
        if (imAreaWidget != null) {
            imAreaWidget.pause();
        }
    }

    @Override
    protected void onResume() {
        if (AndroidInstantRuntime.support($ipChange, "25131")) {
            $ipChange.ipc$dispatch("25131", new Object[]{this});
            return;
        }

        super.onResume();

        // The praise animation stopped in onStop is restarted here.
        praiseAnimationView.start();
        replayService.onResume(this);
        if (imAreaWidget != null) {
            imAreaWidget.resume();
        }
    }

    @Override
    public Context getContext() {
        if (AndroidInstantRuntime.support($ipChange, "24573")) {
            return (android.content.Context) $ipChange.ipc$dispatch("24573", new Object[]{this});
        } else {
            return this;
        }
    }

    @Override
    public boolean loadingRetrySupport() {
        if (AndroidInstantRuntime.support($ipChange, "24324")) {
            return (boolean) $ipChange.ipc$dispatch("24324", new Object[]{this});
        } else {
            // The loading layout offers no retry action.
            return false;
        }
    }

    /**
     * Deletes every top-level file in the multi_replay_files directory, then the directory itself.
     * The context is held weakly so the cleanup thread does not keep a destroyed activity
     * reachable.
     */
    public static class CacheCleaner implements Runnable {
        private static transient /* synthetic */ IpChange $ipChange;
        WeakReference<Context> mContextRef;

        public CacheCleaner(Context context) {
            mContextRef = new WeakReference<>(context);
        }

        @Override
        public void run() {
            if (AndroidInstantRuntime.support($ipChange, "25168")) {
                $ipChange.ipc$dispatch("25168", new Object[]{this});
                return;
            }

            // Does nothing once the context has been collected.
            if (mContextRef == null || mContextRef.get() == null) {
                return;
            }

            File dir = mContextRef.get().getDir("multi_replay_files", 0);
            if (dir == null || !dir.exists()) {
                return;
            }

            // listFiles may return null when the directory cannot be read; then only the directory
            // delete is attempted.
            File[] files = dir.listFiles();

            if (files != null && files.length > 0) {
                for (File file : files) {
                    if (file != null) {
                        file.delete();
                    }
                }
            }

            // Runs last, after the directory's files have been removed.
            dir.delete();
        }
    }
}

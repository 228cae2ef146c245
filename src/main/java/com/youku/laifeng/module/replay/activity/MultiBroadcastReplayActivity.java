/*
 * Plays back a recorded multi-host broadcast and replays its recorded chat, gift, star and praise
 * traffic in step with the video. A replay id from the intent is used to request replay info,
 * which arrives as message type 48, or 49 on failure. Success starts the video through a
 * ReplayerController and requests the message-file index, which arrives as type 50. Each indexed
 * file is downloaded into a private cache directory and read on a pool thread into the shared
 * MessagePool, keyed by timestamp. running() turns the player position into a timeline time, swaps
 * file data in the pool when needed, and hands due messages to SocketIOClient as IM events. Atomic
 * flags shared by the main thread, the loader thread and download callbacks coordinate loading,
 * and finish() sets the exit flag that ends every polling loop and retry.
 */
package com.youku.laifeng.module.replay.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.PixelFormat;
import android.graphics.Point;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.SystemClock;
import android.support.v4.app.FragmentTransaction;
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
import com.badlogic.gdx.backends.android.AndroidFragmentApplication;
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
import com.youku.laifeng.baselib.service.LaifengService;
import com.youku.laifeng.baselib.support.http.LFHttpClient;
import com.youku.laifeng.baselib.support.im.socketio.SocketIOClient;
import com.youku.laifeng.baselib.support.model.BeanUserInfo;
import com.youku.laifeng.baselib.support.model.MultiBroadcastRoomInfo;
import com.youku.laifeng.baselib.support.model.ReplayInfo;
import com.youku.laifeng.baselib.support.model.UserInfo;
import com.youku.laifeng.baselib.support.model.chatdata.GiftMessage;
import com.youku.laifeng.baselib.support.model.chatdata.StarMessage;
import com.youku.laifeng.baselib.support.msg.DataSet;
import com.youku.laifeng.baselib.support.msg.MessageReceiver;
import com.youku.laifeng.baselib.support.msg.MessageSender;
import com.youku.laifeng.baselib.support.msg.Receiver;
import com.youku.laifeng.baselib.utils.ShareUtils;
import com.youku.laifeng.baselib.utils.SmartBarUtils;
import com.youku.laifeng.baselib.utils.UIUtil;
import com.youku.laifeng.baselib.utils.threadpool.LiveRoomThreadPool;
import com.youku.laifeng.baselib.utils.threadpool.PriorityRunnable;
import com.youku.laifeng.baseutil.networkevent.NetworkEvents;
import com.youku.laifeng.baseutil.networkevent.NetworkState;
import com.youku.laifeng.baseutil.networkevent.event.NetworkChangeEvent;
import com.youku.laifeng.baseutil.utils.MyLog;
import com.youku.laifeng.baseutil.utils.SecurityMD5;
import com.youku.laifeng.baseutil.utils.StringUtils;
import com.youku.laifeng.baseutil.widget.CircleImageView;
import com.youku.laifeng.baseutil.widget.dialog.WaitingProgressDialog;
import com.youku.laifeng.baseutil.widget.toast.ToastUtil;
import com.youku.laifeng.lfijkplayercore.IjkPlayerCore;
import com.youku.laifeng.lib.diff.bean.LFShare;
import com.youku.laifeng.lib.diff.service.common.IShare;
import com.youku.laifeng.lib.diff.service.replayroom.IMultiBroadcastReplayActivity;
import com.youku.laifeng.lib.gift.show.GiftBoxViewController;
import com.youku.laifeng.lib.gift.showframe.controller.BigGiftEffectController;
import com.youku.laifeng.lib.gift.showframe.frameAnimation.FrameAnimatorView;
import com.youku.laifeng.module.imareawidget.common.danmu.deprecated.DanmuHelper;
import com.youku.laifeng.module.replay.api.MultiBroadcastApi;
import com.youku.laifeng.module.replay.fragment.MultiReplayToolBarFragment;
import com.youku.laifeng.module.replay.model.ReplayMessageInfo;
import com.youku.laifeng.module.replay.util.MessagePool;
import com.youku.laifeng.module.replay.util.TimeUtil;
import com.youku.laifeng.module.room.R;
import com.youku.laifeng.module.room.livehouse.viewer.helper.PraiseHelper;
import com.youku.laifeng.module.room.livehouse.widget.box2d.Box2DFragment;
import com.youku.laifeng.module.room.livehouse.widget.praiseview.HiPraise;
import com.youku.laifeng.module.room.livehouse.widget.praiseview.HiPraiseAnimationView;
import com.youku.laifeng.module.roomwidgets.multilive.actorlist.ActorListFragment;
import com.youku.laifeng.module.roomwidgets.showlive.loading.LoadingViewLayout;
import com.youku.laifeng.module.roomwidgets.showlive.loading.ShadowMovingLoadingView;
import com.youku.laifeng.playerwidget.constant.Orientation;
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
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicLong;

import master.flame.danmaku.ui.widget.DanmakuView;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 多人直播回放页
 */
public class MultiBroadcastReplayActivity extends BaseActivity implements ReplayerController.OnStateListener, MultiReplayToolBarFragment.IToolBarControl,
        MessageReceiver, AndroidFragmentApplication.Callbacks, View.OnClickListener {

    private static String TAG = MultiBroadcastReplayActivity.class.getSimpleName();

    /**
     * Bundle key under which shareByType stores the raw share-data map it got back.
     */
    public static final String REPLAY_SHARE_DATA = "replay_share_data";

    /**
     * Name of the private app directory that receives downloaded message files; onDestroy deletes
     * its contents through ClearCacheTask.
     */
    private final static String FILE_CACHE_DIR = "multi_replay_files";

    /**
     * Read from the intent extra in onCreate, and reused by anchorList; an empty value makes the
     * activity finish at once.
     */
    private String replayId;
    /**
     * Current position on the message timeline: the screen start time plus the player position
     * rounded down to a 500 ms step. The loader thread reads it to choose which file to load.
     */
    private AtomicLong mCurrentTime = new AtomicLong(0);
    /**
     * Timeline origin taken from the message info's screenStartTime; it stays 0 until type 50
     * succeeds.
     */
    private AtomicLong mScreenStartTime = new AtomicLong(0);
    /**
     * Filled from download callbacks and read by the loader thread, so it is a concurrent map.
     * Lookups scan the keys by fileOrder, and an entity appears here only after its download
     * succeeded.
     */
    private Map<ReplayMessageInfo.FilesEntity, File> mFileEntity2FileMap = new ConcurrentHashMap<>();
    /**
     * True while a file is being read into the pool. It starts true, so running() cannot start a
     * reload or next-file load before the first loadFile2Memery run clears it.
     */
    private AtomicBoolean mLoad2FileFlag = new AtomicBoolean(true);
    /**
     * Set in finish(); the loader loop, the line reader and the download retry all check it to
     * stop.
     */
    private AtomicBoolean mExitFlag = new AtomicBoolean(false);
    /**
     * True once the last file has been read, or once a next-file load finds no further file; it
     * stops running() from asking for more next-file loads.
     */
    private AtomicBoolean mLastFileLoadFlag = new AtomicBoolean(false);

    // 屏幕是否处于点亮状态
    private boolean mIsScreenOn = true;
    /**
     * Player duration captured in onPlaying and shown in the completion text; volatile because it
     * is written and read across callbacks.
     */
    private volatile long mTotalProgressValue = 0;

    /**
     * Alternates on every star added, so consecutive stars enter from opposite sides.
     */
    private boolean mIsLeft;
    /**
     * Id of the logged-in user; praise events from this id are not animated.
     */
    private String mLoginUserId;
    private BigGiftEffectController mBigGiftEffectController;
    private Box2DFragment box2DFragment;
    private BeanUserInfo mUserInfo;
    private GiftBoxViewController mGiftBoxViewController;
    private NetworkEvents mNetWorkEvents;

    private DanmuHelper danmuHelper;
    private ReplayerController mReplayerController;


    /**
     * Main-thread handler created in onCreate and used for every delayed task here; onDestroy
     * removes all its pending callbacks, which also cancels pending retries.
     */
    Handler mHandler;
    /**
     * Service hook given lifecycle calls (onCreate, onPause, onResume) and the comment and shop
     * actions.
     */
    IMultiBroadcastReplayActivity iDiffThis;
    IShare iShare;

    private ReplayInfo mReplayInfo;
    private ReplayMessageInfo mReplayMessageInfo;
    private HiPraiseAnimationView mHiPraiseAnimationView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Setup order matters: receivers and event subscriptions come first so replies are not
        // missed, initView comes before initPlayerController because the controller needs the
        // player view, and the replay-info request is only sent once the player exists.
        super.onCreate(savedInstanceState);

        Intent intent = getIntent();
        if (intent != null) {
            // Without a replay id nothing can be requested, so the activity shows a toast and
            // finishes early.
            replayId = intent.getExtras().getString("intent.replay.data.id");
            if (TextUtils.isEmpty(replayId)) {
                ToastUtil.showToast(this, "房间数据有误!");
                finish();
                return;
            }
        } else {
            throw new IllegalStateException("MultiBroadcastReplayActivity' getIntent() must not be null.");
        }

        mUserInfo = UserInfo.getInstance().getUserInfo();
        mLoginUserId = mUserInfo.getId();

        // Registers for the typed messages handled by the @Receiver methods (48, 49 and 50);
        // onDestroy removes the receiver again.
        MessageSender.getInstance().addReceiver(this);
        EventBus.getDefault().register(this);

        mNetWorkEvents = new NetworkEvents(this);
        mNetWorkEvents.register();

        mHandler = new Handler();

        initView();

        // UnsatisfiedLinkError is an Error, not an Exception, so it needs its own catch; both
        // cases finish the activity with a toast instead of crashing.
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

        // The reply arrives asynchronously through success (type 48) or failed (type 49).
        MultiBroadcastApi.requestReplayInfo(this, replayId);

        iDiffThis = LaifengService.getService(IMultiBroadcastReplayActivity.class);
        iDiffThis.onCreate();

        iShare = LaifengService.getService(IShare.class);

    }

    FrameLayout mlibGDXContainer;

    LFPlayerView mReplayVideoView;

    ShadowMovingLoadingView mReplayVideoLoading;

    DanmakuView mDanmu;

    FrameAnimatorView mFrameAnimationView;
    LinearLayout mTopShowGiftLayout;
    LinearLayout mBottomShowGiftLayout;
    RelativeLayout mShowGiftLayout;


    CircleImageView mImageViewAvatar;
    TextView mTextViewNickName;
    TextView mTextViewDescription;
    TextView mTextViewComplete;
    RelativeLayout mReplayCompleteRoot;

    LoadingViewLayout mLoadingView;
    View mBtnClose;

    /**
     * Binds views, wires the share buttons to onClick, shows the full loading view until onPlaying
     * hides it, then adds the toolbar, the danmu helper and the Box2D fragment.
     */
    private void initView() {
        mlibGDXContainer = (FrameLayout) findViewById(R.id.libgdxContainer);
        mReplayVideoView = (LFPlayerView) findViewById(R.id.replayVideoView);
        mReplayVideoLoading = (ShadowMovingLoadingView) findViewById(R.id.replayVideoLoading);
        mDanmu = (DanmakuView) findViewById(R.id.danmu);
        mFrameAnimationView = (FrameAnimatorView) findViewById(R.id.frameAnimationView);
        mTopShowGiftLayout = (LinearLayout) findViewById(R.id.topShowGiftLayout);
        mBottomShowGiftLayout = (LinearLayout) findViewById(R.id.bottomShowGiftLayout);
        mShowGiftLayout = (RelativeLayout) findViewById(R.id.showGiftLayout);
        mImageViewAvatar = (CircleImageView) findViewById(R.id.imageViewAvatar);
        mTextViewNickName = (TextView) findViewById(R.id.textViewNickName);
        mTextViewDescription = (TextView) findViewById(R.id.textViewDescription);
        mTextViewComplete = (TextView) findViewById(R.id.textViewComplete);
        mReplayCompleteRoot = (RelativeLayout) findViewById(R.id.replayCompleteRoot);
        mLoadingView = (LoadingViewLayout) findViewById(R.id.loadingView);
        mBtnClose = findViewById(R.id.btnClose);

        mHiPraiseAnimationView = (HiPraiseAnimationView) findViewById(R.id.praise_animation);
        findViewById(R.id.bt_share_weixin).setOnClickListener(this);
        findViewById(R.id.bt_share_wchat).setOnClickListener(this);
        findViewById(R.id.bt_share_qq).setOnClickListener(this);
        findViewById(R.id.bt_share_qzone).setOnClickListener(this);
        findViewById(R.id.bt_share_sina).setOnClickListener(this);

        showLoading();
        initToolBarView();
        initDammuView();
        initBalloonLibGdx();
    }


    /**
     * The toolbar fragment is added only when the manager holds no fragments, so a restored
     * activity does not get a second toolbar on top of the restored one.
     */
    private void initToolBarView() {
        if (getSupportFragmentManager().getFragments() == null || getSupportFragmentManager().getFragments().size() == 0) {
            getSupportFragmentManager().beginTransaction().add(R.id.toolBarHolder, new MultiReplayToolBarFragment(), MultiReplayToolBarFragment.class.getName()).commit();
        }
    }

    /**
     * Configures an ijk-based player core in landscape and registers this activity as state
     * listener, so onPlaying, onLoading and the other callbacks below are driven by the
     * controller; init() is called last, after all settings.
     */
    private void initPlayerController() {
        mReplayerController = new ReplayerController();
        mReplayerController.setPlayerCore(new IjkPlayerCore());
        mReplayerController.setPlayerView(mReplayVideoView);
        mReplayerController.setOrientation(Orientation.LANDSCAPE);
        mReplayerController.setStateListener(this);

        mReplayerController.init();
    }

    private void initDammuView() {
        danmuHelper = new DanmuHelper();
        danmuHelper.initDanmu(mDanmu);
    }

    @Override
    protected void beforeSetContentViewOperation() {
        super.beforeSetContentViewOperation();
        // Uses a translucent pixel format, and hides the navigation bar only on devices with a
        // smart bar on API 14 or later, where the flag exists.
        getWindow().setFormat(PixelFormat.TRANSLUCENT);
        // 有底部导航栏时隐藏导航栏
        if (SmartBarUtils.hasSmartBar() && Build.VERSION.SDK_INT >= 14) {
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_HIDE_NAVIGATION);
        }
    }

    @Override
    protected int currentActivityLayoutId() {
        return R.layout.lf_activity_multibroadcast_replay;
    }

    /**
     * Handles message type 48. Only a room whose type equals 9 goes on to request the message-file
     * index (reply type 50) and fill the UI; a null model shows a toast and finishes after 1
     * second so the toast can be seen.
     */
    @Receiver(type = 48)
    public void success(DataSet data) {
        final ReplayInfo replayInfo = data.get(ReplayInfo.class, "model");
        if (replayInfo != null) {
            if (9 == replayInfo.room.type) {
                MultiBroadcastApi.requestReplayMessageInfo(this, String.valueOf(replayInfo.room.id), String.valueOf(replayInfo.replay.screenId));
                updateUI(replayInfo);
            } else {
                ToastUtil.showToast(this, "房间类型不正确!");
            }
        } else {
            ToastUtil.showToast(this, "回放数据为空!");
            mHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    finish();
                }
            }, 1000);
        }
    }

    /**
     * Stores mReplayInfo, which many handlers below check before acting, loads the anchor face
     * into the loading view, and starts the stream 500 ms later on the main handler.
     */
    private void updateUI(final ReplayInfo replayInfo) {
        mReplayInfo = replayInfo;
        if (!TextUtils.isEmpty(replayInfo.anchor.faceUrl)) {
            mLoadingView.asyncBitmapLoad(replayInfo.anchor.faceUrl);
        }
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (replayInfo != null && replayInfo.replay != null) {
                    mReplayerController.setPlayUrl(replayInfo.replay.replayUrl);
                    mReplayerController.play();
                }
            }
        }, 500);

        updateGiftBoxViewController(replayInfo);

        if (danmuHelper != null) {
            danmuHelper.setEnable(true);
        }
    }

    /**
     * The gift box controller is created once and then kept, while a new big-gift controller is
     * made on every call; both are needed before gift events can be shown.
     */
    private void updateGiftBoxViewController(ReplayInfo replayInfo) {
        if (mGiftBoxViewController == null) {
            mGiftBoxViewController = new GiftBoxViewController(this, mShowGiftLayout, mBottomShowGiftLayout, mTopShowGiftLayout, replayInfo.room.type);
        }
        mBigGiftEffectController = new BigGiftEffectController(this);
        mBigGiftEffectController.setmFrameAnimatorView(mFrameAnimationView);

        setFrameAnimatorViewParams(0);
    }

    /**
     * Sizes the frame-animation view to the screen width minus offset, with a 4:3 aspect, and
     * places it at the bottom. Example: real width 1080, offset 0 gives width 1080 and height 810;
     * with heightPixels 1920 the top margin is 1110. On API 17 and later the real size, including
     * system bars, supplies the width.
     */
    private void setFrameAnimatorViewParams(int offset) {
        if (mFrameAnimationView != null) {
            DisplayMetrics dm;
            dm = new DisplayMetrics();
            WindowManager wm = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
            wm.getDefaultDisplay().getMetrics(dm);
            int width = 0;
            if (android.os.Build.VERSION.SDK_INT >= 17) {
                Point ptSize = new Point();
                wm.getDefaultDisplay().getRealSize(ptSize);
                width = ptSize.x;
            } else {
                width = dm.widthPixels;
            }
            ViewGroup.MarginLayoutParams frameAnimViewLayoutParams = (ViewGroup.MarginLayoutParams) mFrameAnimationView.getLayoutParams();
            frameAnimViewLayoutParams.width = width - offset;
            frameAnimViewLayoutParams.height = frameAnimViewLayoutParams.width * 3 / 4;
            frameAnimViewLayoutParams.topMargin = dm.heightPixels - frameAnimViewLayoutParams.height;
            mFrameAnimationView.setLayoutParams(frameAnimViewLayoutParams);
        }
    }

    /**
     * When the Box2D layer may show, the frame view uses the full width; otherwise it is narrowed
     * by 245 dp.
     */
    public void onEventMainThread(BalloonEffectEvents.LibgdxFragmentCanShow event) {
        setFrameAnimatorViewParams(event.isShow() ? 0 : UIUtil.dip2px(245));
    }

    /**
     * Adds the Box2D fragment to the full-screen libgdx container once, without a back-stack
     * entry; star events call box2DFragment.addStar. A failure is only printed.
     */
    private void initBalloonLibGdx() {
        try {
            if (box2DFragment == null) {
                FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
                box2DFragment = new Box2DFragment();
                fragmentTransaction.add(R.id.libgdxContainer, box2DFragment).disallowAddToBackStack().commit();
                UIUtil.setViewFixFullScreen(mlibGDXContainer);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Called from onDestroy, when state may already be saved, so the removal uses
     * commitAllowingStateLoss.
     */
    private void clearBox2DLibGdx() {
        FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
        if (box2DFragment != null && box2DFragment.isAdded()) {
            fragmentTransaction.remove(box2DFragment).commitAllowingStateLoss();
        }
    }

    //点赞

    public void onEventBackgroundThread(ImDownEvents.MultOtherPraiseResponseEvent e) {
        // Runs on an EventBus background thread. The body's "u" is the sender and "c" the count:
        // for c = 3 from another user, three praise animations are queued, while the user's own
        // praise adds none. A missing "u" makes getString throw, which the catch prints.
        String args = e.args;
        JSONObject body = null;
        try {
            body = new JSONObject(args).optJSONObject("body");
            String u = body.getString("u");
            if (!TextUtils.isEmpty(u) && !u.equals(mLoginUserId)) {
                int c = body.optInt("c");
                for (int i = 0; i < c; i++) {
                    mHiPraiseAnimationView.addPraise(new HiPraise(PraiseHelper.getPraiseBitmap(false)));
                }
            }
        } catch (JSONException ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Handles message type 49. A negative code means a network failure and schedules a retry with
     * the "extra" string as replay id; the deleted-replay code shows the server message, or a
     * default, and finishes after 1 second; any other error only shows a toast.
     */
    @Receiver(type = 49)
    public void failed(DataSet data) {
        LFHttpClient.OkHttpResponse response = data.get(LFHttpClient.OkHttpResponse.class, "model");
        if (response.code < 0) {
            ToastUtil.showToast(this, "网络异常, 请检查网络");
            // 重试请求
            retry(data.getString("extra"));

        } else if ("REPLAY_DELETEED".equals(response.responseCode)) {
            if (TextUtils.isEmpty(response.responseMessage)) {
                ToastUtil.showToast(this, "来晚了，该视频已经被删除");
            } else {
                ToastUtil.showToast(this, response.responseMessage);
            }
            mHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    finish();
                }
            }, 1000);
        } else {
            if (TextUtils.isEmpty(response.responseMessage)) {
                ToastUtil.showToast(this, "请求回放数据失败");
            } else {
                ToastUtil.showToast(this, response.responseMessage);
            }
        }
    }

    /**
     * Re-requests the replay info after 10 seconds; the result again comes back through success or
     * failed.
     */
    private void retry(final String replayId) {
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                MultiBroadcastApi.requestReplayInfo(MultiBroadcastReplayActivity.this, replayId);
            }
        }, 10 * 1000);
    }

    @Override
    public boolean loadingRetrySupport() {
        return false;
    }

    /**
     * These four helpers show or hide the full loading view and the video buffering view;
     * UIUtil.setGone(false, v) shows v.
     */
    private void showLoading() {
        UIUtil.setGone(false, mLoadingView);
    }

    private void hideLoading() {
        UIUtil.setGone(true, mLoadingView);
    }

    private void showVideoLoading() {
        UIUtil.setGone(false, mReplayVideoLoading);
    }

    private void hideVideoLoading() {
        UIUtil.setGone(true, mReplayVideoLoading);
    }

    /**
     * Handles message type 50. On success it sets the screen start time, the current time and
     * MessagePool.ST to the same origin, starts downloads for every file, and starts the loader at
     * once; the loader polls until a download lands. On failure it shows a toast and retries after
     * 10 seconds when the extra bundle carries roomId and screenId.
     */
    @Receiver(type = 50)
    public void messageInfoSuccess(DataSet data) {
        boolean result = data.getBoolean("result");
        if (result) {
            mReplayMessageInfo = data.get(ReplayMessageInfo.class, "model");
            if (mScreenStartTime != null && mReplayMessageInfo != null) {
                mScreenStartTime.set(mReplayMessageInfo.screenStartTime);
            }
            mCurrentTime.set(mScreenStartTime.get());
            MessagePool.ST.set(mScreenStartTime.get());
            if (mReplayMessageInfo != null) {
                downloadImFile(mReplayMessageInfo);
                // isNext is false, so the loader picks the file whose time range holds
                // mCurrentTime, which here is the screen start time.
                loadFile2Memery(false);
            }
        } else {
            LFHttpClient.OkHttpResponse response = data.get(LFHttpClient.OkHttpResponse.class, "model");
            if (TextUtils.isEmpty(response.responseMessage)) {
                ToastUtil.showToast(this, "请求IM数据流失败.");
                MyLog.e(TAG, response.responseBody);
            } else {
                ToastUtil.showToast(this, response.responseMessage);
                MyLog.e(TAG, response.responseMessage);
            }
            // 重试请求
            Bundle bundle = data.get(Bundle.class, "extra");
            String roomId = null;
            String screenId = null;
            if (bundle != null) {
                roomId = bundle.getString("roomId");
                screenId = bundle.getString("screenId");
            }
            if (!TextUtils.isEmpty(roomId) && !TextUtils.isEmpty(screenId)) {
                retryMessageInfo(roomId, screenId);
            }
        }
    }

    /**
     * Toolbar control: starts only when not already playing, so repeated taps are harmless.
     */
    @Override
    public void play() {
        if (mReplayerController != null && !mReplayerController.isPlaying()) {
            mReplayerController.start();
        }
    }

    @Override
    public void pause() {
        if (mReplayerController != null && mReplayerController.isPlaying()) {
            mReplayerController.pause();
        }
    }

    @Override
    public void clearScreen() {
        clearScreenOperation();
    }

    @Override
    public void resumeScreen() {
        resumeScreenOperation();
    }

    /**
     * Fetches share data for this replay (kind 9, room id, screen id) behind a waiting dialog,
     * then builds an LFShare whose title uses the anchor nickname and passes it to the share
     * service with mode 6. The dialog is closed on both the success and the error path.
     */
    @Override
    public void share() {
        if (mReplayInfo != null) {
            WaitingProgressDialog.show(MultiBroadcastReplayActivity.this, "请稍后", true, true);
            ShareUtils.get(9, mReplayInfo.room.id, mReplayInfo.replay.screenId, new ShareUtils.GetResultListener() {
                @Override
                public void onSuc(HashMap<String, String> data) {

                    WaitingProgressDialog.close();
                    if (data != null) {
                        String title = String.format("%1s的综娱节目回放", mReplayInfo.anchor.nickName);
                        String shareContent = data.get("shareTopic");
                        LFShare lfshare;
                        try {
                            lfshare = new LFShare();
                            lfshare.title = title;
                            lfshare.content = shareContent;
                            lfshare.coverUrl = mReplayInfo.anchor.faceUrl;
                            lfshare.weixin_url = data.get("weixin_url");
                            lfshare.weibo_url = data.get("weibo_url");
                            lfshare.other_url = data.get("other_url");

                            iShare.share(MultiBroadcastReplayActivity.this, 6, lfshare);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }

                @Override
                public void onErr(String err) {

                    WaitingProgressDialog.close();
                    if (!TextUtils.isEmpty(err)) {
                        ToastUtil.showToast(MultiBroadcastReplayActivity.this, err);
                    }
                }
            });
        }
    }

    /**
     * Opens the dynamic detail page through an in-app protocol event carrying the whole ReplayInfo
     * as a serializable extra.
     */
    @Override
    public void comment() {
        if (mReplayInfo != null) {
            iDiffThis.comment();
            Bundle bundle = new Bundle();
            bundle.putSerializable("replay_info", mReplayInfo);
            EventBus.getDefault().post(new AppEvents.AppInnerProtocolEvent(this, "lf://dynamic_detail_page", bundle));
        }
    }

    @Override
    public void shop() {
        if (mReplayInfo != null) {
            iDiffThis.shop(this, String.valueOf(mReplayInfo.room.masterId), String.valueOf(mReplayInfo.replay.screenId));
        }
    }

    /**
     * ActorListFragment needs room info, so a minimal MultiBroadcastRoomInfo carrying only the
     * room id is built here.
     */
    @Override
    public void anchorList() {
        if (mReplayInfo == null) {
            return;
        }
        MultiBroadcastRoomInfo roomInfo = new MultiBroadcastRoomInfo();
        MultiBroadcastRoomInfo.RoomBean roomBean = new MultiBroadcastRoomInfo.RoomBean();
        roomBean.setId(mReplayInfo.room.id);
        roomInfo.setRoom(roomBean);
        ActorListFragment.showInReplay(this, roomInfo, replayId);
    }

    /**
     * Stops and releases the player, then shows the end screen; the controller reference is kept,
     * so later calls still reach it.
     */
    @Override
    public void releasePlayer() {
        if (mReplayerController != null) {
            mReplayerController.stop();
            mReplayerController.release();
            showReplayCompleteView();
        }
    }

    /**
     * Clears the screen overlays first, then fills the end screen only when anchor and user data
     * exist. The loading view is reset and reused as a backdrop, and the text combines
     * mTotalProgressValue formatted by TimeUtil with the replay's viewer count.
     */
    private void showReplayCompleteView() {
        MyLog.d("MMM", "<-- showReplayCompleteView -->");
        // 清屏
        clearScreenOperation();
        if (mReplayInfo != null && mReplayInfo.anchor != null && mReplayInfo.user != null) {
            mLoadingView.reset();
            UIUtil.setGone(false, mLoadingView);
            mLoadingView.asyncBitmapLoad(mReplayInfo.anchor.faceUrl);

            ImageLoader.getInstance().displayImage(mReplayInfo.anchor.faceUrl, mImageViewAvatar);
            mTextViewNickName.setText(mReplayInfo.anchor.nickName);
            mTextViewComplete.setText(String.format("直播回放已结束,时长 %1$s  %2$s人看过", TimeUtil.millionSecondToTime(mTotalProgressValue), String.valueOf(mReplayInfo.replay.uv)));
            if (!TextUtils.isEmpty(mReplayInfo.replay.content)) {
                UIUtil.setGone(false, mTextViewDescription);
                mTextViewDescription.setText(mReplayInfo.replay.content);
            } else {
                UIUtil.setGone(true, mTextViewDescription);
            }

            UIUtil.setGone(false, mReplayCompleteRoot);

            mBtnClose.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    finish();
                }
            });
        }

    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // Each share button maps to its own numeric share type for shareByType.
        if (id == R.id.bt_share_weixin) {
            shareByType(4);
        } else if (id == R.id.bt_share_wchat) {
            shareByType(5);
        } else if (id == R.id.bt_share_qq) {
            shareByType(3);
        } else if (id == R.id.bt_share_qzone) {
            shareByType(2);
        } else if (id == R.id.bt_share_sina) {
            shareByType(1);
        }

    }

    /**
     * Same share-data request as share(), but the chosen share type and the raw data map travel in
     * an extra bundle and the share service is called with mode 7. It reads mReplayInfo without a
     * null check, so it expects success() to have stored it.
     */
    private void shareByType(final int shareType) {
        WaitingProgressDialog.show(MultiBroadcastReplayActivity.this, "请稍后", true, true);
        ShareUtils.get(9, mReplayInfo.room.id, mReplayInfo.replay.screenId, new ShareUtils.GetResultListener() {
            @Override
            public void onSuc(HashMap<String, String> data) {
                WaitingProgressDialog.close();
                if (data != null) {
                    String title = String.format("%1s的综娱节目回放", mReplayInfo.anchor.nickName);
                    String shareContent = data.get("shareTopic");
                    Bundle bundle;
                    LFShare lfshare;
                    try {
                        bundle = new Bundle();
                        bundle.putInt("SHARE_TYPE", shareType);
                        bundle.putSerializable(REPLAY_SHARE_DATA, data);

                        lfshare = new LFShare();
                        lfshare.title = title;
                        lfshare.content = shareContent;
                        lfshare.coverUrl = mReplayInfo.anchor.faceUrl;
                        lfshare.extra = bundle;
                        iShare.share(MultiBroadcastReplayActivity.this, 7, lfshare);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                }
            }

            @Override
            public void onErr(String err) {
                WaitingProgressDialog.close();
                if (!TextUtils.isEmpty(err)) {
                    ToastUtil.showToast(MultiBroadcastReplayActivity.this, err);
                }
            }
        });
    }

    @Override
    public void exit() {
    }

    public void pageClose(View v) {
        finish();
    }

    /**
     * Player duration cast to int, used as the toolbar maximum.
     */
    @Override
    public int getMaxProgress() {
        return (int) mReplayerController.getDuration();
    }

    @Override
    public int getCurrentProgress() {
        int progress = (int) mReplayerController.getCurrentPosition();
        MyLog.e("MMM", "--progress-->" + progress);
        return progress;
    }

    /**
     * Buffered, playable duration, used as the toolbar's secondary progress.
     */
    @Override
    public int getSecondaryProgress() {
        return (int) mReplayerController.getPlayableDuration();
    }

    @Override
    public void setProgressForVideo(int progress) {
        mReplayerController.seekTo(progress);
    }

    /**
     * Returns false when the controller or message info is missing or the file list is empty;
     * otherwise it syncs the pool with the player position, dispatches due messages and returns
     * true. Inside the pool's second half it drops the first half and loads the next file; outside
     * the pool, as after a seek, it clears the pool and reloads from the new time. Both loads need
     * mLoad2FileFlag clear and more than one file.
     */
    @Override
    public boolean running() {
        if (mReplayerController != null && mReplayMessageInfo != null) {
            // 没有消息文件
            if (mReplayMessageInfo.files != null && mReplayMessageInfo.files.size() <= 0) {
                return false;
            }
            MyLog.d("MMM", String.format("播放进度:duration:%1$s;currentPosition:%2$s", String.valueOf(mReplayerController.getDuration()), String.valueOf(mReplayerController.getCurrentPosition())));
            // 500毫秒基准
            long currentTime = mScreenStartTime.get() + (mReplayerController.getCurrentPosition() / 500) * 500;
            // Example: start time 1000000 and player position 1730 ms give 1730 / 500 = 3, then
            // 1500, so the current time is 1001500; messages are thus looked up on 500 ms steps.
            mCurrentTime.set(currentTime);
            if (MessagePool.isInPool(mCurrentTime.get())) {
                MyLog.d("MMM", "--- isInPool ---");
                // 判断是否有后半块数据
                if (MessagePool.isInPostMiddle(mCurrentTime.get())) {
                    MyLog.d("MMM", "--- isInPostMiddle --1--");
                    //判断是否有多个文件 并且下个文件没有被加载
                    if (mReplayMessageInfo.files.size() > 1 && !mLoad2FileFlag.get() && !mLastFileLoadFlag.get()) {
                        MyLog.d("MMM", "--- isInPostMiddle --2--");
                        MessagePool.removeHeadHalf();
                        loadFile2Memery(true);
                    }
                }
            } else if (!mLoad2FileFlag.get() && mReplayMessageInfo.files.size() > 1) {
                // The pool is rebased on the new time before reloading, so the loader picks the
                // file that covers that time.
                MyLog.d("MMM", "--- MessagePool.clear ---");
                MessagePool.clear();
                MessagePool.ST.set(mCurrentTime.get());
                loadFile2Memery(false);
            }
            // Messages stored at this step are fetched; each is a fastjson object whose "name" is
            // the event and whose first "args" element is the payload.
            List<String> list = MessagePool.peek(mCurrentTime.get());
            if (list != null && list.size() > 0) {
                MyLog.d("MMM", "--- MessagePool.peek ---" + list.size());
                // 此处发送消息给im 处理 和接收im消息没有区别,不需要自己组织数据
                String json;
                String event;
                String response;
                com.alibaba.fastjson.JSONObject jObject;
                JSONArray jsonArray;
                for (int i = 0; i < list.size(); i++) {
                    response = "";
                    json = list.get(i);
                    jObject = com.alibaba.fastjson.JSONObject.parseObject(json);
                    event = jObject.getString("name");
                    jsonArray = jObject.getJSONArray("args");
                    if (jsonArray != null && jsonArray.size() > 0) {
                        com.alibaba.fastjson.JSONObject object = jsonArray.getJSONObject(0);
                        response = object.toJSONString();
                    }
                    // Messages with no name or an empty payload are skipped; a failure on one
                    // message is printed and the loop goes on with the rest.
                    if (!TextUtils.isEmpty(response) && !TextUtils.isEmpty(event)) {
                        try {
                            SocketIOClient.getInstance().postEvent2Bussiness(event, response);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
            }

        } else {
            return false;
        }
        return true;
    }

    /**
     * 网络状态变化提示
     */
    public void onEventMainThread(NetworkChangeEvent event) {
        NetworkState.ConnectivityType connectivityType = event.getConnectivityType();
        if (connectivityType == NetworkState.ConnectivityType.WIFI) {
            ToastUtil.showToast(this, "网络连接成功");
        } else if (connectivityType == NetworkState.ConnectivityType.MOBILE) {
            ToastUtil.showToast(this, "网络连接成功");
        } else {
            ToastUtil.showToast(this, "网络连接失败");
        }
    }

    @Override
    public Context getContext() {
        return this;
    }

    /**
     * Reads one message file into MessagePool on a LiveRoomThreadPool thread. File orders run from
     * 1 to the file count: with 3 files and the current time in file 3, isNext gives 4, which is
     * above 3, so the last-file flag is set and nothing is read. The flag writes coordinate with
     * running() across threads.
     */
    private void loadFile2Memery(final boolean isNext) {
        if (mReplayMessageInfo != null && mReplayMessageInfo.files != null && mReplayMessageInfo.files.size() > 0) {
            LiveRoomThreadPool.getInstance().execute(new PriorityRunnable() {
                @Override
                public void run() {


                    int fileOrder = computeFileOrderByCurrentTime(mCurrentTime.get());
                    mLoad2FileFlag.set(true);
                    if (isNext) {
                        fileOrder += 1;
                        if (fileOrder > mReplayMessageInfo.files.size()) {
                            // 已经是最后一个文件了, 不进行加载动作
                            mLastFileLoadFlag.set(true);
                            mLoad2FileFlag.set(false);
                            return;
                        }
                    }
                    // 读取文件
                    while (true) {
                        // This loop polls every 50 ms until the file for this order has been
                        // downloaded, and stops once the exit flag is set. Once a file for
                        // this order is found and read, the loop breaks.
                        if (mFileEntity2FileMap.size() == 0) {
                            // 等待文件下载完成
                            if (mExitFlag.get()) {
                                break;
                            }
                            try {
                                Thread.sleep(50);
                            } catch (InterruptedException e) {
                                e.printStackTrace();
                            }

                            continue;
                        }

                        // A null result means this order's download has not finished yet; the
                        // sleep below then polls again.
                        File file = findFileByFileOrder(fileOrder);
                        if (file != null) {
                            BufferedReader reader = null;
                            try {
                                MyLog.d(TAG, "loadFile2Memery::fileOrder:" + fileOrder);
                                reader = new BufferedReader(
                                        new InputStreamReader(new FileInputStream(file), Charset.defaultCharset()));
                                String line;
                                // Each line is a timestamp, then a JSON object. Example: "1001500
                                // {...}" stores the JSON under stamp 1001500. Lines with no '{',
                                // or with '{' at index 0, are skipped, and reading stops early
                                // once the exit flag is set.
                                while ((line = reader.readLine()) != null && !mExitFlag.get()) {
                                    line = line.trim();
                                    int middleIndex = line.indexOf("{");
                                    if (middleIndex > 0) {
                                        long stamp = StringUtils.parse2Long(line.substring(0, middleIndex).trim());
                                        String json = line.substring(middleIndex);
                                        MessagePool.offer(stamp, json);
                                    }
                                }
                                // After the file, offerLast lets the pool close off this file's
                                // data; the last-file flag is then set only when this order equals
                                // the file count.
                                MessagePool.offerLast();
                                if (fileOrder == mReplayMessageInfo.files.size()) {
                                    mLastFileLoadFlag.set(true);
                                } else {
                                    mLastFileLoadFlag.set(false);
                                }
                                // The load flag is cleared after a file was read through to the
                                // end, or when reading it fails.
                                mLoad2FileFlag.set(false);

                            } catch (FileNotFoundException e) {
                                e.printStackTrace();
                                // 由于文件被删除, 需要重新下载
                                downloadImFile(findEntityByFileOrder(fileOrder));
                                mLoad2FileFlag.set(false);
                            } catch (Exception e) {
                                e.printStackTrace();
                                mLoad2FileFlag.set(false);
                            } finally {
                                if (reader != null) {
                                    try {
                                        reader.close();
                                    } catch (IOException e) {
                                        e.printStackTrace();
                                    }
                                }
                            }
                            // The loop ends after one read attempt, whether it succeeded or
                            // failed.
                            break;
                        }
                        if (mExitFlag.get()) {
                            break;
                        }
                        try {
                            Thread.sleep(50);
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                    }

                }
            });


        }
    }

    /**
     * Returns the order of the first entity whose inclusive [startTime, endTime] holds the time,
     * or 1 when none does. Example: ranges [0,99] order 1 and [100,199] order 2, time 100 gives 2;
     * time 250 gives 1.
     */
    private int computeFileOrderByCurrentTime(long currentTime) {
        int reuslt = 1;
        for (int i = 0; i < mReplayMessageInfo.files.size(); i++) {
            ReplayMessageInfo.FilesEntity entity = mReplayMessageInfo.files.get(i);
            if (currentTime <= entity.endTime && currentTime >= entity.startTime) {
                reuslt = entity.fileOrder;
                break;
            }
        }
        return reuslt;
    }

    /**
     * Scans only downloaded entities, so it returns null for an order that has not downloaded yet.
     */
    private ReplayMessageInfo.FilesEntity findEntityByFileOrder(int fileOrder) {
        ReplayMessageInfo.FilesEntity entity = null;
        Set<ReplayMessageInfo.FilesEntity> keySet = mFileEntity2FileMap.keySet();
        for (ReplayMessageInfo.FilesEntity entry : keySet) {
            if (fileOrder == entry.fileOrder) {
                entity = entry;
                break;
            }
        }
        return entity;
    }

    /**
     * Re-requests the message-file index after 10 seconds; the reply comes back through
     * messageInfoSuccess.
     */
    private void retryMessageInfo(final String roomId, final String screenId) {
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                MultiBroadcastApi.requestReplayMessageInfo(MultiBroadcastReplayActivity.this, roomId, screenId);
            }
        }, 10 * 1000);
    }

    private File findFileByFileOrder(int fileOrder) {
        File file = null;
        Set<ReplayMessageInfo.FilesEntity> keySet = mFileEntity2FileMap.keySet();
        for (ReplayMessageInfo.FilesEntity entry : keySet) {
            if (fileOrder == entry.fileOrder) {
                file = mFileEntity2FileMap.get(entry);
                break;
            }
        }
        return file;
    }

    /**
     * clearScreenFlag is static, so it is reset here to keep it from carrying into the next room.
     * The cache files are deleted off the main thread, and the shared thread pool that ran the
     * loader is shut down last.
     */
    @Override
    protected void onDestroy() {
        ViewerLiveConstants.clearScreenFlag = false;
        clearCacheDir();
        clearBox2DLibGdx();
        closeImDanMuSurfaceView();

        releaseGiftBoxViewController();

        if (mReplayerController != null) {
            mReplayerController.release();
        }
        if (mNetWorkEvents != null) {
            mNetWorkEvents.unregister();
        }

        super.onDestroy();

        // MessagePool is static and shared, so it is emptied here to keep old messages out of the
        // next replay.
        clearMessagePool();

        MessageSender.getInstance().removeReceiver(this);
        if (EventBus.getDefault().isRegistered(this))
            EventBus.getDefault().unregister(this);

        if (mHandler != null) {
            mHandler.removeCallbacksAndMessages(null);
        }

        LiveRoomThreadPool.releaseAndShutdown();
    }


    private void releaseGiftBoxViewController() {
        if (mGiftBoxViewController != null) {
            mGiftBoxViewController.release();
            mGiftBoxViewController = null;
        }
    }

    private void clearMessagePool() {
        MessagePool.clear();
    }

    /**
     * 清屏操作
     */
    private void clearScreenOperation() {
        ViewerLiveConstants.clearScreenFlag = true;
        if (danmuHelper != null) {
            danmuHelper.setEnable(false);
        }
        EventBus.getDefault().post(new ViewerLiveEvents.ClearScreenEvent(1));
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
     * 恢复屏幕
     */
    private void resumeScreenOperation() {
        ViewerLiveConstants.clearScreenFlag = false;
        if (danmuHelper != null) {
            danmuHelper.setEnable(true);
        }
        EventBus.getDefault().post(new ViewerLiveEvents.ResumeScreenEvent(1));
    }

    private void closeImDanMuSurfaceView() {
        if (danmuHelper != null) {
            danmuHelper.release();
        }
    }

    /**
     * A one-shot HandlerThread: the delete task and then the quit runnable are posted to the same
     * looper, so the thread quits only after the files are deleted.
     */
    private void clearCacheDir() {
        final HandlerThread clearCacheHandler = new HandlerThread("clear-cache");
        clearCacheHandler.start();
        Handler handler = new Handler(clearCacheHandler.getLooper());
        handler.post(new ClearCacheTask(this));
        handler.post(new Runnable() {
            @Override
            public void run() {
                clearCacheHandler.quit();
            }
        });
    }

    /**
     * Holds the context weakly, so a pending task does not keep the activity alive; it deletes the
     * directory's direct children and then the directory.
     */
    private static class ClearCacheTask implements Runnable {
        WeakReference<Context> mContextRef;

        public ClearCacheTask(Context context) {
            mContextRef = new WeakReference<>(context);
        }

        @Override
        public void run() {
            if (mContextRef != null && mContextRef.get() != null) {
                File cacheDir = mContextRef.get().getDir(FILE_CACHE_DIR, Context.MODE_PRIVATE);
                if (cacheDir != null && cacheDir.exists()) {
                    File[] list = cacheDir.listFiles();
                    if (list != null && list.length > 0) {
                        for (File aList : list) {
                            if (null != aList)
                                aList.delete();
                        }
                    }
                    cacheDir.delete();
                }
            }
        }
    }

    @Override
    public void onOpening() {

    }

    /**
     * The first frame hides both loading views, captures the duration for the end screen and sends
     * message type 51.
     */
    @Override
    public void onPlaying() {
        if (mReplayerController != null && mReplayVideoLoading != null) {
            hideVideoLoading();
            mTotalProgressValue = mReplayerController.getDuration();
            hideLoading();
            MessageSender.getInstance().sendMessage(51);
        }
    }

    @Override
    public void onLoading() {
        if (mReplayerController != null && mReplayVideoLoading != null) {
            UIUtil.setGone(false, mReplayVideoLoading);
        }
    }

    @Override
    public void onEndLoading() {
        if (mReplayerController != null && mReplayVideoLoading != null) {
            hideVideoLoading();
        }
    }

    @Override
    public void onComplete() {
        EventBus.getDefault().post(new ViewerLiveEvents.PlayerCompleteEvent());

    }

    /**
     * A stream error ends the page with a toast.
     */
    @Override
    public void onError() {
        ToastUtil.showToast(this, "视频流解析失败");
        finish();
    }

    @Override
    public void onInterrupt() {
        EventBus.getDefault().post(new ViewerLiveEvents.PlayerInterruptEvent());
    }

    /**
     * Pauses the player and the praise animation while the page is hidden; onStart resumes the
     * player.
     */
    @Override
    protected void onStop() {
        super.onStop();
        if (mReplayerController != null) {
            mReplayerController.pause();
        }
        mHiPraiseAnimationView.stop();
    }

    @Override
    protected void onStart() {
        super.onStart();
        if (mReplayerController != null) {
            mReplayerController.start();
        }

    }

    /**
     * Elapsed-realtime of the last back press that showed the exit prompt.
     */
    private long nextClickTime = 0;

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // A back key-down is always consumed; checkQuit decides whether to leave.
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK &&
                event.getAction() == KeyEvent.ACTION_DOWN) {
            return checkQuit();
        }
        return super.dispatchKeyEvent(event);
    }

    /**
     * 2秒内再次按返回键退出
     */
    private boolean checkQuit() {
        // First press prompts and records the time; a second within 2000 ms finishes. Example:
        // prompt at 10000, press at 11500 gives 1500, so finish; press at 12500 gives 2500, so
        // prompt again.
        if (SystemClock.elapsedRealtime() - nextClickTime > 2000) {
            Toast.makeText(this, R.string.main_exit_replay_tips, Toast.LENGTH_SHORT).show();
            nextClickTime = SystemClock.elapsedRealtime();
        } else {

            finish();
        }
        return true;
    }

    @Override
    public void finish() {
        // The exit flag is set first so the loader thread and download retries stop before the
        // player is released; finish may run more than once (error, delayed finishes, back key).
        mExitFlag.set(true);
        EventBus.getDefault().post(new ViewerLiveEvents.PreLeaveEvent());
        // 停止消息流的提交
        SocketIOClient.getInstance().setMessageInfo(null);

        releaseVideoPlayer();
        super.finish();
    }

    private void releaseVideoPlayer() {
        // clear video view resource
        if (mReplayerController != null) {
            // Logs how long the stop and release took, measured in thread time.
            long startTime = SystemClock.currentThreadTimeMillis();
            mReplayerController.stop();
            mReplayerController.release();
            MyLog.e("MMM", "--- during ---" + (SystemClock.currentThreadTimeMillis() - startTime));
        }
    }

    /**
     * Shows a horn message as danmu in the lf_color_ffd855 colour, as "nickname : text"; the last
     * argument is true when the sender id "i" differs from the replay's user id. Nothing is shown
     * before mReplayInfo is set.
     */
    public void onEventMainThread(ImDownEvents.HornMessageEvent e) {
        String args = e.args;
        JSONObject body = null;
        try {
            if (mReplayInfo != null) {
                body = new JSONObject(args).optJSONObject("body");
                String m = body.optString("m");
                String nickName = body.optString("n");
                Long id = body.optLong("i");

                if (danmuHelper != null) {
                    danmuHelper.addDanmuText(nickName + " : " + m, getResources().getColor(R.color.lf_color_ffd855), 1, !(mReplayInfo.user.id == id
                            .longValue()));
                }
            }
        } catch (JSONException ex) {
            ex.printStackTrace();
        }

    }

    /**
     * 收到ImDown发送的消息 转换成弹幕
     *
     * @param e
     */
    public void onEventMainThread(ImDownEvents.ChatMessageEvent e) {
        String args = e.args;
        JSONObject body = null;
        try {
            if (mReplayInfo != null) {
                body = new JSONObject(args).optJSONObject("body");
                String m = body.optString("m");
                String nickName = body.optString("n");
                Long id = body.optLong("i");

                if (danmuHelper != null) {
                    // Same layout as horn messages, but in the white colour resource.
                    danmuHelper.addDanmuText(nickName + " : " + m, getResources().getColor(R.color.lf_color_ffffff), 1, !(mReplayInfo.user.id == id.longValue()));
                }

            }
        } catch (JSONException ex) {
            ex.printStackTrace();
        }
    }

    public void onEventMainThread(LiveRoomEvents.ScreenActionEvent e) {
        // Star and gift effects are only added while the screen is on.
        mIsScreenOn = e.mScreenOn;
    }

    /**
     * Posted on the sender's thread. Adds body "q" stars, each from the opposite side to the last:
     * q = 3 with mIsLeft false uses false, true, false and leaves mIsLeft true. isSelf compares
     * body "i" with the logged-in user id.
     */
    public void onEvent(ImDownEvents.SendStarImEvent e) {
        MyLog.i(TAG, "<<<<<<<<<SendStarImEvent--event args = " + e.args);
        String star = e.args;
        StarMessage starInfo = new StarMessage(star);
        if (mIsScreenOn) {
            boolean isSelf = starInfo.getBodyValueByKey("i").equals(String.valueOf(UserInfo.getInstance().getUserID()));
            int size = getstarCount(star);
            for (int i = 0; i < size; i++) {
                box2DFragment.addStar(mIsLeft, isSelf);
                mIsLeft = !mIsLeft;
            }
        }
    }

    /**
     * The default 1 survives only when parsing throws; a body without "q" gives optInt's 0, so no
     * stars are added.
     */
    private int getstarCount(String starInfo) {
        int count = 1;
        try {
            JSONObject json = new JSONObject(starInfo);
            JSONObject jsonObject = json.optJSONObject("body");
            count = jsonObject.optInt("q");
        } catch (Exception e) {
            e.printStackTrace();
        }
        return count;
    }

    /**
     * Gifts are dropped while the screen is cleared, before replay info arrives, or when the
     * screen is off; otherwise each gift message goes to both the gift box and the big-gift
     * controller.
     */
    public void onEvent(ImDownEvents.SendGiftEvent e) {
        MyLog.i(TAG, "SendGiftEvent[]>>>> event args = " + e.args);

        if (ViewerLiveConstants.clearScreenFlag) {
            return;
        }
        if (mReplayInfo == null) {
            return;
        }
        if (mIsScreenOn) {
            long userId = mReplayInfo.anchor.id;
            long anchorId = mReplayInfo.room.masterId;
            GiftMessage giftMessage = new GiftMessage(mUserInfo, e.args, "" + userId);
            mGiftBoxViewController.addNewGiftMessage(giftMessage, "" + userId, mReplayInfo.room.type == 9, true);
            mBigGiftEffectController.addGiftShowMessage(giftMessage, String.valueOf(mReplayInfo.anchor.id), String.valueOf(anchorId), true);
        }

    }

    /**
     * Entering another room finishes this replay.
     */
    public void onEventMainThread(EnterRoomLogicEvents.SingleEnterRoomEvent e) {
        MyLog.d(TAG, "EnterRoomLogicEvents.SingleEnterRoomEvent finish");
        finish();
    }

    @Override
    protected void onPause() {
        super.onPause();
        iDiffThis.onPause(this);
        if (danmuHelper != null) {
            danmuHelper.pause();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Starts the praise animation that onStop stops, and resumes danmu paused in onPause.
        mHiPraiseAnimationView.start();
        iDiffThis.onResume(this);
        if (danmuHelper != null) {
            danmuHelper.resume();
        }
    }

    /**
     * Starts one independent download per file entity; each success adds an entry to
     * mFileEntity2FileMap.
     */
    private void downloadImFile(ReplayMessageInfo info) {
        if (info.files != null && info.files.size() > 0) {
            for (int i = 0; i < info.files.size(); i++) {
                final ReplayMessageInfo.FilesEntity entity = info.files.get(i);
                downloadImFile(entity);
            }
        }
    }

    /**
     * Downloads into the private cache directory; success puts the file in the map, which unblocks
     * the loader. On failure the partial file is deleted and the download retried after 10 seconds
     * unless exiting. Example: a URL ending ".txt" gives the temp name MD5(url) + ".txt.tmp".
     */
    private void downloadImFile(final ReplayMessageInfo.FilesEntity entity) {
        LFHttpClient.ParamsBuilder builder = new LFHttpClient.ParamsBuilder();
        builder.add("isDownload", true);
        builder.add("download_file_dir", getDir(FILE_CACHE_DIR, Context.MODE_PRIVATE).getAbsolutePath());
        LFHttpClient.getInstance().downloadFileAsync(this, entity.fileUrl, builder.build(), new LFHttpClient.RequestListener<File>() {

            @Override
            public void onCompleted(LFHttpClient.OkHttpResponse<File> model) {
                if (model.isSuccess()) {
                    mFileEntity2FileMap.put(entity, model.response);
                }
            }

            @Override
            public void onException(LFHttpClient.OkHttpResponse<File> model) {
                String postFix = model.url.substring(model.url.lastIndexOf("."));
                String fileName = SecurityMD5.ToMD5(model.url) + postFix + ".tmp";
                File downloadTempFile = new File(getDir(FILE_CACHE_DIR, Context.MODE_PRIVATE), fileName);
                // 删除下载失败的临时文件
                if (downloadTempFile != null && downloadTempFile.exists()) {
                    downloadTempFile.delete();
                }
                // 重新下载
                if (mExitFlag.get()) {
                    return;
                }
                mHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        downloadImFile(entity);
                    }
                }, 10 * 1000);
            }
        });

    }
}

/*
 * Plays a recorded live-room replay and replays its chat and gift messages in step with the video.
 * onCreate reads the replay id, builds the views and the player, then requests the replay detail.
 * A successful reply fetches the message index, downloads every message file into a private
 * directory and starts playback after a short delay. Once the player is prepared, a 500 ms
 * scheduled task (the activity's own run method) maps the player position onto the message
 * timeline, keeps MessagePool filled one file at a time and hands due messages to SocketIOClient
 * as events. The atomic fields are shared by the main thread, the timer thread and the
 * file-loading pool task, and isFinished, set in finish, stops downloads, retries and loading
 * loops.
 */
package com.youku.laifeng.module.room.replay.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.graphics.SurfaceTexture;
import android.graphics.drawable.BitmapDrawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.Surface;
import android.view.TextureView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.badoo.mobile.util.WeakHandler;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.taobao.tao.log.TLog;
import com.youku.laifeng.baselib.commonwidget.base.activity.BaseActivity;
import com.youku.laifeng.baselib.constant.ViewerLiveConstants;
import com.youku.laifeng.baselib.event.AppEvents;
import com.youku.laifeng.baselib.event.im.ImDownEvents;
import com.youku.laifeng.baselib.event.room.EnterRoomLogicEvents;
import com.youku.laifeng.baselib.event.room.LiveRoomEvents;
import com.youku.laifeng.baselib.event.room.ViewerLiveEvents;
import com.youku.laifeng.baselib.event.ugc.DynamicEvents;
import com.youku.laifeng.baselib.service.ServiceLocator;
import com.youku.laifeng.baselib.support.config.UrlConfig;
import com.youku.laifeng.baselib.support.http.LFHttpClient;
import com.youku.laifeng.baselib.support.im.socketio.IMClientInfo;
import com.youku.laifeng.baselib.support.im.socketio.SocketIOClient;
import com.youku.laifeng.baselib.support.model.BeanUserInfo;
import com.youku.laifeng.baselib.support.model.ReplayInfo;
import com.youku.laifeng.baselib.support.model.UserInfo;
import com.youku.laifeng.baselib.support.model.UserOtherPraiseModel;
import com.youku.laifeng.baselib.support.model.chatdata.GiftMessage;
import com.youku.laifeng.baselib.support.mtop.LFMtopRequestListner;
import com.youku.laifeng.baselib.support.mtop.LFMtopHttpHelper;
import com.youku.laifeng.baselib.utils.AppContext;
import com.youku.laifeng.baselib.utils.ShowNumberUtils;
import com.youku.laifeng.baselib.utils.ShareUtils;
import com.youku.laifeng.baselib.utils.StatusBarUtils;
import com.youku.laifeng.baselib.utils.UIUtil;
import com.youku.laifeng.baselib.utils.threadpool.PriorityRunnable;
import com.youku.laifeng.baselib.utils.threadpool.LiveRoomThreadPool;
import com.youku.laifeng.baseutil.networkevent.NetworkEventManager;
import com.youku.laifeng.baseutil.networkevent.NetworkState;
import com.youku.laifeng.baseutil.networkevent.event.NetworkChangeEvent;
import com.youku.laifeng.baseutil.utils.FastJsonTools;
import com.youku.laifeng.baseutil.utils.LogUtil;
import com.youku.laifeng.baseutil.utils.MD5Util;
import com.youku.laifeng.baseutil.utils.NumberUtil;
import com.youku.laifeng.baseutil.widget.InterceptableViewGroup;
import com.youku.laifeng.baseutil.widget.TabViewPager;
import com.youku.laifeng.baseutil.widget.dialog.WaitingProgressDialog;
import com.youku.laifeng.baseutil.widget.toast.ToastUtil;
import com.youku.laifeng.core.R;
import com.youku.laifeng.lib.diff.bean.LFShare;
import com.youku.laifeng.lib.diff.service.common.ILogin;
import com.youku.laifeng.lib.diff.service.common.IShare;
import com.youku.laifeng.lib.diff.service.replayroom.IReplayActivity;
import com.youku.laifeng.lib.diff.service.usercard.IUserRightAndAuthority;
import com.youku.laifeng.lib.gift.common.model.Gifts;
import com.youku.laifeng.lib.gift.panel.util.GiftConfigRequestUtil2;
import com.youku.laifeng.lib.gift.showframe.controller.BigGiftEffectController;
import com.youku.laifeng.lib.gift.showframe.frameAnimation.FrameAnimatorView;
import com.youku.laifeng.lib.gift.show.GiftBoxViewController;
import com.youku.laifeng.module.room.replay.adapter.ReplayPagerAdapter;
import com.youku.laifeng.module.room.replay.bean.LiveReplayInfo;
import com.youku.laifeng.module.room.replay.loading.ShadowMovingLoadingView;
import com.youku.laifeng.module.room.replay.message.GiftReplayMessage;
import com.youku.laifeng.module.room.replay.model.ReplayMessageInfo;
import com.youku.laifeng.module.room.replay.util.MessagePool;
import com.youku.laifeng.module.room.replay.util.TimeUtil;
import com.youku.laifeng.module.room.replay.widget.ReplayDeleteOptionBottomDialog;
import com.youku.laifeng.module.room.replay.widget.WatcherViewForReplay;
import com.youku.laifeng.player.PlayerFactory;
import com.youku.laifeng.player.VideoPlayer;
import com.youku.laifeng.player.listener.PlayerCallback;
import com.youku.laifeng.player.listener.PlayerErrorListener;
import com.youku.laifeng.player.listener.PlayerListener;
import com.youku.laifeng.player.listener.PlayerLoadingListener;
import com.youku.laifeng.player.listener.PlayerProgressListener;
import com.youku.laifeng.module.room.livehouse.widget.praiseview.HiPraise;
import com.youku.laifeng.module.room.livehouse.widget.praiseview.HiPraiseAnimationView;
import com.youku.live.laifengcontainer.wkit.ui.praiseview.PraiseHelper;

import de.greenrobot.event.EventBus;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStreamReader;
import java.lang.ref.WeakReference;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicLong;

import mtopsdk.mtop.domain.BaseOutDo;
import mtopsdk.mtop.domain.MtopResponse;

import org.json.JSONObject;

/**
 * The activity is also the Runnable that startTimer schedules: its run method is the 500 ms tick
 * that moves the message timeline along with the video. It listens to its own pager, seek bar and
 * buttons, and to the EventBus events it registers for in onCreate.
 */
public class ReplayActivity extends BaseActivity implements ViewPager.OnPageChangeListener,
        View.OnClickListener, SeekBar.OnSeekBarChangeListener, Runnable {
    /**
     * Each method first checks AndroidInstantRuntime.support with its own key. When that reports
     * support, the call and its arguments go to $ipChange.ipc$dispatch, its result is returned,
     * and the method body below is skipped.
     */
    private static transient IpChange $ipChange;
    /**
     * Elapsed-realtime of the last back press that showed the exit hint. It starts at 0, so the
     * first press shows the hint unless the device booted less than two seconds ago.
     */
    private long lastBackPressTime;
    // replay's data id
    private String replayId;
    /**
     * Enlarged touch area around the seek bar in window coordinates, rebuilt each time the window
     * gains focus. While it is null, dispatchTouchEvent never redirects a touch.
     */
    private RectF seekBarRect;
    private BigGiftEffectController mBigGiftEffectController;
    /**
     * Executor that runs this activity's run every 500 ms; startTimer creates it and releaseTimer
     * shuts it down and sets it back to null.
     */
    private ScheduledExecutorService playbackTimer;
    /**
     * Second single-thread scheduler, started on prepare and shut down by stopProgressTimer.
     * Unlike playbackTimer it is not set to null, so startProgressTimer checks isShutdown to
     * decide whether to build a new one.
     */
    private ScheduledExecutorService progressTimer;
    /**
     * Main-looper handler for deferred work: the delayed playback start, download retries, and the
     * completion check posted from the timer thread.
     */
    private WeakHandler mHandler;
    /**
     * Set by the first finished seek gesture and never cleared; from then on the tick advances the
     * seek bar from lastSeekPosition instead of reading the player position.
     */
    private boolean hasSeeked;
    private VideoPlayer mPlayer;
    private GiftBoxViewController giftBoxController;
    private IReplayActivity replayService;
    private BeanUserInfo mUserInfo;
    private ReplayMessageInfo replayMessageInfo;
    private ReplayInfo replayInfo;
    /**
     * Message files that finished downloading, keyed by their index entry. Download callbacks
     * write it and the loader task scans it on a pool thread, hence the concurrent map; an entry
     * appears only after a successful download.
     */
    private Map<ReplayMessageInfo.FilesEntity, File> downloadedFiles = new ConcurrentHashMap<>();
    /**
     * Video length reported at prepare; 0 until then. It is the seek bar maximum and the base for
     * the remaining-time text.
     */
    private AtomicLong durationMs = new AtomicLong(0);
    /**
     * Position on the message timeline: screenStartTime plus the player position rounded down to
     * 500 ms. It decides which message file to load and which pooled messages are due.
     */
    private AtomicLong currentPositionMs = new AtomicLong(0);
    /**
     * Timeline offset of the video's first frame, taken from the message index; message timestamps
     * are compared against this plus the player position.
     */
    private AtomicLong screenStartTime = new AtomicLong(0);
    /**
     * Latest seek bar value in ms. It changes on every progress change, whether from a drag or
     * from code, and onStopTrackingTouch seeks the player to it.
     */
    private AtomicLong seekProgress = new AtomicLong(0);
    /**
     * Seek bar value the tick advances from after a seek; each tick sets the bar to this plus 500,
     * and onProgressChanged writes the new value back.
     */
    private AtomicLong lastSeekPosition = new AtomicLong(0);
    /**
     * Raised once by finish. Download retries, the loader's wait loop and its line reader all
     * check it and stop.
     */
    private AtomicBoolean isFinished = new AtomicBoolean(false);
    /**
     * True while a loader task is looking for or reading a file. It starts true, so the tick
     * cannot start a reload before the first file has been loaded.
     */
    private AtomicBoolean isFileLoadPending = new AtomicBoolean(true);
    /**
     * True when the file most recently loaded has the highest order; the tick then stops
     * preloading further files.
     */
    private AtomicBoolean isLastFile = new AtomicBoolean(false);
    /**
     * True between the start and end of a seek drag. The tick and the end-of-video check in
     * formatProgressText both stand aside while it is set.
     */
    private AtomicBoolean isTrackingTouch = new AtomicBoolean(false);
    private NetworkEventManager networkReceiver;
    /**
     * Updated from ScreenActionEvent; big gift animations are queued only while it is true.
     */
    private boolean mIsScreenOn = true;
    private IShare shareService;

    TextureView videoTextureView;

    /**
     * Both roots are switched to intercept touches together while loading and on the completion
     * view, and released together by hideLoading.
     */
    InterceptableViewGroup interceptRoot;
    InterceptableViewGroup replayChildRoot;
    WatcherViewForReplay watcherView;
    FrameAnimatorView frameAnimatorView;
    ShadowMovingLoadingView loadingView;
    ScrollView completeScrollView;
    TextView completeTextView;
    TextView completeTextView2;
    TextView label1Text;
    TextView label1ValueText;
    TextView label2Text;
    TextView label2ValueText;
    TextView anchorIdText;
    TextView replayDateText;

    ImageView mImageViewAvatar;
    TextView mTextViewNickName;

    RelativeLayout mShowGiftLayout;
    LinearLayout mTopShowGiftLayout;
    LinearLayout mBottomShowGiftLayout;
    LinearLayout anchorInfoLayout;
    FrameLayout loadingContainer;

    /**
     * Two-page pager: page 0 is an empty transparent page, page 1 the controls overlay. Paging is
     * toggled off while a touch starts on the seek bar.
     */
    TabViewPager slidingPanel;
    SeekBar progressSeekBar;
    TextView progressText;
    /**
     * Its tag, "Play" or "Stop", is the only record of the play/pause state that playOrPause
     * reads.
     */
    ImageView playPauseButton;
    ImageView commentButton;
    ImageView shareButton;
    ImageView deleteButton;
    private HiPraiseAnimationView mHiPraiseAnimationView;

    @Override
    protected int currentActivityLayoutId() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "14098")) {
            return ((Integer) ipChange.ipc$dispatch("14098", new Object[]{this})).intValue();
        }
        return R.layout.activity_replay;
    }

    /**
     * Sets up the screen in a fixed order: extras, event and network registration, views, player,
     * then the data request and services. A player that cannot be created closes the page before
     * any data is requested.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "13983")) {
            ipChange.ipc$dispatch("13983", new Object[]{this, savedInstanceState});
            return;
        }
        super.onCreate(savedInstanceState);
        if (StatusBarUtils.StatusBarLightMode(this) == 0) {
            StatusBarUtils.setColor(this, getResources().getColor(R.color.lf_statusbar_bg), 40);
        } else {
            StatusBarUtils.setColor(this, getResources().getColor(R.color.lf_statusbar_bg), 0);
        }
        Intent intent = getIntent();
        if (intent != null) {
            Bundle bundle = intent.getExtras();
            // The extras bundle is read without a null check, so the intent must carry extras; a
            // missing or empty id aborts creation with an exception instead of showing an empty
            // page.
            replayId = bundle.getString("intent.replay.data.id");
            if (TextUtils.isEmpty(replayId)) {
                throw new IllegalStateException("ReplayActivity\' replayId must not be null.");
            }
            new GiftConfigRequestUtil2().request();
            EventBus.getDefault().register(this);
            networkReceiver = new NetworkEventManager(this);
            networkReceiver.register();
            // Bound to the main looper, so runnables posted from the timer thread or from download
            // callbacks run on the UI thread.
            mHandler = new WeakHandler(Looper.getMainLooper());
            mUserInfo = UserInfo.getInstance().getUserInfo();
            // initView must come before the player setup, because initPlayerController attaches
            // its surface listener to the videoTextureView found there.
            initView();
            // Player creation can fail on some devices. A native link error is not an Exception,
            // so it needs its own catch; either way the user sees a toast and the page closes.
            try {
                initPlayerController();
                initPlayerListeners();
            } catch (Exception e) {
                TLog.loge("LF.PlayerException", "ReplayActivity.initPlayerController exception : " + e.getMessage());
                ToastUtil.showToast(this, "该机型无法正常播放，请更换其他设备");
                finish();
                return;
            } catch (UnsatisfiedLinkError e) {
                TLog.loge("LF.PlayerException", "ReplayActivity.initPlayerController UnsatisfiedLinkError : " + e.getMessage());
                ToastUtil.showToast(this, "该机型无法正常播放，请更换其他设备");
                finish();
                return;
            }
            // clearScreenFlag is a static shared with other screens; resetting it here keeps a
            // value left by another screen from suppressing gifts and the seek bar redirect.
            ViewerLiveConstants.clearScreenFlag = false;
            // Loading starts only after the player exists, since a successful reply schedules
            // playback on mPlayer.
            loadReplayData();
            shareService = ServiceLocator.getService(IShare.class);
            replayService = ServiceLocator.getService(IReplayActivity.class);
            replayService.onCreate();
        } else {
            throw new IllegalStateException("ReplayActivity\' getIntent() must not be null.");
        }
    }

    /**
     * Requests the replay detail for replayId, sending "14" as the dataType. The loading overlay
     * shown here, with both roots intercepting touches, stays up until the player reports
     * prepared. Every failure path toasts and closes the page.
     */
    private void loadReplayData() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "13984")) {
            ipChange.ipc$dispatch("13984", new Object[]{this});
            return;
        }
        showLoading();
        HashMap<String, String> params = new HashMap<>();
        params.put("dataId", replayId);
        params.put("dataType", "14");
        LFMtopHttpHelper.getInstance().doRequest("mtop.youku.laifeng.feed.detail.get", params, true, new LFMtopRequestListner() {
            private static transient IpChange $ipChange;

            @Override
            public void onSystemError(int requestType, MtopResponse mtopResponse, Object objectExt) {
                IpChange ipChange = $ipChange;
                if (AndroidInstantRuntime.support(ipChange, "14356")) {
                    ipChange.ipc$dispatch("14356", new Object[]{this, Integer.valueOf(requestType), mtopResponse, objectExt});
                } else {
                    // System failures always close the page, showing the server message when there
                    // is one and a generic failure text otherwise.
                    super.onSystemError(requestType, mtopResponse, objectExt);
                    String msg = mtopResponse.getRetMsg();
                    if (TextUtils.isEmpty(msg)) {
                        ToastUtil.showToast(ReplayActivity.this, "请求回放数据失败");
                    } else {
                        ToastUtil.showToast(ReplayActivity.this, msg);
                    }
                    ReplayActivity.this.finish();
                }
            }

            @Override
            public void onSuccess(int requestType, MtopResponse mtopResponse, BaseOutDo baseOutDo, Object objectExt) {
                IpChange ipChange = $ipChange;
                if (AndroidInstantRuntime.support(ipChange, "14357")) {
                    ipChange.ipc$dispatch("14357", new Object[]{this, Integer.valueOf(requestType), mtopResponse, baseOutDo, objectExt});
                    return;
                }
                super.onSuccess(requestType, mtopResponse, baseOutDo, objectExt);
                // A null response or a missing data object returns quietly; the loading overlay
                // stays and nothing is scheduled.
                if (mtopResponse == null) {
                    return;
                }
                try {
                    JSONObject dataJsonObject = mtopResponse.getDataJsonObject();
                    if (dataJsonObject == null) {
                        return;
                    }
                    LiveReplayInfo liveReplayInfo = FastJsonTools.deserialize(dataJsonObject.toString(), LiveReplayInfo.class);
                    // parseTo maps the detail into the shared ReplayInfo model; if that yields
                    // null or no replay section, nothing further happens.
                    replayInfo = LiveReplayInfo.parseTo(liveReplayInfo, ReplayActivity.this);
                    if (replayInfo != null && replayInfo.replay != null) {
                        // Room types 9 and 3 are turned away with a toast and finish; any other
                        // type goes on to message loading and the view update.
                        if (replayInfo.room.type != 9 && replayInfo.room.type != 3) {
                            // The IM client is given the room id, room type and user id before any
                            // message is replayed; finish later clears it with
                            // setMessageInfo(null).
                            SocketIOClient.getInstance().setMessageInfo(new IMClientInfo(
                                    NumberUtil.valueOf(Long.valueOf(replayInfo.room.id)),
                                    replayInfo.room.type,
                                    NumberUtil.valueOf(Long.valueOf(replayInfo.user.id))));
                            // Message loading and view setup run side by side: loadImMessages is
                            // asynchronous and updateView schedules playback 500 ms out without
                            // waiting for it. The tick skips its work until replayMessageInfo is
                            // set.
                            loadImMessages(NumberUtil.valueOf(replayInfo.replay.roomId),
                                    NumberUtil.valueOf(replayInfo.replay.screenId));
                            updateView();
                        } else {
                            ToastUtil.showToast(ReplayActivity.this, "暂不支持播放该类型的回放");
                            ReplayActivity.this.finish();
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    ToastUtil.showToast(ReplayActivity.this, "请求回放数据失败");
                    ReplayActivity.this.finish();
                }
            }

            @Override
            public void onError(int requestType, MtopResponse mtopResponse, Object objectExt) {
                IpChange ipChange = $ipChange;
                if (AndroidInstantRuntime.support(ipChange, "14358")) {
                    ipChange.ipc$dispatch("14358", new Object[]{this, Integer.valueOf(requestType), mtopResponse, objectExt});
                    return;
                }
                super.onError(requestType, mtopResponse, objectExt);
                String retCode = mtopResponse.getRetCode();
                String msg = mtopResponse.getRetMsg();
                // FAIL_BIZ_NO_DATA gets its own fallback text; in both branches a server message
                // wins over the fallback, and the page closes afterwards either way.
                if (!"FAIL_BIZ_NO_DATA".equals(retCode)) {
                    if (TextUtils.isEmpty(msg)) {
                        ToastUtil.showToast(ReplayActivity.this, "请求回放数据失败");
                    } else {
                        ToastUtil.showToast(ReplayActivity.this, msg);
                    }
                } else if (TextUtils.isEmpty(msg)) {
                    ToastUtil.showToast(ReplayActivity.this, "来晚了，该视频已经被删除");
                } else {
                    ToastUtil.showToast(ReplayActivity.this, msg);
                }
                ReplayActivity.this.finish();
            }
        });
    }

    /**
     * Interception is turned on only when both roots exist, so pager swipes and overlay taps are
     * blocked while loading; hideLoading reverses exactly this.
     */
    private void showLoading() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "13986")) {
            ipChange.ipc$dispatch("13986", new Object[]{this});
            return;
        }
        if (!(interceptRoot == null || replayChildRoot == null)) {
            interceptRoot.setIntercept(true);
            replayChildRoot.setIntercept(true);
        }
        UIUtil.setGone(false, loadingContainer);
    }

    private void hideLoading() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "13987")) {
            ipChange.ipc$dispatch("13987", new Object[]{this});
            return;
        }
        if (!(interceptRoot == null || replayChildRoot == null)) {
            interceptRoot.setIntercept(false);
            replayChildRoot.setIntercept(false);
        }
        UIUtil.setGone(true, loadingContainer);
    }

    /**
     * Runs once, after the detail loads, and every step reads replayInfo. initGiftController runs
     * here, so gift events that arrive before the detail loads find no gift controllers yet.
     */
    private void updateView() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "13988")) {
            ipChange.ipc$dispatch("13988", new Object[]{this});
            return;
        }
        updateAnchorInfo();
        schedulePlayback();
        updateWatcherView();
        initGiftController();
        refreshExtras();
        updateOwnerControls();
    }

    /**
     * Enables paging and shows the delete button only when the logged-in user's id string equals
     * the anchor id passed through NumberUtil.valueOf. With no user or an empty id the button
     * keeps its layout visibility.
     */
    private void updateOwnerControls() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "13990")) {
            ipChange.ipc$dispatch("13990", new Object[]{this});
            return;
        }
        slidingPanel.setPagingEnabled(true);
        if (!(mUserInfo == null || TextUtils.isEmpty(mUserInfo.getId()) || !mUserInfo.getId().equals(NumberUtil.valueOf(replayInfo.anchor.id)))) {
            deleteButton.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Shows the anchor number and the replay's start date as year.month.day.
     */
    private void updateAnchorInfo() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "13994")) {
            ipChange.ipc$dispatch("13994", new Object[]{this});
            return;
        }
        UIUtil.setGone(false, anchorInfoLayout);
        anchorIdText.setText(String.format("来疯号:%1$s", NumberUtil.valueOf(Long.valueOf(replayInfo.anchor.id))));
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(replayInfo.replay.startTime);
        // MONTH is zero-based (hence +1), and all fields are
        // in the device time zone. Month and day are not zero-padded.
        int year = calendar.get(Calendar.YEAR);
        int month = calendar.get(Calendar.MONTH) + 1;
        int day = calendar.get(Calendar.DAY_OF_MONTH);
        replayDateText.setText(year + "." + month + "." + day);
    }

    /**
     * Skipped until replayInfo has both anchor and user. The replay section is read without a
     * check; the only caller runs after onSuccess has confirmed it is present.
     */
    private void updateWatcherView() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "13996")) {
            ipChange.ipc$dispatch("13996", new Object[]{this});
            return;
        }
        ReplayInfo currentReplayInfo = this.replayInfo;
        if (currentReplayInfo != null && currentReplayInfo.anchor != null && replayInfo.user != null) {
            watcherView.updateAnchorInfo(replayInfo.user.id, replayInfo.anchor.nickName, replayInfo.user.attention, replayInfo.anchor.faceUrl, replayInfo.replay.roomId, replayInfo.anchor.id, replayInfo.replay.uv, replayInfo.replay.hotNum, replayInfo.replay.popularNum);
        }
    }

    /**
     * Binds the activity-level views. The seek bar, buttons and gift layouts live inside the pager
     * page and are bound in initChildViews, called at the end.
     */
    private void initView() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "14002")) {
            ipChange.ipc$dispatch("14002", new Object[]{this});
            return;
        }
        videoTextureView = (TextureView) findViewById(R.id.uVideoView);
        interceptRoot = (InterceptableViewGroup) findViewById(R.id.interceptRoot);
        slidingPanel = (TabViewPager) findViewById(R.id.slidingPanel);
        loadingView = (ShadowMovingLoadingView) findViewById(R.id.progressBarVideoLoading);
        completeScrollView = (ScrollView) findViewById(R.id.replayCompleteRoot);
        mImageViewAvatar = (ImageView) findViewById(R.id.imageViewAvatar);
        mTextViewNickName = (TextView) findViewById(R.id.textViewNickName);
        completeTextView = (TextView) findViewById(R.id.textViewComplete);
        completeTextView2 = (TextView) findViewById(R.id.textViewComplete2);
        label1Text = (TextView) findViewById(R.id.label1);
        label1ValueText = (TextView) findViewById(R.id.label1Value);
        label2Text = (TextView) findViewById(R.id.label2);
        label2ValueText = (TextView) findViewById(R.id.label2Value);
        anchorIdText = (TextView) findViewById(R.id.anchorId);
        replayDateText = (TextView) findViewById(R.id.replayDate);
        anchorInfoLayout = (LinearLayout) findViewById(R.id.anchorInfo);
        loadingContainer = (FrameLayout) findViewById(R.id.loadingView);
        ((ImageView) findViewById(R.id.imageViewExit)).setOnClickListener(this);
        initChildViews();
    }

    /**
     * giftBoxController is built once and kept, while each call makes a new
     * BigGiftEffectController. Both need the gift layouts from initChildViews, and the box
     * controller also needs the room type from replayInfo.
     */
    private void initGiftController() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "14006")) {
            ipChange.ipc$dispatch("14006", new Object[]{this});
            return;
        }
        if (giftBoxController == null) {
            giftBoxController = new GiftBoxViewController(this, mShowGiftLayout, mBottomShowGiftLayout, mTopShowGiftLayout, replayInfo.room.type);
        }
        mBigGiftEffectController = new BigGiftEffectController(this);
        mBigGiftEffectController.setmFrameAnimatorView(frameAnimatorView);
    }

    /**
     * Builds the two pager pages and wires the overlay controls. The seek bar listener is attached
     * here, so drags work before prepare and are stored in seekProgress for onPrepared.
     */
    private void initChildViews() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "14009")) {
            ipChange.ipc$dispatch("14009", new Object[]{this});
            return;
        }
        // Page 0 is a full-size transparent view and page 1 holds the whole overlay, so swiping to
        // page 0 leaves only the video in sight; onPageSelected turns that into clearScreen.
        List<View> views = new ArrayList<>();
        View emptyView = new View(this);
        emptyView.setLayoutParams(new ViewGroup.LayoutParams(-1, -1));
        UIUtil.setBackground(emptyView, UIUtil.getColorDrawable(R.color.lf_transparent));
        views.add(emptyView);
        View rootView = View.inflate(this, R.layout.layout_replay_child, null);
        views.add(rootView);
        replayChildRoot = (InterceptableViewGroup) rootView.findViewById(R.id.replayChildRoot);
        watcherView = (WatcherViewForReplay) rootView.findViewById(R.id.watcherView);
        mShowGiftLayout = (RelativeLayout) rootView.findViewById(R.id.showGiftLayout);
        mTopShowGiftLayout = (LinearLayout) rootView.findViewById(R.id.topShowGiftLayout);
        mBottomShowGiftLayout = (LinearLayout) rootView.findViewById(R.id.bottomShowGiftLayout);
        frameAnimatorView = (FrameAnimatorView) rootView.findViewById(R.id.frameAnimationView);
        progressSeekBar = (SeekBar) rootView.findViewById(R.id.sb_player_progress);
        progressText = (TextView) rootView.findViewById(R.id.tv_player_process);
        playPauseButton = (ImageView) rootView.findViewById(R.id.iv_play_pause_switch);
        playPauseButton.setOnClickListener(this);
        commentButton = (ImageView) rootView.findViewById(R.id.iv_comment);
        commentButton.setOnClickListener(this);
        // The comment button is hidden on devices for which isHuaweiDevice returns true; its click
        // handling stays in place.
        if (isHuaweiDevice()) {
            commentButton.setVisibility(View.GONE);
        }
        shareButton = (ImageView) rootView.findViewById(R.id.iv_share);
        shareButton.setOnClickListener(this);
        deleteButton = (ImageView) rootView.findViewById(R.id.iv_delete);
        deleteButton.setOnClickListener(this);
        mHiPraiseAnimationView = (HiPraiseAnimationView) rootView.findViewById(R.id.praise_animation);
        findViewById(R.id.imageViewExit).setOnClickListener(this);
        findViewById(R.id.btnClose).setOnClickListener(this);
        findViewById(R.id.bt_share_weixin).setOnClickListener(this);
        findViewById(R.id.bt_share_wchat).setOnClickListener(this);
        findViewById(R.id.bt_share_qq).setOnClickListener(this);
        findViewById(R.id.bt_share_qzone).setOnClickListener(this);
        findViewById(R.id.bt_share_sina).setOnClickListener(this);
        // An offscreen limit of 1 keeps both pages alive, so the overlay views bound here survive
        // while page 0 is shown.
        slidingPanel.setOffscreenPageLimit(1);
        progressSeekBar.setOnSeekBarChangeListener(this);
        progressSeekBar.setPadding(0, 0, 0, 0);
        // The thumb bitmap is scaled to 60% of its resource size with filtering; a 40×40 px source
        // becomes 24×24 px.
        Bitmap thumb = BitmapFactory.decodeResource(getResources(), R.drawable.icon_seekbar_thumb);
        Matrix matrix = new Matrix();
        matrix.postScale(0.6f, 0.6f);
        Bitmap seekThumb = Bitmap.createBitmap(thumb, 0, 0, thumb.getWidth(), thumb.getHeight(), matrix, true);
        progressSeekBar.setThumb(new BitmapDrawable(getResources(), seekThumb));
        progressSeekBar.setThumbOffset(0);
        // "Play" means paused, so a tap starts playback; "Stop" means playing. onPrepared switches
        // the tag to "Stop".
        playPauseButton.setTag("Play");
        progressText.setText("00:00:00");
        slidingPanel.setAdapter(new ReplayPagerAdapter(this, views));
        slidingPanel.addOnPageChangeListener(this);
        // Starting on the last page (index 1) shows the overlay first; page 0 is reached by
        // swiping.
        slidingPanel.setCurrentItem(views.size() - 1);
    }

    /**
     * Position 0 is the empty page: it clears gifts and sets the shared clear flag. Any other page
     * restores the overlay state.
     */
    @Override
    public void onPageSelected(int position) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "14018")) {
            ipChange.ipc$dispatch("14018", new Object[]{this, Integer.valueOf(position)});
        } else if (position == 0) {
            clearScreen();
        } else {
            resumeScreen();
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "14011")) {
            ipChange.ipc$dispatch("14011", new Object[]{this, Integer.valueOf(position), Float.valueOf(positionOffset), Integer.valueOf(positionOffsetPixels)});
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "14023")) {
            ipChange.ipc$dispatch("14023", new Object[]{this, Integer.valueOf(state)});
        }
    }

    /**
     * Fetches the message index for a room and screen. Both ids must be non-empty, or nothing is
     * requested and no messages are replayed.
     */
    private void loadImMessages(String roomId, String screenId) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "14025")) {
            ipChange.ipc$dispatch("14025", new Object[]{this, roomId, screenId});
        } else if (!TextUtils.isEmpty(roomId) && !TextUtils.isEmpty(screenId)) {
            LFHttpClient.getInstance().getAsync(this, String.format(UrlConfig.getInstance().replayMessageUrl, roomId, screenId), null, new LFHttpClient.RequestListener<ReplayMessageInfo>() {
                private static transient IpChange $ipChange;

                @Override
                public void onCompleted(LFHttpClient.OkHttpResponse<ReplayMessageInfo> result) {
                    IpChange ipChange = $ipChange;
                    if (AndroidInstantRuntime.support(ipChange, "14335")) {
                        ipChange.ipc$dispatch("14335", new Object[]{this, result});
                    } else if (result.isSuccess()) {
                        // The order matters: screenStartTime is set first, currentPositionMs
                        // starts at that same point, and MessagePool.ST gets the same value before
                        // any file is offered. With screenStartTime 100000 and file 1 covering
                        // 100000–130000, the first loader task picks file 1.
                        replayMessageInfo = result.response;
                        if (!(screenStartTime == null || replayMessageInfo == null)) {
                            screenStartTime.set(replayMessageInfo.screenStartTime);
                        }
                        currentPositionMs.set(screenStartTime.get());
                        MessagePool.ST.set(screenStartTime.get());
                        if (replayMessageInfo != null) {
                            // All downloads start at once; the loader task then waits for
                            // whichever file covers the current position.
                            downloadAllFiles(replayMessageInfo);
                            loadMessageFiles(false);
                        }
                    } else {
                        ToastUtil.showToast(ReplayActivity.this, "请求IM数据流失败.");
                    }
                }

                @Override
                public void onException(LFHttpClient.OkHttpResponse<ReplayMessageInfo> result) {
                    IpChange ipChange = $ipChange;
                    if (AndroidInstantRuntime.support(ipChange, "14336")) {
                        ipChange.ipc$dispatch("14336", new Object[]{this, result});
                    } else if (result.code > 0) {
                        if (TextUtils.isEmpty(result.responseMessage)) {
                            ToastUtil.showToast(ReplayActivity.this, "请求IM数据流失败");
                        } else {
                            ToastUtil.showToast(ReplayActivity.this, result.responseMessage);
                        }
                    } else {
                        ToastUtil.showToast(ReplayActivity.this, "网络已断开,请检查网络");
                    }
                }
            });
        }
    }

    /**
     * Reports false to BaseActivity for retry support.
     */
    @Override
    public boolean loadingRetrySupport() {
        IpChange ipChange = $ipChange;
        return AndroidInstantRuntime.support(ipChange, "14102") ? ((Boolean) ipChange.ipc$dispatch("14102", new Object[]{this})).booleanValue() : false;
    }

    /**
     * Restarts an existing player; before creation or after release (mPlayer null) nothing
     * happens.
     */
    @Override
    protected void onStart() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "14029")) {
            ipChange.ipc$dispatch("14029", new Object[]{this});
            return;
        }
        super.onStart();
        VideoPlayer videoPlayer = mPlayer;
        if (videoPlayer != null) {
            videoPlayer.start();
        }
    }

    /**
     * Pauses playback and the praise animation when the activity is no longer visible; onStart
     * restarts the player and onResume the animation.
     */
    @Override
    protected void onStop() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "14031")) {
            ipChange.ipc$dispatch("14031", new Object[]{this});
            return;
        }
        super.onStop();
        VideoPlayer videoPlayer = mPlayer;
        if (videoPlayer != null) {
            videoPlayer.pause();
        }
        mHiPraiseAnimationView.stop();
    }

    /**
     * The rect extends 10 dp left of the bar, keeps its right edge at the bar's right edge, and
     * grows 20 dp above and below. With dip2px(10) = 20 and dip2px(20) = 40, a bar at (100, 1500)
     * of 800×40 px gives left 80, right 900, top 1460, bottom 1580.
     */
    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        int[] location;
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "14034")) {
            ipChange.ipc$dispatch("14034", new Object[]{this, Boolean.valueOf(hasFocus)});
            return;
        }
        super.onWindowFocusChanged(hasFocus);
        if (hasFocus && progressSeekBar != null) {
            int seekPadding = UIUtil.dip2px(20);
            location = new int[2];
            progressSeekBar.getLocationInWindow(location);
            seekBarRect = new RectF();
            seekBarRect.left = (float) (location[0] - UIUtil.dip2px(10));
            seekBarRect.top = (float) location[1];
            seekBarRect.right = seekBarRect.left + ((float) progressSeekBar.getWidth()) + ((float) UIUtil.dip2px(10));
            seekBarRect.bottom = seekBarRect.top + ((float) progressSeekBar.getHeight());
            seekBarRect.top -= (float) seekPadding;
            seekBarRect.bottom += (float) seekPadding;
        }
    }

    /**
     * Only ACTION_DOWN is handled, and only when the screen is not cleared and the replay has
     * loaded. A down inside seekBarRect turns pager swiping off and is replaced by a synthetic
     * down on the bar's centre line; later move and up events pass through unchanged. A down
     * elsewhere turns paging back on.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "14040")) {
            return ((Boolean) ipChange.ipc$dispatch("14040", new Object[]{this, ev})).booleanValue();
        } else if (ev.getAction() != MotionEvent.ACTION_DOWN || ViewerLiveConstants.clearScreenFlag || replayInfo == null) {
            return super.dispatchTouchEvent(ev);
        } else {
            float x = ev.getX();
            float y = ev.getY();
            if (seekBarRect == null || !seekBarRect.contains(x, y)) {
                slidingPanel.setPagingEnabled(true);
                return super.dispatchTouchEvent(ev);
            }
            slidingPanel.setPagingEnabled(false);
            if (progressSeekBar == null) {
                return super.dispatchTouchEvent(ev);
            }
            // redirect the touch to the seek bar's vertical centre so it is easier to grab
            MotionEvent seekBarTouchEvent = MotionEvent.obtain(SystemClock.uptimeMillis(), SystemClock.uptimeMillis(), 0, x, seekBarRect.top + ((float) UIUtil.dip2px(20)) + (((float) progressSeekBar.getHeight()) / 2.0f), 0);
            // seekBarRect.top was moved up by 20 dp, so top plus 20 dp is the bar's real top and
            // half its height reaches the centre: with the numbers above, 1460 + 40 + 20 = 1520.
            // The action argument 0 is ACTION_DOWN; the synthetic event is dispatched in place of
            // the original and then recycled.
            boolean consumed = super.dispatchTouchEvent(seekBarTouchEvent);
            seekBarTouchEvent.recycle();
            return consumed;
        }
    }

    /**
     * Starts one asynchronous download per index entry in list order; a null or empty list starts
     * none.
     */
    private void downloadAllFiles(ReplayMessageInfo replayFilesMessageInfo) {
        int i = 0;
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "14047")) {
            ipChange.ipc$dispatch("14047", new Object[]{this, replayFilesMessageInfo});
        } else if (replayFilesMessageInfo.files != null && replayFilesMessageInfo.files.size() > 0) {
            while (true) {
                int i2 = i;
                if (i2 < replayFilesMessageInfo.files.size()) {
                    downloadFile(replayFilesMessageInfo.files.get(i2));
                    i = i2 + 1;
                } else {
                    return;
                }
            }
        }
    }

    /**
     * Saves into the app-private replay_files directory that ClearCacheTask empties in onDestroy.
     * On success the file is recorded in downloadedFiles, which is what releases a loader task
     * waiting for it; a response without the success flag is dropped without a retry.
     */
    private void downloadFile(final ReplayMessageInfo.FilesEntity fileMessage) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "14052")) {
            ipChange.ipc$dispatch("14052", new Object[]{this, fileMessage});
            return;
        }
        LFHttpClient.ParamsBuilder paramsBuilder = new LFHttpClient.ParamsBuilder();
        paramsBuilder.add("isDownload", true);
        paramsBuilder.add("download_file_dir", getDir("replay_files", Context.MODE_PRIVATE).getAbsolutePath());
        LFHttpClient.getInstance().downloadFileAsync(this, fileMessage.fileUrl, paramsBuilder.build(), new LFHttpClient.RequestListener<File>() {
            private static transient IpChange $ipChange;

            @Override
            public void onCompleted(LFHttpClient.OkHttpResponse<File> result) {
                IpChange ipChange = $ipChange;
                if (AndroidInstantRuntime.support(ipChange, "14348")) {
                    ipChange.ipc$dispatch("14348", new Object[]{this, result});
                    return;
                }
                if (result.isSuccess()) {
                    downloadedFiles.put(fileMessage, result.response);
                }
            }

            @Override
            public void onException(LFHttpClient.OkHttpResponse<File> result) {
                IpChange ipChange = $ipChange;
                if (AndroidInstantRuntime.support(ipChange, "14349")) {
                    ipChange.ipc$dispatch("14349", new Object[]{this, result});
                    return;
                }
                // drop the partial download, then retry
                String fileName = result.url.substring(result.url.lastIndexOf("."));
                File tempFile = new File(getDir("replay_files", Context.MODE_PRIVATE), MD5Util.ToMD5(result.url) + fileName + ".tmp");
                if (tempFile.exists()) {
                    tempFile.delete();
                }
                // A network failure retries after 10 s while the page is open; any other failure
                // is not retried.
                if (result.code < 0 && !isFinished.get()) {
                    mHandler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            // isFinished is checked again when the delay expires, because the page
                            // may have closed during the 10 s wait.
                            if (!isFinished.get()) {
                                downloadFile(fileMessage);
                            }
                        }
                    }, 10 * 1000);
                }
            }
        });
    }

    /**
     * Empties and removes the replay_files directory. The context is held weakly, so if it has
     * been collected by the time the task runs, the task does nothing.
     */
    public static class ClearCacheTask implements Runnable {
        private static transient IpChange $ipChange;
        WeakReference<Context> mContextRef;

        ClearCacheTask(Context context) {
            mContextRef = new WeakReference<>(context);
        }

        @Override
        public void run() {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "14328")) {
                ipChange.ipc$dispatch("14328", new Object[]{this});
            } else if (mContextRef != null && mContextRef.get() != null) {
                File replayCacheDir = mContextRef.get().getDir("replay_files", Context.MODE_PRIVATE);
                if (replayCacheDir != null && replayCacheDir.exists()) {
                    File[] cachedFiles = replayCacheDir.listFiles();
                    if (cachedFiles != null && cachedFiles.length > 0) {
                        // Files are deleted first because File.delete removes a directory only
                        // when it is empty.
                        for (File replayFile : cachedFiles) {
                            replayFile.delete();
                        }
                    }
                    replayCacheDir.delete();
                }
            }
        }
    }

    /**
     * Creates the player from the application context and ties its output surface to the
     * TextureView's lifecycle. A failure propagates to onCreate, which closes the page.
     */
    private void initPlayerController() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "14060")) {
            ipChange.ipc$dispatch("14060", new Object[]{this});
            return;
        }
        mPlayer = PlayerFactory.getInstance().createPlayer(AppContext.getContext());
        mPlayer.getPlayerInfo().pageName = "page_garbeto_replay_activity";
        videoTextureView.setSurfaceTextureListener(new TextureView.SurfaceTextureListener() {
            private static transient IpChange $ipChange;

            @Override
            public void onSurfaceTextureAvailable(SurfaceTexture surfaceTexture, int width, int height) {
                IpChange ipChange = $ipChange;
                if (AndroidInstantRuntime.support(ipChange, "13823")) {
                    ipChange.ipc$dispatch("13823", new Object[]{this, surfaceTexture, Integer.valueOf(width), Integer.valueOf(height)});
                    return;
                }
                // The surface may appear before or after playback is scheduled; the player
                // receives it whenever it appears, as long as it has not been released.
                if (mPlayer != null) {
                    mPlayer.setSurface(new Surface(surfaceTexture));
                }
            }

            @Override
            public void onSurfaceTextureSizeChanged(SurfaceTexture surfaceTexture, int width, int height) {
                IpChange ipChange = $ipChange;
                if (AndroidInstantRuntime.support(ipChange, "13831")) {
                    ipChange.ipc$dispatch("13831", new Object[]{this, surfaceTexture, Integer.valueOf(width), Integer.valueOf(height)});
                } else if (mPlayer != null) {
                    mPlayer.surfaceChanged();
                }
            }

            @Override
            public boolean onSurfaceTextureDestroyed(SurfaceTexture surfaceTexture) {
                IpChange ipChange = $ipChange;
                if (AndroidInstantRuntime.support(ipChange, "13838")) {
                    return ((Boolean) ipChange.ipc$dispatch("13838", new Object[]{this, surfaceTexture})).booleanValue();
                }
                if (mPlayer != null) {
                    mPlayer.setSurface(null);
                }
                // Returning false tells TextureView not to release the SurfaceTexture itself once
                // the player has been detached from it.
                return false;
            }

            @Override
            public void onSurfaceTextureUpdated(SurfaceTexture surfaceTexture) {
                IpChange ipChange = $ipChange;
                if (AndroidInstantRuntime.support(ipChange, "13843")) {
                    ipChange.ipc$dispatch("13843", new Object[]{this, surfaceTexture});
                }
            }
        });
        mPlayer.setVideoScalingMode(2);
    }

    /**
     * Sets the URL and starts playback 500 ms later on the main thread; if replayInfo or its
     * replay section is missing by then, nothing plays.
     */
    private void schedulePlayback() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "14064")) {
            ipChange.ipc$dispatch("14064", new Object[]{this});
            return;
        }
        mHandler.postDelayed(new Runnable() {
            private static transient IpChange $ipChange;

            @Override
            public void run() {
                IpChange ipChange = $ipChange;
                if (AndroidInstantRuntime.support(ipChange, "14340")) {
                    ipChange.ipc$dispatch("14340", new Object[]{this});
                } else if (replayInfo != null && replayInfo.replay != null) {
                    mPlayer.setUrl(replayInfo.replay.replayUrl);
                    mPlayer.play();
                }
            }
        }, 500);
    }

    /**
     * Registers the player callbacks that drive the UI. Only onPrepared starts the timers, so the
     * message timeline does not move before the video is ready.
     */
    private void initPlayerListeners() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "14069")) {
            ipChange.ipc$dispatch("14069", new Object[]{this});
        } else if (mPlayer != null) {
            mPlayer.addPreparedListener(new PlayerListener() {
                private static transient IpChange $ipChange;

                @Override
                public void onPrepared() {
                    IpChange ipChange = $ipChange;
                    if (AndroidInstantRuntime.support(ipChange, "13915")) {
                        ipChange.ipc$dispatch("13915", new Object[]{this});
                    } else if (mPlayer != null) {
                        if (loadingView != null) {
                            UIUtil.setGone(true, loadingView);
                        }
                        if (playPauseButton != null) {
                            playPauseButton.setImageDrawable(UIUtil.getDrawable(R.drawable.icon_replay_stop));
                            playPauseButton.setTag("Stop");
                        }
                        hideLoading();
                        if (mPlayer.getDuration() > 0) {
                            durationMs.set(mPlayer.getDuration());
                            progressSeekBar.setMax((int) mPlayer.getDuration());
                            startTimer();
                            startProgressTimer();
                            // A seekProgress above 0 here means the seek bar moved before prepare,
                            // so the bar, the remaining-time text and, unless a drag is still
                            // going on, the player are moved there. With duration 60000 and
                            // seekProgress 15000, the text shows 45000 ms remaining and the player
                            // seeks to 15000.
                            if (seekProgress.get() > 0) {
                                progressText.setText(formatProgressText(durationMs.get() - seekProgress.get()));
                                progressSeekBar.setProgress((int) seekProgress.get());
                                if (!isTrackingTouch.get()) {
                                    mPlayer.seekTo(seekProgress.get());
                                    return;
                                }
                                return;
                            }
                            // Without an earlier seek the full length is shown as remaining time.
                            progressText.setText(formatProgressText(durationMs.get()));
                        }
                    }
                }
            });
            mPlayer.addLoadingListener(new PlayerLoadingListener() {
                private static transient IpChange $ipChange;

                @Override
                public void onLoadingBegin() {
                    IpChange ipChange = $ipChange;
                    if (AndroidInstantRuntime.support(ipChange, "14329")) {
                        ipChange.ipc$dispatch("14329", new Object[]{this});
                    } else if (loadingView != null) {
                        UIUtil.setGone(false, loadingView);
                    }
                }

                @Override
                public void onLoadingProgress(int showRate, float netSpeed) {
                    IpChange ipChange = $ipChange;
                    if (AndroidInstantRuntime.support(ipChange, "14330")) {
                        ipChange.ipc$dispatch("14330", new Object[]{this, Integer.valueOf(showRate), Float.valueOf(netSpeed)});
                    }
                }

                @Override
                public void onLoadingEnd() {
                    IpChange ipChange = $ipChange;
                    if (AndroidInstantRuntime.support(ipChange, "14331")) {
                        ipChange.ipc$dispatch("14331", new Object[]{this});
                    } else if (loadingView != null) {
                        UIUtil.setGone(true, loadingView);
                    }
                }
            });
            mPlayer.addCompletionListener(new PlayerCallback() {
                private static transient IpChange $ipChange;

                @Override
                public void onCompletion() {
                    IpChange ipChange = $ipChange;
                    if (AndroidInstantRuntime.support(ipChange, "13950")) {
                        ipChange.ipc$dispatch("13950", new Object[]{this});
                    } else {
                        // Completion is handed to EventBus, and the
                        // onEventMainThread(PlayerCompleteEvent) handler performs it on the main
                        // thread.
                        EventBus.getDefault().post(new ViewerLiveEvents.PlayerCompleteEvent());
                    }
                }
            });
            mPlayer.addErrorListener(new PlayerErrorListener() {
                private static transient IpChange $ipChange;

                @Override
                public void onError(int errorType, String message) {
                    IpChange ipChange = $ipChange;
                    if (AndroidInstantRuntime.support(ipChange, "14363")) {
                        ipChange.ipc$dispatch("14363", new Object[]{this, Integer.valueOf(errorType), message});
                        return;
                    }
                    // Any player error, whatever its type, ends the page with a toast.
                    ToastUtil.showToast(ReplayActivity.this, "视频流解析失败");
                    ReplayActivity.this.finish();
                }
            });
            mPlayer.addProgressListener(new PlayerProgressListener() {
                private static transient IpChange $ipChange;

                @Override
                public void onProgress(long progress) {
                    IpChange ipChange = $ipChange;
                    if (AndroidInstantRuntime.support(ipChange, "14346")) {
                        ipChange.ipc$dispatch("14346", new Object[]{this, Long.valueOf(progress)});
                    } else if (progressSeekBar != null) {
                        // Player progress moves the seek bar directly; that in turn fires
                        // onProgressChanged, which updates seekProgress and the remaining-time
                        // text.
                        progressSeekBar.setProgress((int) progress);
                    }
                }
            });
        }
    }

    /**
     * Builds a new executor only when none exists or the last one was shut down, so repeated
     * prepare callbacks do not stack timers; the task repeats every 200 ms from time 0.
     */
    private void startProgressTimer() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "14074")) {
            ipChange.ipc$dispatch("14074", new Object[]{this});
        } else if (progressTimer == null || progressTimer.isShutdown()) {
            progressTimer = Executors.newSingleThreadScheduledExecutor();
            progressTimer.scheduleAtFixedRate(new Runnable() {
                private static transient IpChange $ipChange;

                @Override
                public void run() {
                    IpChange ipChange = $ipChange;
                    if (AndroidInstantRuntime.support(ipChange, "14351")) {
                        ipChange.ipc$dispatch("14351", new Object[]{this});
                    }
                }
            }, 0, 200L, TimeUnit.MILLISECONDS);
        }
    }

    /**
     * shutdownNow interrupts a running task; the dead executor stays in the field until
     * startProgressTimer replaces it.
     */
    private void stopProgressTimer() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "14078")) {
            ipChange.ipc$dispatch("14078", new Object[]{this});
        } else if (progressTimer != null && !progressTimer.isShutdown()) {
            progressTimer.shutdownNow();
        }
    }

    /**
     * Formats a remaining time in ms as "- " plus TimeUtil's text, and doubles as the end-of-video
     * check: a value of 0 or less while the player is playing and no drag is in progress releases
     * the player and runs onPlaybackCompleted. With duration 60000, progress 60000 passes 0 and
     * ends playback; during a drag the same value only updates the text.
     */
    private String formatProgressText(long progress) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "14082")) {
            return (String) ipChange.ipc$dispatch("14082", new Object[]{this, Long.valueOf(progress)});
        }
        if (mPlayer != null && progress <= 0 && !isTrackingTouch.get() && mPlayer.isPlaying()) {
            releasePlayer();
            onPlaybackCompleted();
        }
        return "- " + TimeUtil.millionSecondToTime(progress);
    }

    /**
     * Tears down in order: service, shared flag, both timers, the cache-clearing thread, gifts,
     * player, network receiver and EventBus, then the base class, the static MessagePool and the
     * live-room thread pool. A loader task still waiting is stopped by isFinished, which finish
     * sets.
     */
    @Override
    protected void onDestroy() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "14127")) {
            ipChange.ipc$dispatch("14127", new Object[]{this});
            return;
        }
        if (replayService != null) {
            replayService.onDestroy();
        }
        ViewerLiveConstants.clearScreenFlag = false;
        releaseTimer();
        stopProgressTimer();
        clearCache();
        releaseGiftController();
        releasePlayer();
        networkReceiver.unregister();
        EventBus.getDefault().unregister(this);
        super.onDestroy();
        clearMessagePool();
        LiveRoomThreadPool.releaseAndShutdown();
    }

    /**
     * MessagePool is used through static calls, so it must be cleared here or its contents outlive
     * this activity.
     */
    private void clearMessagePool() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "14137")) {
            ipChange.ipc$dispatch("14137", new Object[]{this});
            return;
        }
        MessagePool.clear();
    }

    /**
     * Releases and nulls the box controller so that later gift events skip it; the big-gift
     * controller is left as it is.
     */
    private void releaseGiftController() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "14141")) {
            ipChange.ipc$dispatch("14141", new Object[]{this});
        } else if (giftBoxController != null) {
            giftBoxController.release();
            giftBoxController = null;
        }
    }

    public void onEventMainThread(LiveRoomEvents.ScreenActionEvent event) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "14149")) {
            ipChange.ipc$dispatch("14149", new Object[]{this, event});
        } else {
            mIsScreenOn = event.mScreenOn;
        }
    }

    /**
     * Shows a gift only when replay data is loaded and the screen is not cleared. The GiftMessage
     * is built from the logged-in user info and the anchor id as text; big animations are added
     * only while the screen is on, and a GiftReplayMessage is posted in every shown case.
     */
    public void onEventMainThread(ImDownEvents.SendGiftEvent event) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "14165")) {
            ipChange.ipc$dispatch("14165", new Object[]{this, event});
            return;
        }
        LogUtil.i("ShowViewerFragment", "SendGiftEvent[]>>>> event args = " + event.args);
        if (replayInfo != null && replayInfo.anchor != null && replayInfo.user != null) {
            GiftMessage giftMessage = new GiftMessage(mUserInfo, event.args, "" + replayInfo.anchor.id);
            if (!ViewerLiveConstants.clearScreenFlag) {
                if (giftBoxController != null) {
                    giftBoxController.addNewGiftMessage(giftMessage, "" + replayInfo.anchor.id);
                }
                if (mIsScreenOn) {
                    mBigGiftEffectController.addGiftShowMessage(giftMessage, NumberUtil.valueOf(Long.valueOf(replayInfo.anchor.id)));
                }
                postGiftMessage(event);
            }
        }
    }

    /**
     * Copies the event into a GiftReplayMessage and fills in the display name from the Gifts
     * catalog by gift id. The lookup result is used without a null check, so the id must exist in
     * the catalog.
     */
    private void postGiftMessage(ImDownEvents.SendGiftEvent event) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "14170")) {
            ipChange.ipc$dispatch("14170", new Object[]{this, event});
            return;
        }
        GiftReplayMessage giftReplayMessage = new GiftReplayMessage(event.args);
        giftReplayMessage.setGiftName(Gifts.getInstance().getGiftById(giftReplayMessage.getGiftId()).getName());
        EventBus.getDefault().post(giftReplayMessage);
    }

    /**
     * Wi-Fi and mobile both show the connected toast; any other type shows the failure toast.
     * Nothing else, neither downloads nor the player, reacts here.
     */
    public void onEventMainThread(NetworkChangeEvent event) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "14174")) {
            ipChange.ipc$dispatch("14174", new Object[]{this, event});
            return;
        }
        NetworkState.ConnectivityType type = event.getConnectivityType();
        if (type == NetworkState.ConnectivityType.WIFI) {
            ToastUtil.showToast(this, "网络连接成功");
        } else if (type == NetworkState.ConnectivityType.MOBILE) {
            ToastUtil.showToast(this, "网络连接成功");
        } else {
            ToastUtil.showToast(this, "网络连接失败");
        }
    }

    /**
     * Deletion runs on a new HandlerThread so the file work stays off the main thread. The second
     * post quits that thread's looper; a Handler runs posts in order, so it runs after
     * ClearCacheTask, and Looper.myLooper() inside it is the HandlerThread's looper.
     */
    private void clearCache() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "14181")) {
            ipChange.ipc$dispatch("14181", new Object[]{this});
            return;
        }
        HandlerThread handlerThread = new HandlerThread("clear-cache");
        handlerThread.start();
        Handler clearHandler = new Handler(handlerThread.getLooper());
        clearHandler.post(new ClearCacheTask(this));
        clearHandler.post(new Runnable() {
            @Override
            public void run() {
                Looper.myLooper().quit();
            }
        });
    }

    /**
     * Loads one message file into MessagePool on a LiveRoomThreadPool thread: with isNext false
     * the file covering currentPositionMs, with isNext true the one after it. Nothing starts when
     * the index has no files.
     */
    private void loadMessageFiles(final boolean isNext) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "14185")) {
            ipChange.ipc$dispatch("14185", new Object[]{this, Boolean.valueOf(isNext)});
        } else if (replayMessageInfo != null && replayMessageInfo.files != null && replayMessageInfo.files.size() > 0) {
            LiveRoomThreadPool.getInstance().execute(new PriorityRunnable() {
                private static transient IpChange $ipChange;

                @Override
                public void run() {
                    IpChange ipChange = $ipChange;
                    if (AndroidInstantRuntime.support(ipChange, "14337")) {
                        ipChange.ipc$dispatch("14337", new Object[]{this});
                        return;
                    }
                    // With three files and a position inside file 2, the order is 2, or 3 when
                    // isNext is true. From file 3 with isNext the order becomes 4, above the 3
                    // files, and the task returns; the pending flag is raised before that check,
                    // so it stays raised on that return.
                    int thisFileOrder = findFileOrder(currentPositionMs.get());
                    isFileLoadPending.set(true);
                    if (isNext && (thisFileOrder = thisFileOrder + 1) > replayMessageInfo.files.size()) {
                        return;
                    }
                    // Waits until the target file's download has finished, polling every 50 ms. It
                    // exits early once the activity has finished. After the target file's entry
                    // appears, the file is read once and the task ends.
                    while (true) {
                        // The size test is only a cheap precheck; findFileByOrder does the actual
                        // lookup by fileOrder.
                        if (downloadedFiles.size() != 0) {
                            File messageFile = findFileByOrder(thisFileOrder);
                            if (messageFile != null) {
                                BufferedReader reader = null;
                                try {
                                    LogUtil.d("ReplayActivity", "loadFile2Memery::fileOrder:" + thisFileOrder);
                                    reader = new BufferedReader(new InputStreamReader(new FileInputStream(messageFile), Charset.defaultCharset()));
                                    while (true) {
                                        String line = reader.readLine();
                                        if (line == null) {
                                            break;
                                        } else if (!isFinished.get()) {
                                            // each line is "<timestamp> {json message}"
                                            String tmp = line.trim();
                                            int hasLivePlayInfos = tmp.indexOf("{");
                                            if (hasLivePlayInfos > 0) {
                                                MessagePool.offer(NumberUtil.parse2Long(tmp.substring(0, hasLivePlayInfos).trim()), tmp.substring(hasLivePlayInfos));
                                            }
                                        } else {
                                            // Reading stops mid-file once the page finishes.
                                            break;
                                        }
                                    }
                                    // offerLast runs after reading, also when reading stopped
                                    // early. isLastFile becomes true only when the loaded order
                                    // equals the file count, and isFileLoadPending drops to false
                                    // so the tick may ask for another file.
                                    MessagePool.offerLast();
                                    if (thisFileOrder == replayMessageInfo.files.size()) {
                                        isLastFile.set(true);
                                    } else {
                                        isLastFile.set(false);
                                    }
                                    isFileLoadPending.set(false);
                                } catch (FileNotFoundException e) {
                                    e.printStackTrace();
                                    downloadFile(findFileEntityByOrder(thisFileOrder));
                                } catch (Exception e) {
                                    e.printStackTrace();
                                } finally {
                                    if (reader != null) {
                                        try {
                                            reader.close();
                                        } catch (IOException e) {
                                            e.printStackTrace();
                                        }
                                    }
                                }
                                // Each task makes one attempt at one file, whether reading
                                // succeeded or not.
                                return;
                            }
                        }
                        // Between lookups the thread sleeps 50 ms; an interrupt is logged and the
                        // wait goes on.
                        if (!isFinished.get()) {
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
    }

    /**
     * Scans the downloaded entries for a matching fileOrder and returns its file, or null when
     * that file has not finished downloading. Iterating the concurrent map's key set is allowed
     * while downloads still add entries.
     */
    private File findFileByOrder(int fileOrder) {
        File messageFile;
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "14190")) {
            return (File) ipChange.ipc$dispatch("14190", new Object[]{this, Integer.valueOf(fileOrder)});
        }
        File messageFile2 = null;
        Iterator<ReplayMessageInfo.FilesEntity> it = downloadedFiles.keySet().iterator();
        while (true) {
            messageFile = messageFile2;
            if (!it.hasNext()) {
                break;
            }
            ReplayMessageInfo.FilesEntity next = it.next();
            if (fileOrder == next.fileOrder) {
                messageFile = downloadedFiles.get(next);
                break;
            }
            messageFile2 = messageFile;
        }
        return messageFile;
    }

    /**
     * Same scan, returning the entry itself, which is needed to download a file again; null if
     * that entry never finished downloading.
     */
    private ReplayMessageInfo.FilesEntity findFileEntityByOrder(int fileOrder) {
        ReplayMessageInfo.FilesEntity warpMessage;
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "14199")) {
            return (ReplayMessageInfo.FilesEntity) ipChange.ipc$dispatch("14199", new Object[]{this, Integer.valueOf(fileOrder)});
        }
        ReplayMessageInfo.FilesEntity warpMessage2 = null;
        Iterator<ReplayMessageInfo.FilesEntity> it = downloadedFiles.keySet().iterator();
        while (true) {
            warpMessage = warpMessage2;
            if (!it.hasNext()) {
                break;
            }
            ReplayMessageInfo.FilesEntity next = it.next();
            if (fileOrder == next.fileOrder) {
                warpMessage = next;
                break;
            }
            warpMessage2 = warpMessage;
        }
        return warpMessage;
    }

    /**
     * Returns the fileOrder of the first index entry whose inclusive startTime–endTime range holds
     * the position, or 1 when none does. With file 1 = 100000–130000 and file 2 = 130000–160000,
     * position 130000 matches file 1 first, 130500 gives 2, and 170000 falls back to 1.
     */
    private int findFileOrder(long currentPosition) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "14231")) {
            return ((Integer) ipChange.ipc$dispatch("14231", new Object[]{this, Long.valueOf(currentPosition)})).intValue();
        }
        for (int index = 0; index < replayMessageInfo.files.size(); index++) {
            ReplayMessageInfo.FilesEntity fileOrder = replayMessageInfo.files.get(index);
            if (currentPosition <= fileOrder.endTime && currentPosition >= fileOrder.startTime) {
                return fileOrder.fileOrder;
            }
        }
        return 1;
    }

    /**
     * The 500 ms tick on the playbackTimer thread. It does nothing during a drag or before the
     * message index and player exist, and every exception is caught, because an exception escaping
     * a fixed-rate task cancels all its later runs.
     */
    @Override
    public void run() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "14238")) {
            ipChange.ipc$dispatch("14238", new Object[]{this});
            return;
        }
        try {
            LogUtil.d("ReplayActivity", "----timer running ---");
            if (isTrackingTouch.get() || replayMessageInfo == null || mPlayer == null) {
                return;
            }
            LogUtil.d("ReplayActivity", String.format("播放进度:duration:%1$s;currentPosition:%2$s", NumberUtil.valueOf(Long.valueOf(mPlayer.getDuration())), NumberUtil.valueOf(Integer.valueOf(mPlayer.getCurrentPosition()))));
            // position rounded down to the 500 ms timer step
            long positionMs = screenStartTime.get() + ((mPlayer.getCurrentPosition() / 500L) * 500L);
            // With screenStartTime 100000 and a player position of 1234 ms, positionMs is 100000 +
            // 1000 = 101000; positions 1000–1499 all map there, so each 500 ms step is handled
            // once.
            if (positionMs != currentPositionMs.get()) {
                currentPositionMs.set(positionMs);
                if (videoTextureView != null) {
                    // After a seek the bar advances from lastSeekPosition by 500 per step.
                    // setProgress fires onProgressChanged, which writes the new value back into
                    // lastSeekPosition while hasSeeked is set, so a seek to 30000 shows 30500,
                    // then 31000, and so on.
                    if (hasSeeked) {
                        progressSeekBar.setProgress(((int) lastSeekPosition.get()) + 500);
                    } else {
                        progressSeekBar.setProgress(mPlayer.getCurrentPosition());
                    }
                }
                if (replayMessageInfo.files == null || replayMessageInfo.files.size() > 0) {
                    // Inside the pooled range, passing its middle triggers a preload: the older
                    // half is dropped and the next file loaded, but only with several files, no
                    // load pending and the current file not the last one.
                    if (MessagePool.isInPool(currentPositionMs.get())) {
                        LogUtil.d("ReplayActivity", "--- isInPool ---");
                        if (MessagePool.isInPostMiddle(currentPositionMs.get())) {
                            LogUtil.d("ReplayActivity", "--- isInPostMiddle --1--");
                            if (replayMessageInfo.files.size() > 1 && !isFileLoadPending.get() && !isLastFile.get()) {
                                LogUtil.d("ReplayActivity", "--- isInPostMiddle --2--");
                                MessagePool.removeHeadHalf();
                                loadMessageFiles(true);
                            }
                        }
                    } else if (!isFileLoadPending.get() && replayMessageInfo.files.size() > 1) {
                        LogUtil.d("ReplayActivity", "--- MessagePool.clear ---");
                        MessagePool.clear();
                        MessagePool.ST.set(currentPositionMs.get());
                        loadMessageFiles(false);
                    }
                    // peek returns the messages due at this step. Each is JSON with a name and an
                    // args array; only the first args element is passed on, and a message lacking
                    // either is skipped.
                    List<String> messages = MessagePool.peek(currentPositionMs.get());
                    if (messages != null && messages.size() > 0) {
                        LogUtil.d("ReplayActivity", "--- MessagePool.peek ---" + messages.size());
                        for (int index = 0; index < messages.size(); index++) {
                            com.alibaba.fastjson.JSONObject rawMessage = com.alibaba.fastjson.JSONObject.parseObject(messages.get(index));
                            String type = rawMessage.getString("name");
                            String body = "";
                            JSONArray bodies = rawMessage.getJSONArray("args");
                            if (bodies != null && bodies.size() > 0) {
                                body = bodies.getJSONObject(0).toJSONString();
                            }
                            if (!TextUtils.isEmpty(body) && !TextUtils.isEmpty(type)) {
                                try {
                                    // Hands the name and body to SocketIOClient; a failure on one
                                    // message is logged and the remaining messages still go out.
                                    SocketIOClient.getInstance().postEvent2Bussiness(type, body);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        }
                    }
                }
            } else if (mPlayer.getCurrentPosition() >= durationMs.get()) {
                // When the timeline has not moved and the player has reached the duration,
                // completion is checked on the main thread: formatProgressText(0) ends playback if
                // the player still reports playing.
                mHandler.post(new Runnable() {
                    private static transient IpChange $ipChange;

                    @Override
                    public void run() {
                        IpChange ipChange = $ipChange;
                        if (AndroidInstantRuntime.support(ipChange, "14359")) {
                            ipChange.ipc$dispatch("14359", new Object[]{this});
                            return;
                        }
                        formatProgressText(0L);
                    }
                });
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Opens the detail page for this replay through an in-app protocol event carrying replayInfo;
     * does nothing before the detail loads. onClick calls it only after the login check passes.
     */
    public void comment() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "14263")) {
            ipChange.ipc$dispatch("14263", new Object[]{this});
        } else if (replayInfo != null) {
            replayService.comment();
            Bundle bundle = new Bundle();
            bundle.putSerializable("replay_info", replayInfo);
            EventBus.getDefault().post(new AppEvents.AppInnerProtocolEvent(this, "lf://dynamic_detail_page", bundle));
        }
    }

    /**
     * Fetches share links and hands an LFShare to the share service, asking for share type 7 when
     * the anchor and user ids are equal and 8 otherwise. The waiting dialog is closed in both
     * callbacks.
     */
    public void share() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "14282")) {
            ipChange.ipc$dispatch("14282", new Object[]{this});
        } else if (replayInfo != null) {
            WaitingProgressDialog.show(this, "请稍后", true, true);
            ShareUtils.get(replayInfo.anchor.id == replayInfo.user.id ? 7 : 8, replayInfo.room.id, replayInfo.replay.screenId, new ShareUtils.GetResultListener() {
                private static transient IpChange $ipChange;

                @Override
                public void onSuc(HashMap<String, String> infos) {
                    IpChange ipChange = $ipChange;
                    if (AndroidInstantRuntime.support(ipChange, "14325")) {
                        ipChange.ipc$dispatch("14325", new Object[]{this, infos});
                        return;
                    }
                    WaitingProgressDialog.close();
                    if (infos != null) {
                        // %1s behaves like %s here, so the anchor's nickname fills the title
                        // unchanged.
                        String title = String.format("%1s的直播回放", replayInfo.anchor.nickName);
                        String content = infos.get("shareTopic");
                        try {
                            LFShare lFShare = new LFShare();
                            lFShare.title = title;
                            lFShare.content = content;
                            lFShare.coverUrl = replayInfo.anchor.faceUrl;
                            lFShare.weixin_url = infos.get("weixin_url");
                            lFShare.weibo_url = infos.get("weibo_url");
                            lFShare.other_url = infos.get("other_url");
                            Bundle extra = new Bundle();
                            extra.putString("replay_type", "0");
                            lFShare.extra = extra;
                            shareService.share(ReplayActivity.this, 7, lFShare);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }

                @Override
                public void onErr(String errMsg) {
                    IpChange ipChange = $ipChange;
                    if (AndroidInstantRuntime.support(ipChange, "14326")) {
                        ipChange.ipc$dispatch("14326", new Object[]{this, errMsg});
                        return;
                    }
                    WaitingProgressDialog.close();
                    if (!TextUtils.isEmpty(errMsg)) {
                        ToastUtil.showToast(ReplayActivity.this, errMsg);
                    }
                }
            });
        }
    }

    /**
     * tag is read once before both branches, so the Play branch's switch to "Stop" does not fall
     * into the Stop branch in the same call; one tap performs one transition.
     */
    public void playOrPause(View v) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "14287")) {
            ipChange.ipc$dispatch("14287", new Object[]{this, v});
            return;
        }
        String tag = (String) v.getTag();
        if (tag.equals("Play")) {
            if (!(mPlayer == null || mPlayer.isPlaying())) {
                mPlayer.start();
            }
            // startTimer runs even when the player was null or already playing; it only builds a
            // timer when none is running.
            startTimer();
            playPauseButton.setImageDrawable(UIUtil.getDrawable(R.drawable.icon_replay_stop));
            playPauseButton.setTag("Stop");
        }
        if (tag.equals("Stop")) {
            // The timer is released only when a pause actually took place; the button flips to
            // Play in every case.
            if (mPlayer != null && mPlayer.isPlaying()) {
                mPlayer.pause();
                releaseTimer();
            }
            playPauseButton.setImageDrawable(UIUtil.getDrawable(R.drawable.icon_replay_play));
            playPauseButton.setTag("Play");
        }
    }

    /**
     * Routes every click by view id. Comment needs login first; exit and close call finish; the
     * five platform buttons call shareToPlatform with codes 4, 5, 3, 2 and 1.
     */
    @Override
    public void onClick(View v) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "14292")) {
            ipChange.ipc$dispatch("14292", new Object[]{this, v});
            return;
        }
        int id = v.getId();
        if (id == R.id.iv_comment) {
            if (!ServiceLocator.getService(ILogin.class).needLogin(this, "page_laifengperliveroom")) {
                comment();
            }
            return;
        }
        if (id == R.id.iv_share) {
            share();
            return;
        }
        if (id == R.id.iv_delete) {
            delete();
            return;
        }
        if (id == R.id.iv_play_pause_switch) {
            playOrPause(v);
            return;
        }
        if (id == R.id.imageViewExit || id == R.id.btnClose) {
            finish();
            return;
        }
        if (id == R.id.bt_share_weixin) {
            shareToPlatform(4);
        } else if (id == R.id.bt_share_wchat) {
            shareToPlatform(5);
        } else if (id == R.id.bt_share_qq) {
            shareToPlatform(3);
        } else if (id == R.id.bt_share_qzone) {
            shareToPlatform(2);
        } else if (id == R.id.bt_share_sina) {
            shareToPlatform(1);
        }
    }

    /**
     * Like share, but always asks for share type 9, uses a different title text, and passes the
     * chosen platform code in the extras under SHARE_TYPE.
     */
    private void shareToPlatform(final int platformType) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "14295")) {
            ipChange.ipc$dispatch("14295", new Object[]{this, Integer.valueOf(platformType)});
            return;
        }
        WaitingProgressDialog.show(this, "请稍后", true, true);
        ShareUtils.get(9, replayInfo.room.id, replayInfo.replay.screenId, new ShareUtils.GetResultListener() {
            private static transient IpChange $ipChange;

            @Override
            public void onSuc(HashMap<String, String> infos) {
                IpChange ipChange = $ipChange;
                if (AndroidInstantRuntime.support(ipChange, "13963")) {
                    ipChange.ipc$dispatch("13963", new Object[]{this, infos});
                    return;
                }
                WaitingProgressDialog.close();
                if (infos != null) {
                    String title = String.format("%1s的综娱节目回放", replayInfo.anchor.nickName);
                    String content = infos.get("shareTopic");
                    try {
                        LFShare lFShare = new LFShare();
                        lFShare.title = title;
                        lFShare.content = content;
                        lFShare.coverUrl = replayInfo.anchor.faceUrl;
                        lFShare.weixin_url = infos.get("weixin_url");
                        lFShare.weibo_url = infos.get("weibo_url");
                        lFShare.other_url = infos.get("other_url");
                        Bundle extra = new Bundle();
                        extra.putInt("SHARE_TYPE", platformType);
                        lFShare.extra = extra;
                        shareService.share(ReplayActivity.this, 7, lFShare);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public void onErr(String errMsg) {
                IpChange ipChange = $ipChange;
                if (AndroidInstantRuntime.support(ipChange, "13965")) {
                    ipChange.ipc$dispatch("13965", new Object[]{this, errMsg});
                    return;
                }
                WaitingProgressDialog.close();
                if (!TextUtils.isEmpty(errMsg)) {
                    ToastUtil.showToast(ReplayActivity.this, errMsg);
                }
            }
        });
    }

    /**
     * Shows a bottom dialog whose first listener performs the deletion and whose second does
     * nothing. Deletion posts the replay's bid and type; only a responseCode of SUCCESS counts as
     * deleted.
     */
    private void delete() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "14296")) {
            ipChange.ipc$dispatch("14296", new Object[]{this});
        } else {
            new ReplayDeleteOptionBottomDialog(this, new View.OnClickListener() {
                private static transient IpChange $ipChange;

                @Override
                public void onClick(View view) {
                    IpChange ipChange = $ipChange;
                    if (AndroidInstantRuntime.support(ipChange, "14323")) {
                        ipChange.ipc$dispatch("14323", new Object[]{this, view});
                        return;
                    }
                    WaitingProgressDialog.show(ReplayActivity.this, "正在删除,请稍等...", true, true);
                    LFHttpClient.ParamsBuilder paramsBuilder = new LFHttpClient.ParamsBuilder();
                    paramsBuilder.add("bid", replayInfo.replay.bid).add("type", replayInfo.replay.type);
                    LFHttpClient.getInstance().post(ReplayActivity.this, UrlConfig.getInstance().deleteFeedUrl, paramsBuilder.build(), new LFHttpClient.RequestListener<String>() {
                        private static transient IpChange $ipChange;

                        @Override
                        public void onCompleted(LFHttpClient.OkHttpResponse<String> result) {
                            IpChange ipChange = $ipChange;
                            if (AndroidInstantRuntime.support(ipChange, "14353")) {
                                ipChange.ipc$dispatch("14353", new Object[]{this, result});
                                return;
                            }
                            WaitingProgressDialog.close();
                            if (result.responseCode.equals("SUCCESS")) {
                                // The event key joins bid and type with *, so bid 12 and type 3
                                // give 12*3; result code 153 is what the calling activity
                                // receives.
                                EventBus.getDefault().post(new DynamicEvents.DelFeedBodyEvent(replayInfo.replay.bid + "*" + replayInfo.replay.type, false));
                                ReplayActivity.this.setResult(153);
                                ReplayActivity.this.finish();
                                ToastUtil.showToast(ReplayActivity.this, "删除成功");
                                return;
                            }
                            ToastUtil.showToast(ReplayActivity.this, "删除失败");
                        }

                        @Override
                        public void onException(LFHttpClient.OkHttpResponse<String> result) {
                            IpChange ipChange = $ipChange;
                            if (AndroidInstantRuntime.support(ipChange, "14354")) {
                                ipChange.ipc$dispatch("14354", new Object[]{this, result});
                                return;
                            }
                            WaitingProgressDialog.close();
                            ToastUtil.showToast(ReplayActivity.this, "删除失败");
                        }
                    });
                }
            }, new View.OnClickListener() {
                private static transient IpChange $ipChange;

                @Override
                public void onClick(View view) {
                    IpChange ipChange = $ipChange;
                    if (AndroidInstantRuntime.support(ipChange, "13934")) {
                        ipChange.ipc$dispatch("13934", new Object[]{this, view});
                    }
                }
            }).show();
        }
    }

    /**
     * shutdownNow interrupts a tick in progress; nulling the field lets startTimer build a fresh
     * executor.
     */
    private void releaseTimer() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "14299")) {
            ipChange.ipc$dispatch("14299", new Object[]{this});
        } else if (playbackTimer != null && !playbackTimer.isShutdown()) {
            playbackTimer.shutdownNow();
            playbackTimer = null;
            LogUtil.d("ReplayActivity", "--- releaseTimer ---");
        }
    }

    /**
     * Schedules this activity's run 10 ms from now and then every 500 ms; a live timer is reused,
     * so at most one exists.
     */
    private void startTimer() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "14300")) {
            ipChange.ipc$dispatch("14300", new Object[]{this});
        } else if (playbackTimer == null || playbackTimer.isShutdown()) {
            playbackTimer = Executors.newSingleThreadScheduledExecutor();
            LogUtil.d("ReplayActivity", "--- launchTimer ---");
            playbackTimer.scheduleAtFixedRate(this, 10, 500, TimeUnit.MILLISECONDS);
        }
    }

    /**
     * Fires for user drags and for setProgress calls from code. It stores the value for the next
     * seek, refreshes the remaining-time text (which can end playback at 0, see
     * formatProgressText) and, after the first seek, feeds lastSeekPosition so the tick continues
     * from there.
     */
    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "14301")) {
            ipChange.ipc$dispatch("14301", new Object[]{this, seekBar, Integer.valueOf(progress), Boolean.valueOf(fromUser)});
            return;
        }
        seekProgress.set((long) progress);
        progressText.setText(formatProgressText(durationMs.get() - ((long) progress)));
        if (hasSeeked) {
            lastSeekPosition.set((long) progress);
        }
        LogUtil.i("replayProgress progress= " + progress);
    }

    /**
     * Raising the flag pauses the tick and blocks the end-of-video check while the user drags.
     */
    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "14304")) {
            ipChange.ipc$dispatch("14304", new Object[]{this, seekBar});
            return;
        }
        isTrackingTouch.set(true);
    }

    /**
     * Seeks to the last dragged value, clears the drag flag, marks that a seek happened, and pins
     * both lastSeekPosition and the bar to the target.
     */
    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "14305")) {
            ipChange.ipc$dispatch("14305", new Object[]{this, seekBar});
            return;
        }
        LogUtil.d("ReplayActivity", "-- onStopTrackingTouch --");
        mPlayer.seekTo(seekProgress.get());
        isTrackingTouch.set(false);
        hasSeeked = true;
        lastSeekPosition.set(seekProgress.get());
        progressSeekBar.setProgress((int) seekProgress.get());
    }

    /**
     * Switches to the end-of-replay summary: clears the overlay, blocks touches on both roots and
     * releases the player. The summary shows the anchor, coin and popularity counts, the length
     * and the viewer count; without anchor and user data it stays hidden, though the player is
     * still released.
     */
    private void showCompleteView() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "14306")) {
            ipChange.ipc$dispatch("14306", new Object[]{this});
            return;
        }
        LogUtil.d("ReplayActivity", "-- showReplayCompleteView --");
        clearScreen();
        interceptRoot.setIntercept(true);
        replayChildRoot.setIntercept(true);
        releasePlayer();
        completeScrollView.setClickable(true);
        if (replayInfo != null && replayInfo.anchor != null && replayInfo.user != null) {
            ImageLoader.getInstance().displayImage(replayInfo.anchor.faceUrl, mImageViewAvatar);
            mTextViewNickName.setText(replayInfo.anchor.nickName);
            label2Text.setText("人气值");
            label1Text.setText("星币");
            label1ValueText.setText(ShowNumberUtils.fixCoinsShow(replayInfo.replay.hotNum));
            label2ValueText.setText(ShowNumberUtils.fixCoinsShow(replayInfo.replay.popularNum));
            // The length comes from durationMs, the value captured at prepare.
            completeTextView.setText(String.format("TA的回放已结束,时长 %1s", TimeUtil.millionSecondToTime(durationMs.get())));
            completeTextView2.setText(String.format("%1s人观看", ShowNumberUtils.fixCoinsShow(replayInfo.replay.uv)));
            UIUtil.setGone(false, completeScrollView);
        }
    }

    public void onEventMainThread(ViewerLiveEvents.PlayerCompleteEvent event) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "14307")) {
            ipChange.ipc$dispatch("14307", new Object[]{this, event});
            return;
        }
        LogUtil.d("ReplayActivity", "--- onCompletion ---");
        onPlaybackCompleted();
    }

    /**
     * Can be reached twice, from the completion event and from formatProgressText; timer shutdown
     * and player release check their state first, so the second pass finds nothing to stop. The
     * bar is forced to its maximum so it reads full.
     */
    private void onPlaybackCompleted() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "14308")) {
            ipChange.ipc$dispatch("14308", new Object[]{this});
            return;
        }
        releaseTimer();
        stopProgressTimer();
        if (!(progressSeekBar == null || progressSeekBar.getProgress() == durationMs.get())) {
            progressSeekBar.setProgress((int) durationMs.get());
        }
        showCompleteView();
    }

    /**
     * Raises isFinished first so download retries and loader loops stop, then announces the leave,
     * detaches the IM client info and releases the player before the base finish runs.
     */
    @Override
    public void finish() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "14309")) {
            ipChange.ipc$dispatch("14309", new Object[]{this});
            return;
        }
        isFinished.set(true);
        EventBus.getDefault().post(new ViewerLiveEvents.PreLeaveEvent());
        SocketIOClient.getInstance().setMessageInfo(null);
        releasePlayer();
        super.finish();
    }

    /**
     * Nulling mPlayer is what the null checks elsewhere use to tell that the player is gone.
     */
    private void releasePlayer() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "14311")) {
            ipChange.ipc$dispatch("14311", new Object[]{this});
        } else if (mPlayer != null) {
            mPlayer.stop();
            mPlayer.release();
            mPlayer = null;
        }
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "14312")) {
            return ((Boolean) ipChange.ipc$dispatch("14312", new Object[]{this, event})).booleanValue();
        }
        // The back press is always
        // consumed here, so the default back handling never runs.
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
            return handleBackPress();
        }
        return super.dispatchKeyEvent(event);
    }

    /**
     * Two presses within 2000 ms exit. With lastBackPressTime 0, a press at 10000 shows the hint
     * and records 10000; a second at 11500 (1500 later) finishes, while one at 12500 (2500 later)
     * shows the hint again.
     */
    private boolean handleBackPress() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "14313")) {
            return ((Boolean) ipChange.ipc$dispatch("14313", new Object[]{this})).booleanValue();
        }
        if (SystemClock.elapsedRealtime() - lastBackPressTime > 2000) {
            ToastUtil.showToast(this, "再次点击退出回放");
            lastBackPressTime = SystemClock.elapsedRealtime();
        } else {
            finish();
        }
        return true;
    }

    /**
     * Sets the shared clear flag, tells other listeners through ClearScreenEvent(1), and drops
     * both showing and queued gift animations, so no queued gifts remain when the overlay comes
     * back.
     */
    private void clearScreen() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "14314")) {
            ipChange.ipc$dispatch("14314", new Object[]{this});
            return;
        }
        ViewerLiveConstants.clearScreenFlag = true;
        EventBus.getDefault().post(new ViewerLiveEvents.ClearScreenEvent(1));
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
     * Only resets the flag and posts ResumeScreenEvent(1); gifts cleared earlier are not restored.
     */
    private void resumeScreen() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "14315")) {
            ipChange.ipc$dispatch("14315", new Object[]{this});
            return;
        }
        ViewerLiveConstants.clearScreenFlag = false;
        EventBus.getDefault().post(new ViewerLiveEvents.ResumeScreenEvent(1));
    }

    /**
     * Closes the page when a deletion event for this replay's bid arrives and the user is the
     * anchor or has the authority flag. Before replayInfo loads, the field access throws and the
     * catch ignores the event.
     */
    public void onEventMainThread(DynamicEvents.DelFeedBodyEvent event) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "14316")) {
            ipChange.ipc$dispatch("14316", new Object[]{this, event});
            return;
        }
        try {
            if ((replayInfo.anchor.id == replayInfo.user.id || ServiceLocator.getService(IUserRightAndAuthority.class).haveAuthority()) && event.getBid() == replayInfo.replay.bid) {
                finish();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Entering any room closes the replay.
     */
    public void onEventMainThread(EnterRoomLogicEvents.SingleEnterRoomEvent event) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "14317")) {
            ipChange.ipc$dispatch("14317", new Object[]{this, event});
            return;
        }
        LogUtil.d("ReplayActivity", "EnterRoomLogicEvents.SingleEnterRoomEvent finish");
        finish();
    }

    /**
     * Runs on an EventBus background thread and adds one praise animation per unit of body.c, so a
     * count of 3 adds three. A model that fails to parse or has no body adds none.
     */
    public void onEventBackgroundThread(ImDownEvents.UserOtherPraiseResponseEvent event) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "14318")) {
            ipChange.ipc$dispatch("14318", new Object[]{this, event});
            return;
        }
        UserOtherPraiseModel userOtherPraiseModel = FastJsonTools.deserialize(event.args, UserOtherPraiseModel.class);
        long praiseCount = 0;
        if (!(userOtherPraiseModel == null || userOtherPraiseModel.body == null)) {
            praiseCount = userOtherPraiseModel.body.c;
        }
        for (int i = 0; ((long) i) < praiseCount; i++) {
            mHiPraiseAnimationView.addPraise(new HiPraise(PraiseHelper.getPraiseBitmap(false)));
        }
    }

    /**
     * Forwards the pause to the replay service; the player itself is paused in onStop.
     */
    @Override
    protected void onPause() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "14319")) {
            ipChange.ipc$dispatch("14319", new Object[]{this});
            return;
        }
        super.onPause();
        replayService.onPause(this);
    }

    /**
     * Forwards the resume to the replay service and restarts the praise animation that onStop
     * stopped.
     */
    @Override
    protected void onResume() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "14320")) {
            ipChange.ipc$dispatch("14320", new Object[]{this});
            return;
        }
        super.onResume();
        replayService.onResume(this);
        mHiPraiseAnimationView.start();
    }

    /**
     * Exact, case-sensitive comparison of Build.BRAND with the literal; a brand string in other
     * casing returns false.
     */
    private boolean isHuaweiDevice() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "14321")) {
            return ((Boolean) ipChange.ipc$dispatch("14321", new Object[]{this})).booleanValue();
        }
        String brand = Build.BRAND;
        LogUtil.i("ReplayActivity", "brand= " + brand);
        return brand.equals("HUAWEI");
    }

    private void refreshExtras() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "13992")) {
            ipChange.ipc$dispatch("13992", new Object[]{this});
        }
    }
}

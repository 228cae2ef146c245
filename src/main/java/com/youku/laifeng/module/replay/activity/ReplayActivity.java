/*
 * Plays a recorded broadcast and replays its message stream (chat, gifts, stars, horns, praise) in
 * step with the video. onCreate checks the intent, registers for events, builds the views and the
 * player controller, then requestReplayInfo loads metadata. On success, requestImInfo fetches the
 * list of message files, each file is downloaded into a private directory, and loadFile2Memery
 * parses the file covering the current time into MessagePool on a pool thread. A 500 ms timer
 * (run) maps the player position onto stream time, keeps the pool window aligned, and hands due
 * messages to SocketIOClient for dispatch; the event handlers below then render them. finish sets
 * mExitFlag, which stops background polling and retries, and onDestroy stops timers, releases the
 * player and deletes the downloaded files.
 */
package com.youku.laifeng.module.replay.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.view.ViewPager;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSONArray;
import com.badlogic.gdx.backends.android.AndroidFragmentApplication;
import com.badoo.mobile.util.WeakHandler;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.taobao.tao.log.TLog;
import com.youku.laifeng.baselib.commonwidget.base.activity.BaseActivity;
import com.youku.laifeng.baselib.commonwidget.ugc.event.UGCPublicEvents;
import com.youku.laifeng.baselib.constant.ViewerLiveConstants;
import com.youku.laifeng.baselib.event.AppEvents;
import com.youku.laifeng.baselib.event.im.ImDownEvents;
import com.youku.laifeng.baselib.event.room.EnterRoomLogicEvents;
import com.youku.laifeng.baselib.event.room.LiveRoomEvents;
import com.youku.laifeng.baselib.event.room.ViewerLiveEvents;
import com.youku.laifeng.baselib.event.ugc.DynamicEvents;
import com.youku.laifeng.baselib.service.LaifengService;
import com.youku.laifeng.baselib.support.data.RestAPI;
import com.youku.laifeng.baselib.support.http.LFHttpClient;
import com.youku.laifeng.baselib.support.im.socketio.IMClientInfo;
import com.youku.laifeng.baselib.support.im.socketio.SocketIOClient;
import com.youku.laifeng.baselib.support.model.BeanUserInfo;
import com.youku.laifeng.baselib.support.model.ReplayInfo;
import com.youku.laifeng.baselib.support.model.UserInfo;
import com.youku.laifeng.baselib.support.model.UserOtherPraiseModel;
import com.youku.laifeng.baselib.support.model.chatdata.GiftMessage;
import com.youku.laifeng.baselib.support.model.chatdata.HornMessage;
import com.youku.laifeng.baselib.support.model.chatdata.StarMessage;
import com.youku.laifeng.baselib.utils.LFBaseWidget;
import com.youku.laifeng.baselib.utils.ShareUtils;
import com.youku.laifeng.baselib.utils.ShowNumberUtils;
import com.youku.laifeng.baselib.utils.UIUtil;
import com.youku.laifeng.baselib.utils.threadpool.LiveRoomThreadPool;
import com.youku.laifeng.baselib.utils.threadpool.PriorityRunnable;
import com.youku.laifeng.baseutil.networkevent.NetworkEvents;
import com.youku.laifeng.baseutil.networkevent.NetworkState;
import com.youku.laifeng.baseutil.networkevent.event.NetworkChangeEvent;
import com.youku.laifeng.baseutil.utils.FastJsonTools;
import com.youku.laifeng.baseutil.utils.MyLog;
import com.youku.laifeng.baseutil.utils.SecurityMD5;
import com.youku.laifeng.baseutil.utils.StringUtils;
import com.youku.laifeng.baseutil.widget.CircleImageView;
import com.youku.laifeng.baseutil.widget.InterceptableViewGroup;
import com.youku.laifeng.baseutil.widget.TabViewPager;
import com.youku.laifeng.baseutil.widget.dialog.WaitingProgressDialog;
import com.youku.laifeng.baseutil.widget.toast.ToastUtil;
import com.youku.laifeng.lfijkplayercore.IjkPlayerCore;
import com.youku.laifeng.lib.diff.bean.LFShare;
import com.youku.laifeng.lib.diff.service.common.ILogin;
import com.youku.laifeng.lib.diff.service.common.IShare;
import com.youku.laifeng.lib.diff.service.replayroom.IReplayActivity;
import com.youku.laifeng.lib.diff.service.usercard.IUserRightAndAuthority;
import com.youku.laifeng.lib.gift.common.model.Gifts;
import com.youku.laifeng.lib.gift.panel.util.GiftConfigRequestUtil2;
import com.youku.laifeng.lib.gift.show.GiftBoxViewController;
import com.youku.laifeng.lib.gift.showframe.controller.BigGiftEffectController;
import com.youku.laifeng.lib.gift.showframe.frameAnimation.FrameAnimatorView;
import com.youku.laifeng.module.imareawidget.common.danmu.deprecated.DanmuHelper;
import com.youku.laifeng.module.imareawidget.portrait.chatBox.ChatBox;
import com.youku.laifeng.module.replay.adapter.SlidingPanelAdapter;
import com.youku.laifeng.module.replay.model.ReplayMessageInfo;
import com.youku.laifeng.module.replay.util.MessagePool;
import com.youku.laifeng.module.replay.util.TimeUtil;
import com.youku.laifeng.module.replay.widget.ReplayDeleteOptionBottomDialog;
import com.youku.laifeng.module.replay.widget.WatcherViewForReplay;
import com.youku.laifeng.module.room.R;
import com.youku.laifeng.module.room.livehouse.viewer.helper.PraiseHelper;
import com.youku.laifeng.module.room.livehouse.widget.box2d.Box2DFragment;
import com.youku.laifeng.module.room.livehouse.widget.praiseview.HiPraise;
import com.youku.laifeng.module.room.livehouse.widget.praiseview.HiPraiseAnimationView;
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
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicLong;

import master.flame.danmaku.controller.IDanmakuView;

import org.json.JSONObject;

/**
 * ReplayActivity.java
 *
 * 回放页面（其他用户、主播查看回放）
 */
public class ReplayActivity extends BaseActivity implements ReplayerController.OnStateListener, Runnable,
  SeekBar.OnSeekBarChangeListener, ViewPager.OnPageChangeListener, AndroidFragmentApplication.Callbacks, View.OnClickListener {
    private static final String TAG = "ReplayActivity";
    private BeanUserInfo mUserInfo;
    /**
     * Elapsed-realtime milliseconds of the last back press that showed the exit tip; checkQuit
     * finishes the page only when the next press arrives within 2000 ms of this value.
     */
    private long nextClickTime;//点击的时间
    private ReplayerController mReplayerController;
    LFPlayerView mUVideoView;

    /**
     * Single-thread executor that calls this activity's run() every 500 ms. launchTimer creates it
     * and releaseTimer shuts it down and sets it to null, so null or shut down means the sync
     * timer is stopped.
     */
    private ScheduledExecutorService mScheduledExecutor;

    /**
     * True while the user drags the seek bar. During a drag, run() skips syncing, and
     * computeRemainingTime does not start the completion path even if the bar is pulled to the
     * end.
     */
    private AtomicBoolean mSeekBarTouchFlag = new AtomicBoolean(false);
    SeekBar mPlayerSeekBar;
    TextView mTvPlayerProcess;
    ImageView mIvComment, mIvPlayPauseSwitch, mIvShare, mIvDelete;
    ShadowMovingLoadingView mProgressBarVideoLoading;
    TabViewPager mSlidingPanel;
    InterceptableViewGroup mInterceptRoot;
    /**
     * Looked up through the service locator at the end of onCreate; it receives onCreate, onPause,
     * onResume, onDestroy and comment() calls from this page.
     */
    private IReplayActivity iDiff;
    /**
     * Handler on the main looper, so runnables posted from the timer threads, download callbacks
     * and delayed retries run on the UI thread.
     */
    private WeakHandler mHandler;
    /**
     * Name passed to getDir for the private directory that receives downloaded message files;
     * ClearCacheTask empties and deletes that directory when the page is destroyed.
     */
    private static final String FILE_CACHE_DIR = "replay_files";
    /**
     * Window-space touch zone around the seek bar, rebuilt each time the window gains focus;
     * dispatchTouchEvent redirects downs inside it onto the bar.
     */
    private RectF mOutRect;
    /**
     * Downloaded message files keyed by their entity. Download callbacks write to it while the
     * loader thread polls it, so a concurrent map is used; lookups by fileOrder scan its keys.
     */
    private Map<ReplayMessageInfo.FilesEntity, File> mFileEntity2FileMap = new ConcurrentHashMap<ReplayMessageInfo.FilesEntity, File>();
    private ReplayMessageInfo mReplayMessageInfo;
    private ReplayInfo mReplayInfo;
    private String mReplayId;
    private boolean mPhoneNeedReplay;
    /**
     * Video length in ms taken from the player in onPlaying once getDuration() is positive;
     * remaining-time labels and the completed progress are computed against it.
     */
    private AtomicLong mTotalDuration = new AtomicLong(0);
    /**
     * Stream time of the current playback point: mScreenStartTime plus the player position rounded
     * down to a 500 ms step. run() compares against it to detect a new step, and loadFile2Memery
     * uses it to choose which file to read.
     */
    private AtomicLong mCurrentTime = new AtomicLong(0);
    /**
     * Stream timestamp at which the video begins, taken from the message info response; adding the
     * player position to it places video time on the message timestamps' scale.
     */
    private AtomicLong mScreenStartTime = new AtomicLong(0);
    /**
     * Last seek bar progress in ms, written by every onProgressChanged. onStopTrackingTouch seeks
     * to it, and onPlaying restores it when the player starts again.
     */
    private AtomicLong mProgress = new AtomicLong(0);
    /**
     * Second executor, polled every 200 ms to copy the buffered position into the seek bar's
     * secondary progress.
     */
    private ScheduledExecutorService mSecondScheduledExecutor;
    /**
     * Set in finish(); the file loader's wait loops and the delayed download retries check it so
     * they stop once the page is leaving.
     */
    private AtomicBoolean mExitFlag = new AtomicBoolean(false);

    //横屏礼物展示
    RelativeLayout mShowGiftLayout;
    //竖屏礼物展示
    LinearLayout mTopShowGiftLayout;
    LinearLayout mBottomShowGiftLayout;
    private GiftBoxViewController mGiftBoxViewController; // 礼物展示控制器

    //大礼物动画
    private BigGiftEffectController mBigGiftEffectController;
    /**
     * True while a loadFile2Memery task is working. It starts true so run() does not request
     * another load before the first one completes, and it is set false only after a file has been
     * read fully into the pool.
     */
    private AtomicBoolean mLoad2FileFlag = new AtomicBoolean(true);
    /**
     * True when the most recently loaded file's order equals the file count, i.e. the final file
     * is in the pool, so run() stops asking for a next file.
     */
    private AtomicBoolean mLastFileLoadFlag = new AtomicBoolean(false);
    private HiPraiseAnimationView mHiPraiseAnimationView;
    WatcherViewForReplay mWatcherView;
    IDanmakuView mDanmuView;
    InterceptableViewGroup mReplayChildRoot;
    CircleImageView mImageViewAvatar;
    TextView mTextViewNickName;
    TextView mTextViewComplete;
    TextView mTextViewComplete2;
    TextView mLabel1;
    TextView mLabel1Value;
    TextView mLabel2;
    TextView mLabel2Value;
    ScrollView mReplayCompleteRoot;
    LinearLayout mAnchorInfo;
    TextView mAnchorId;
    TextView mReplayDate;
    /**
     * Updated by ScreenActionEvent; horn danmaku, star drops and big gift effects are only shown
     * while it is true.
     */
    private boolean mIsScreenOn = true; //应用是否处于前台
    /**
     * Side for the next dropped star; flipped after every star so consecutive stars alternate
     * sides.
     */
    private boolean mIsLeft = false;    //是否落在左边

    FrameLayout mlibGDXContainer;
    private Box2DFragment box2DFragment;
    // 礼物动画（本地动画）
    FrameAnimatorView mFrameAnimationView;
    ChatBox mChatBox;              //最新的聊天和送礼的UI

    private IShare mIShare;
    private NetworkEvents mNetWorkEvents;
    FrameLayout mLoadingView;

    /**
     * Stars as soon as the activity is created; any step that throws here leaves the page
     * unusable, so validation happens first.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        if (intent == null) {
            throw new IllegalStateException("ReplayActivity' getIntent() must not be null.");
        }
        // The replay id must arrive as a string extra under this key; an empty id throws instead
        // of showing an empty page.
        mReplayId = intent.getExtras().getString("intent.replay.data.id");
        if (TextUtils.isEmpty(mReplayId)) {
            throw new IllegalStateException("ReplayActivity' replayId must not be null.");
        }

        new GiftConfigRequestUtil2().request();
        // Registration lets the onEvent methods below receive the replayed IM events, network
        // changes, screen and completion events; onDestroy unregisters.
        EventBus.getDefault().register(this);
        mNetWorkEvents = new NetworkEvents(this);
        mNetWorkEvents.register();
        mHandler = new WeakHandler(Looper.getMainLooper());
        mUserInfo = UserInfo.getInstance().getUserInfo();
        // initView runs before initPlayerController because the controller is given mUVideoView,
        // which initView looks up.
        initView();

        // Player setup failures, including a native library that cannot be linked, show a toast
        // and close the page; returning skips the metadata request and the service lookups below.
        try {
            initPlayerController();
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
        // The clear-screen flag is static and shared, so it is reset here; while it is true,
        // touches near the seek bar are not redirected and gift events are ignored.
        ViewerLiveConstants.clearScreenFlag = false;

        // Its success path starts the message-file request and, after a short delay, video
        // playback.
        requestReplayInfo();

        mIShare = LaifengService.getService(IShare.class);
        iDiff = LaifengService.getService(IReplayActivity.class);
        iDiff.onCreate();
    }

    private void requestReplayInfo() {
        // The loading overlay and touch blocking stay until onPlaying calls hideLoading, not
        // merely until metadata arrives.
        showLoading();
        String url = String.format(RestAPI.getInstance().LF_GET_REPLAY_INFO, mReplayId);
        LFHttpClient.getInstance().get(this, url, null, new LFHttpClient.RequestListener<ReplayInfo>() {
            @Override
            public void onCompleted(LFHttpClient.OkHttpResponse<ReplayInfo> response) {
                // A successful response whose replay object is null does nothing further, so the
                // loading overlay stays up in that case.
                if (response.isSuccess()) {
                    mReplayInfo = response.response;
                    if (mReplayInfo != null && mReplayInfo.replay != null) {
                        // Rooms of type 9 or 3 are refused with a toast and the page closes before
                        // any message or video setup.
                        if (mReplayInfo.room.type == 9 || mReplayInfo.room.type == 3) {
                            ToastUtil.showToast(ReplayActivity.this, "暂不支持播放该类型的回放");
                            finish();
                        } else {
                            // The socket client is given this room's info before any replayed
                            // message is posted to it; finish() sets it back to null.
                            SocketIOClient.getInstance().setMessageInfo(new IMClientInfo(String.valueOf(mReplayInfo.room.id),
                                    mReplayInfo.room.type, String.valueOf(mReplayInfo.user.id)));
                            requestImInfo(String.valueOf(mReplayInfo.replay.roomId),
                                    String.valueOf(mReplayInfo.replay.screenId));
                            updateView();
                        }
                    }
                } else {
                    // Every non-success response closes the page. A deleted-replay code and any
                    // other code each show the server's message when one is present, otherwise a
                    // fixed default text.
                    if ("REPLAY_DELETEED".equals(response.responseCode)) {
                        if (TextUtils.isEmpty(response.responseMessage)) {
                            ToastUtil.showToast(ReplayActivity.this, "来晚了，该视频已经被删除");
                        } else {
                            ToastUtil.showToast(ReplayActivity.this, response.responseMessage);
                        }
                    } else {
                        if (TextUtils.isEmpty(response.responseMessage)) {
                            ToastUtil.showToast(ReplayActivity.this, "请求回放数据失败");
                        } else {
                            ToastUtil.showToast(ReplayActivity.this, response.responseMessage);
                        }
                    }
                    finish();
                }
            }

            @Override
            public void onException(LFHttpClient.OkHttpResponse<ReplayInfo> error) {
                // A negative code is treated as a lost connection: a toast, then the whole
                // metadata request repeats after 10 000 ms with the overlay still shown, and again
                // after each further negative result. Any other code closes the page.
                if (error.code < 0) {
                    ToastUtil.showToast(ReplayActivity.this, "网络连接失败");
                    retry(10 * 1000);
                } else {
                    if (!TextUtils.isEmpty(error.responseMessage)) {
                        ToastUtil.showToast(ReplayActivity.this, error.responseMessage);
                    }
                    finish();
                }
            }
        });
    }

    private void showLoading() {
        //拦截当前页面事件，防止没有网络的情况下，直接点击其他的按钮了
        if (mInterceptRoot != null && mReplayChildRoot != null) {
            mInterceptRoot.setIntercept(true);
            mReplayChildRoot.setIntercept(true);
        }
        UIUtil.setGone(false, mLoadingView);
    }

    private void hideLoading() {
        if (mInterceptRoot != null && mReplayChildRoot != null) {
            mInterceptRoot.setIntercept(false);
            mReplayChildRoot.setIntercept(false);
        }
        UIUtil.setGone(true, mLoadingView);
    }

    /**
     * Runs once metadata is stored; every step reads mReplayInfo. The gift controllers must exist
     * before replayed gift events arrive, which is why this happens before the timer starts
     * delivering messages from onPlaying.
     */
    private void updateView() {
        updateAnchorInfo();
        updateVideoView();
        updateWatcherView();
        updateGiftBoxViewController();
        initBalloonLibGdx();
        updateChatBox();
        updateDanmuView();
        updateSlidingPanel();
    }

    private void updateSlidingPanel() {
        // Enabling paging lets the user swipe to the blank first page, which clears the screen
        // through onPageSelected.
        mSlidingPanel.setPagingEnabled(true);
        //当前用户是主播时显示删除按钮
        if (mUserInfo != null && !TextUtils.isEmpty(mUserInfo.getId())
                && mUserInfo.getId().equals(String.valueOf(mReplayInfo.anchor.id))) {
            mIvDelete.setVisibility(View.VISIBLE);
        }
    }

    private void updateDanmuView() {
        // Danmaku was disabled in initDammuView; it is switched on here once the replay data is
        // available.
        DanmuHelper.getInstance().setEnable(true);
    }

    private void updateChatBox() {
        if (mReplayInfo != null) {
            // The chat box is initialised and then given the anchor, viewer, room type and room id
            // so replayed chat and gift messages are attributed correctly; it stops intercepting
            // touches and becomes visible.
            mChatBox.init();
            mChatBox.setIntercept(false);
            mChatBox.setAnchorId(mReplayInfo.anchor.id);
            mChatBox.setMyselfId(mReplayInfo.user.id);
            mChatBox.setRoomType(mReplayInfo.room.type);
            mChatBox.setRoomId(mReplayInfo.replay.roomId);
            mChatBox.setVisibility(View.VISIBLE);
            mChatBox.setActorNoticeMesssagesForReplay(mReplayInfo.room.rollMsg);
        }
    }

    private void updateAnchorInfo() {
        UIUtil.setGone(false, mAnchorInfo);
        // Shows the anchor id under a fixed label prefix via positional format argument 1.
        mAnchorId.setText(String.format("来疯号:%1$s", String.valueOf(mReplayInfo.anchor.id)));
        StringBuilder timeBuilder = new StringBuilder();
        Calendar calendar = Calendar.getInstance();
        // The date comes from the replay start time in the device's time zone. Calendar months are
        // zero-based, hence the +1, and no zero padding is added, so month index 2 and day 5 print
        // as ".3.5" after the year.
        calendar.setTimeInMillis(mReplayInfo.replay.startTime);
        timeBuilder.append(calendar.get(Calendar.YEAR)).append(".").append(calendar.get(Calendar.MONTH) + 1)
                .append(".").append(calendar.get(Calendar.DAY_OF_MONTH));
        mReplayDate.setText(timeBuilder.toString());
    }

    private void updateWatcherView() {
        // Skipped when anchor or viewer data is missing; the watcher view then keeps its default
        // content.
        if (mReplayInfo != null && mReplayInfo.anchor != null && mReplayInfo.user != null) {
            mWatcherView.setRoomInfo(mReplayInfo.user.id, mReplayInfo.anchor.nickName, mReplayInfo.user.attention,
                    mReplayInfo.anchor.faceUrl, mReplayInfo.replay.roomId, mReplayInfo.anchor.id, mReplayInfo.replay.uv,
                    mReplayInfo.replay.hotNum, mReplayInfo.replay.popularNum);
        }
    }

    /**
     * 显示LibGdx气球动画
     */
    private void initBalloonLibGdx() {
        // Adds the Box2D fragment once into the libGDX container and stretches the container to
        // full screen; onEvent(SendStarImEvent) calls addStar on this fragment. Exceptions from
        // the transaction are only printed.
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
     * 清除Box2DFragment
     */
    private void clearBox2DLibGdx() {
        // Removal uses commitAllowingStateLoss because this runs from onDestroy, after instance
        // state may already be saved, where a plain commit can throw.
        FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
        if (box2DFragment != null) {
            if (box2DFragment.isAdded()) {
                fragmentTransaction.remove(box2DFragment).commitAllowingStateLoss();
            }
        }
    }

    private void retry(int delay) {
        // Repeats the full metadata request after the delay on the main thread; it is scheduled
        // only from the negative-code path in requestReplayInfo.
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                requestReplayInfo();
            }
        }, delay);
    }

    private void initView() {
        mUVideoView = (LFPlayerView) findViewById(R.id.uVideoView);
        mInterceptRoot = (InterceptableViewGroup) findViewById(R.id.interceptRoot);
        mSlidingPanel = (TabViewPager) findViewById(R.id.slidingPanel);
        mlibGDXContainer = (FrameLayout) findViewById(R.id.libgdxContainer);

        mProgressBarVideoLoading = (ShadowMovingLoadingView) findViewById(R.id.progressBarVideoLoading);

        mReplayCompleteRoot = (ScrollView) findViewById(R.id.replayCompleteRoot);
        mImageViewAvatar = (CircleImageView) findViewById(R.id.imageViewAvatar);
        mTextViewNickName = (TextView) findViewById(R.id.textViewNickName);
        mTextViewComplete = (TextView) findViewById(R.id.textViewComplete);
        mTextViewComplete2 = (TextView) findViewById(R.id.textViewComplete2);
        mLabel1 = (TextView) findViewById(R.id.label1);
        mLabel1Value = (TextView) findViewById(R.id.label1Value);
        mLabel2 = (TextView) findViewById(R.id.label2);
        mLabel2Value = (TextView) findViewById(R.id.label2Value);
        mAnchorId = (TextView) findViewById(R.id.anchorId);
        mReplayDate = (TextView) findViewById(R.id.replayDate);
        mAnchorInfo = (LinearLayout) findViewById(R.id.anchorInfo);
        mLoadingView = (FrameLayout) findViewById(R.id.loadingView);
        ImageView imageViewExit = (ImageView) findViewById(R.id.imageViewExit);
        imageViewExit.setOnClickListener(this);

        // initSlidingPanel inflates the child page and assigns most view fields, including
        // mDanmuView, so it must run before initDammuView.
        this.initSlidingPanel();
        this.initDammuView();
    }

    /**
     * 更新礼物控制器
     */
    private void updateGiftBoxViewController() {
        // The gift box controller is built once with both portrait layouts and the landscape
        // layout; the big gift controller is recreated on every call and drawn into
        // mFrameAnimationView.
        if (mGiftBoxViewController == null) {
            mGiftBoxViewController = new GiftBoxViewController(this, mShowGiftLayout, mBottomShowGiftLayout,
                    mTopShowGiftLayout, mReplayInfo.room.type);
        }
        mBigGiftEffectController = new BigGiftEffectController(this);
        mBigGiftEffectController.setmFrameAnimatorView(mFrameAnimationView);
    }

    private void initDammuView() {
        // Danmaku is set up only when the CPU level is above 0, and starts disabled;
        // updateDanmuView turns it on after metadata loads.
        if (LFBaseWidget.getCpuLevel() > 0) {
            DanmuHelper.getInstance().initLiveDanmu(mDanmuView);
            DanmuHelper.getInstance().setEnable(false); //默认关闭弹幕
        }
    }

    /**
     * 初始化ViewPager
     */
    private void initSlidingPanel() {
        // The pager has two pages: page 0 is a transparent placeholder and page 1 holds the
        // controls, chat, gift and danmaku layers. Starting on the last page shows the controls,
        // and swiping to page 0 clears the screen via onPageSelected.
        final List<View> childs = new ArrayList<View>();
        View intercept = new View(this);
        intercept.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        UIUtil.setBackground(intercept, UIUtil.getColorDrawable(R.color.lf_transparent));
        childs.add(intercept);
        View replayChild = View.inflate(this, R.layout.layout_replay_child, null);
        childs.add(replayChild);

        mReplayChildRoot = (InterceptableViewGroup) replayChild.findViewById(R.id.replayChildRoot);
        mWatcherView = (WatcherViewForReplay) replayChild.findViewById(R.id.watcherView);
        mDanmuView = (IDanmakuView) replayChild.findViewById(R.id.danmuLayout);
        mShowGiftLayout = (RelativeLayout) replayChild.findViewById(R.id.showGiftLayout);
        mTopShowGiftLayout = (LinearLayout) replayChild.findViewById(R.id.topShowGiftLayout);
        mBottomShowGiftLayout = (LinearLayout) replayChild.findViewById(R.id.bottomShowGiftLayout);
        mFrameAnimationView = (FrameAnimatorView) replayChild.findViewById(R.id.frameAnimationView);
        mChatBox = (ChatBox) replayChild.findViewById(R.id.chatBox);
        mChatBox.setReplay(true);
        mPlayerSeekBar = (SeekBar) replayChild.findViewById(R.id.sb_player_progress);
        mTvPlayerProcess = (TextView) replayChild.findViewById(R.id.tv_player_process);
        mIvPlayPauseSwitch = (ImageView) replayChild.findViewById(R.id.iv_play_pause_switch);
        mIvPlayPauseSwitch.setOnClickListener(this);
        mIvComment = (ImageView) replayChild.findViewById(R.id.iv_comment);
        mIvComment.setOnClickListener(this);
        mIvShare = (ImageView) replayChild.findViewById(R.id.iv_share);
        mIvShare.setOnClickListener(this);
        mIvDelete = (ImageView) replayChild.findViewById(R.id.iv_delete);
        mIvDelete.setOnClickListener(this);
        mHiPraiseAnimationView = (HiPraiseAnimationView) replayChild.findViewById(R.id.praise_animation);

        findViewById(R.id.imageViewExit).setOnClickListener(this);
        findViewById(R.id.btnClose).setOnClickListener(this);
        findViewById(R.id.bt_share_weixin).setOnClickListener(this);
        findViewById(R.id.bt_share_wchat).setOnClickListener(this);
        findViewById(R.id.bt_share_qq).setOnClickListener(this);
        findViewById(R.id.bt_share_qzone).setOnClickListener(this);
        findViewById(R.id.bt_share_sina).setOnClickListener(this);

        // A limit of 1 keeps the neighbouring page alive, so with two pages both stay attached
        // while swiping.
        mSlidingPanel.setOffscreenPageLimit(1);

        mPlayerSeekBar.setOnSeekBarChangeListener(this);
        mPlayerSeekBar.setPadding(0, 0, 0, 0);
        // The thumb bitmap is scaled to 60% with filtering, e.g. a 50x50 source becomes 30x30, and
        // the zero thumb offset and padding let it reach both ends of the bar.
        Bitmap resBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.icon_seekbar_thumb);
        Matrix matrix = new Matrix();
        matrix.postScale(0.6f, 0.6f);
        Bitmap newBm = Bitmap.createBitmap(resBitmap, 0, 0, resBitmap.getWidth(), resBitmap.getHeight(), matrix, true);
        mPlayerSeekBar.setThumb(new BitmapDrawable(getResources(), newBm));
        mPlayerSeekBar.setThumbOffset(0);

        // The button's tag holds its state: "Play" means paused and a tap starts playback;
        // onPlaying and playOrPause switch it to "Stop".
        mIvPlayPauseSwitch.setTag("Play");
        mTvPlayerProcess.setText("00:00:00");

        SlidingPanelAdapter mChildViewsPagerAdapter = new SlidingPanelAdapter(this, childs);
        mSlidingPanel.setAdapter(mChildViewsPagerAdapter);
        mSlidingPanel.addOnPageChangeListener(this);
        mSlidingPanel.setCurrentItem(childs.size() - 1);
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        // Page 0 is the blank page, so landing there clears danmaku and gift overlays; any other
        // page restores them.
        if (position == 0) {
            clearScreenOperation();
        } else {
            resumeScreenOperation();
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    private void requestImInfo(String roomId, String screen_id) {
        // If either id is empty nothing is requested and no messages are replayed.
        if (TextUtils.isEmpty(roomId) || TextUtils.isEmpty(screen_id)) {
            return;
        }
        String url = String.format(RestAPI.getInstance().LF_GET_REPLAY_IM_INFO, roomId, screen_id);
        LFHttpClient.getInstance().getAsync(this, url, null, new LFHttpClient.RequestListener<ReplayMessageInfo>() {
            @Override
            public void onCompleted(LFHttpClient.OkHttpResponse<ReplayMessageInfo> response) {
                // On success the stream start time, the current time and the pool's ST value all
                // get the same start value, then every file download begins and a load task for
                // the file covering that start is queued.
                if (response.isSuccess()) {
                    mReplayMessageInfo = response.response;
                    // If the response body is null the start time keeps its previous value, which
                    // is 0 on first load.
                    if (mScreenStartTime != null && mReplayMessageInfo != null) {
                        mScreenStartTime.set(mReplayMessageInfo.screenStartTime);
                    }
                    mCurrentTime.set(mScreenStartTime.get());
                    MessagePool.ST.set(mScreenStartTime.get());
                    if (mReplayMessageInfo != null) {
                        downloadImFile(mReplayMessageInfo);
                        // The load task polls the file map, so it can be queued before any
                        // download has finished.
                        loadFile2Memery(false);
                    }
                } else {
                    ToastUtil.showToast(ReplayActivity.this, "请求IM数据流失败.");
                }
            }

            @Override
            public void onException(LFHttpClient.OkHttpResponse<ReplayMessageInfo> error) {
                // Failures are only reported; unlike the metadata request, this request is not
                // retried.
                if (error.code > 0) {
                    if (TextUtils.isEmpty(error.responseMessage)) {
                        ToastUtil.showToast(ReplayActivity.this, "请求IM数据流失败");
                    } else {
                        ToastUtil.showToast(ReplayActivity.this, error.responseMessage);
                    }
                } else {
                    ToastUtil.showToast(ReplayActivity.this, "网络已断开,请检查网络");
                }
            }
        });
    }

    @Override
    protected void onStart() {
        super.onStart();
        if (mReplayerController != null) {
            // Resumes the player when the page becomes visible again; onStop pauses it, and the
            // praise animation is stopped there too.
            mReplayerController.start();
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        if (mReplayerController != null) {
            mReplayerController.pause();
        }
        mHiPraiseAnimationView.stop();
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // The seek bar position is only known after layout, so the zone is computed when the
        // window gains focus.
        if (hasFocus) {
            if (mPlayerSeekBar != null) {
                int extra = UIUtil.dip2px(20);
                int[] location = new int[2];
                mPlayerSeekBar.getLocationInWindow(location);
                // The zone extends 10 dp left of the bar, ends at the bar's right edge (left was
                // moved by 10 dp and 10 dp is added back), and reaches 20 dp above and below. With
                // 3 px per dp, a bar at x 100, y 1000, 600 by 30 px gives left 70, right 700, top
                // 940, bottom 1090.
                mOutRect = new RectF();
                mOutRect.left = location[0] - UIUtil.dip2px(10);
                mOutRect.top = location[1];
                mOutRect.right = mOutRect.left + mPlayerSeekBar.getWidth() + UIUtil.dip2px(10);
                mOutRect.bottom = mOutRect.top + mPlayerSeekBar.getHeight();
                mOutRect.top = mOutRect.top - extra;
                mOutRect.bottom = mOutRect.bottom + extra;
            }
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // Only an initial down is redirected; it is skipped while the screen is cleared or
                // before metadata arrives.
                if (!ViewerLiveConstants.clearScreenFlag && mReplayInfo != null) {
                    float touchX = event.getX();
                    float touchY = event.getY();
                    if (mOutRect != null && mOutRect.contains(touchX, touchY)) {
                        // Paging is disabled so a horizontal drag on the seek bar moves the thumb
                        // instead of swiping pages; a down outside the zone re-enables it.
                        mSlidingPanel.setPagingEnabled(false);
                        if (mPlayerSeekBar != null) {
                            //把扩大区域内的按下事件移到进度条中线上
                            MotionEvent seekBarEvent = MotionEvent.obtain(SystemClock.uptimeMillis(),
                                    SystemClock.uptimeMillis(), MotionEvent.ACTION_DOWN, touchX,
                                    (((mOutRect.top + UIUtil.dip2px(20)) + mPlayerSeekBar.getHeight() / 2.0f)), 0);
                            // The synthetic event is dispatched instead of the real one, and its
                            // result is returned; later move and up events go through unchanged.
                            boolean returnValue = super.dispatchTouchEvent(seekBarEvent);
                            seekBarEvent.recycle();
                            return returnValue;
                        }
                    } else {
                        mSlidingPanel.setPagingEnabled(true);
                    }
                }
                break;
            default:
                break;
        }
        return super.dispatchTouchEvent(event);
    }

    /**
     * 下载IM流数据文件
     */
    private void downloadImFile(ReplayMessageInfo imMessage) {
        // Starts one asynchronous download per entity; completions arrive in any order and are
        // stored in mFileEntity2FileMap.
        if (imMessage.files != null && imMessage.files.size() > 0) {
            for (int i = 0; i < imMessage.files.size(); i++) {
                final ReplayMessageInfo.FilesEntity filesEntity = imMessage.files.get(i);
                downloadImFile(filesEntity);
            }
        }
    }

    /**
     * 下载IM对应的文件
     */
    private void downloadImFile(final ReplayMessageInfo.FilesEntity filesEntity) {
        LFHttpClient.ParamsBuilder builder = new LFHttpClient.ParamsBuilder();
        // Asks the client to save the body as a file in the private cache directory rather than
        // return it as text.
        builder.add("isDownload", true);
        builder.add("download_file_dir", getDir(FILE_CACHE_DIR, Context.MODE_PRIVATE).getAbsolutePath());
        LFHttpClient.getInstance().downloadFileAsync(this, filesEntity.fileUrl, builder.build(),
                new LFHttpClient.RequestListener<File>() {
                    @Override
                    public void onCompleted(LFHttpClient.OkHttpResponse<File> response) {
                        if (response.isSuccess()) {
                            // Only successful downloads enter the map, so a failed entity stays
                            // absent and the loader keeps waiting for it.
                            mFileEntity2FileMap.put(filesEntity, response.response);
                        }
                    }

                    @Override
                    public void onException(LFHttpClient.OkHttpResponse<File> error) {
                        // 下载失败，要删除本地下载失败的文件
                        String fileFormat = error.url.substring(error.url.lastIndexOf("."));
                        String fileName = SecurityMD5.ToMD5(error.url) + fileFormat + ".tmp";
                        File downloadTempFile = new File(getDir(FILE_CACHE_DIR, Context.MODE_PRIVATE), fileName);
                        if (downloadTempFile != null && downloadTempFile.exists()) {
                            downloadTempFile.delete();
                        }
                        // A network failure retries the same entity after 10 s while the page is
                        // open; any other failure is not retried.
                        if (error.code < 0 && !mExitFlag.get()) {
                            mHandler.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    if (!mExitFlag.get()) {
                                        downloadImFile(filesEntity);
                                    }
                                }
                            }, 10 * 1000);
                        }
                    }
                });
    }

    private void initPlayerController() {
        // Connects the player core and the video view, fixes portrait orientation and registers
        // this activity for state callbacks such as onPlaying, onComplete and onError; init() may
        // throw, which onCreate handles.
        mReplayerController = new ReplayerController();
        mReplayerController.setPlayerCore(new IjkPlayerCore());
        mReplayerController.setPlayerView(mUVideoView);
        mReplayerController.setOrientation(Orientation.PORTRAIT);
        mReplayerController.setStateListener(this);
        mReplayerController.init();
    }

    /**
     * 更新视频源
     */
    private void updateVideoView() {

        // Playback starts 500 ms after the metadata arrives; the replay data is checked again when
        // the runnable fires.
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (mReplayInfo != null && mReplayInfo.replay != null) {
                    mReplayerController.setPlayUrl(mReplayInfo.replay.replayUrl);
                    mReplayerController.play();
                }
            }
        }, 500);
    }

    @Override
    public void onOpening() {

    }

    @Override
    public void onPlaying() {
        // Called each time the player reports playing, including after a pause or a seek.
        if (mReplayerController != null) {
            if (mProgressBarVideoLoading != null) {
                UIUtil.setGone(true, mProgressBarVideoLoading);
            }
            if (mIvPlayPauseSwitch != null) {
                mIvPlayPauseSwitch.setImageDrawable(UIUtil.getDrawable(R.drawable.icon_replay_stop));
                mIvPlayPauseSwitch.setTag("Stop");
            }
            // The overlay is lifted here so it disappears only once video is actually playing.
            hideLoading(); //保证有视频就关掉loadingView
            // Until the duration is known nothing timing-related starts. Both timer launchers do
            // nothing when already running, so repeated callbacks do not stack timers.
            if (mReplayerController.getDuration() > 0) {
                mTotalDuration.set(mReplayerController.getDuration());
                mPlayerSeekBar.setMax((int) mReplayerController.getDuration());
                launchTimer();
                lauchCacheProgressTimer();
                // Restores a saved position: with mProgress 5000 and duration 60000 the label
                // shows 55000 ms remaining, the bar moves to 5000, and the player seeks there
                // unless seekToFlag() returns true.
                if (mProgress.get() > 0) {
                    mTvPlayerProcess.setText(computeRemainingTime(mTotalDuration.get() - mProgress.get()));
                    mPlayerSeekBar.setProgress((int) mProgress.get());
                    if (!mReplayerController.seekToFlag()) {
                        mReplayerController.seekTo(mProgress.get());
                    }
                } else {
                    mTvPlayerProcess.setText(computeRemainingTime(mTotalDuration.get()));
                }
            }
        }
    }

    @Override
    public void onLoading() {
        if (mProgressBarVideoLoading != null) {
            UIUtil.setGone(false, mProgressBarVideoLoading);
        }
    }

    @Override
    public void onEndLoading() {
        if (mProgressBarVideoLoading != null) {
            UIUtil.setGone(true, mProgressBarVideoLoading);
        }
    }

    @Override
    public void onComplete() {
        // Completion is routed through EventBus so onEventMainThread(PlayerCompleteEvent) runs
        // completeOperation on the main thread.
        EventBus.getDefault().post(new ViewerLiveEvents.PlayerCompleteEvent());
    }

    @Override
    public void onError() {
        // Any playback error shows a toast and closes the page.
        ToastUtil.showToast(this, "视频流解析失败");
        finish();
    }

    @Override
    public void onInterrupt() {
        // Stops both timers; the next onPlaying starts them again.
        releaseTimer();
        releaseCacheProgressTimer();
    }

    /**
     * lauch second timer task.
     */
    private void lauchCacheProgressTimer() {
        // Every 200 ms the buffered position is read off the main thread and the secondary
        // progress is set on it, capped at the duration: playable 62 000 with duration 60 000
        // shows 60 000.
        if (mSecondScheduledExecutor == null || mSecondScheduledExecutor.isShutdown()) {
            mSecondScheduledExecutor = Executors.newSingleThreadScheduledExecutor();
            mSecondScheduledExecutor.scheduleAtFixedRate(new Runnable() {

                @Override
                public void run() {
                    if (mReplayerController != null && mPlayerSeekBar != null) {
                        if (mReplayerController.getPlayableDuration() <= mReplayerController.getDuration()) {
                            mHandler.post(new Runnable() {
                                @Override
                                public void run() {
                                    if (mPlayerSeekBar != null && mReplayerController != null) {
                                        mPlayerSeekBar.setSecondaryProgress((int) mReplayerController.getPlayableDuration());
                                    }
                                }
                            });
                        } else {
                            //缓冲时长超过视频总时长时，按总时长显示
                            mHandler.post(new Runnable() {
                                @Override
                                public void run() {
                                    if (mPlayerSeekBar != null && mReplayerController != null) {
                                        mPlayerSeekBar.setSecondaryProgress((int) mReplayerController.getDuration());
                                    }
                                }
                            });
                        }
                    }
                }
            }, 0, 200, TimeUnit.MILLISECONDS);
        }
    }

    /**
     * release second timer task.
     */
    private void releaseCacheProgressTimer() {
        // The executor is left in place; lauchCacheProgressTimer checks isShutdown and creates a
        // new one.
        if (mSecondScheduledExecutor != null && !mSecondScheduledExecutor.isShutdown()) {
            mSecondScheduledExecutor.shutdownNow();
        }
    }

    /**
     * compute remaining time.
     */
    private String computeRemainingTime(long reminingTime) {
        // Formats labels and also detects the end: remaining time of zero or less, no drag in
        // progress and a playing player release the player and show the completion view. The
        // returned label is a minus sign followed by the formatted time.
        if (mReplayerController != null && reminingTime <= 0 && !mSeekBarTouchFlag.get()
                && mReplayerController.isPlaying()) { //播放完毕
            releaseVideoPlayer();
            completeOperation();
        }
        return "- " + TimeUtil.millionSecondToTime(reminingTime);
    }


    @Override
    protected int currentActivityLayoutId() {
        return R.layout.activity_replay;
    }

    @Override
    public boolean loadingRetrySupport() {
        return false;
    }

    @Override
    protected void onDestroy() {
        // Teardown order: the service hook, the shared flag reset, both timers, the asynchronous
        // cache delete, the Box2D fragment, danmaku and gift views, then the player and event
        // registrations; the message pool and thread pool are cleared after super.onDestroy.
        if (iDiff != null) {
            iDiff.onDestroy();
        }
        ViewerLiveConstants.clearScreenFlag = false;
        releaseTimer();
        releaseCacheProgressTimer();
        clearCacheDir();
        clearBox2DLibGdx();
        closeImDanMuSurfaceView();
        releaseGiftBoxViewController();
        if (mReplayerController != null) {
            mReplayerController.release();
        }
        mNetWorkEvents.unregister();
        EventBus.getDefault().unregister(this);
        super.onDestroy();
        clearMessagePool();
        LiveRoomThreadPool.releaseAndShutdown();
    }

    private void clearMessagePool() {
        MessagePool.clear();
    }

    /**
     * 关闭弹幕的SurfaceView
     */
    private void closeImDanMuSurfaceView() {
        DanmuHelper.getInstance().release();
    }

    private void releaseGiftBoxViewController() {
        if (mGiftBoxViewController != null) {
            mGiftBoxViewController.release();
            mGiftBoxViewController = null;
        }
    }

    /**
     * Runs on the main thread. The value under key "i" is parsed as a long and compared with the
     * anchor id to choose between the two colors.
     */
    public void onEventMainThread(ImDownEvents.HornMessageEvent event) {
        MyLog.i(TAG, "<<<<<<<<<HornMessageEvent--event args = " + event.args);
        String hornMessagStr = event.args;

        HornMessage hm = new HornMessage(hornMessagStr);
        //发送者是主播时使用另一种颜色
        long userId = StringUtils.parse2Long(hm.getBodyValueByKey("i"));
        int itemBgType = 0;
        if (userId == mReplayInfo.anchor.id) {
            itemBgType = 1;
        }
        // Horn messages are dropped rather than queued while the screen is off.
        if (mIsScreenOn) {
            SpannableStringBuilder spannable = getHornSpannable(hm, itemBgType);
            DanmuHelper.getInstance().addDanmuSpannable(spannable);
        }
    }

    /**
     * Colors only the nickname, then appends a space and the content uncolored;
     * INCLUSIVE_EXCLUSIVE means text inserted at the start would take the color but appended text
     * does not.
     */
    private SpannableStringBuilder getHornSpannable(HornMessage hornMessage, int type) {
        String nickName = hornMessage.nickName;
        SpannableStringBuilder builder = new SpannableStringBuilder(nickName);
        builder.setSpan(new ForegroundColorSpan(getResources().getColor(type == 0 ? R.color.lf_color_f2ea6e : R
                        .color.lf_color_9f8afb)),
                0, nickName.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        builder.append(" " + hornMessage.content);
        return builder;
    }

    public void onEventMainThread(LiveRoomEvents.ScreenActionEvent event) {
        // Tracks whether the app is in the foreground; the horn, star and big gift handlers read
        // it.
        mIsScreenOn = event.mScreenOn;
    }

    /**
     * 星币消息
     */
    public void onEvent(ImDownEvents.SendStarImEvent event) {
        MyLog.i(TAG, "<<<<<<<<<SendStarImEvent--event args = " + event.args);
        String args = event.args;
        StarMessage starm = new StarMessage(args);
        if (mIsScreenOn) {
            boolean isSelf = starm.getBodyValueByKey("i").equals(String.valueOf(UserInfo.getInstance().getUserID()));
            int count = getstarCount(args);
            for (int i = 0; i < count; i++) {
                box2DFragment.addStar(mIsLeft, isSelf);
                mIsLeft = !mIsLeft;
            }
        }
    }

    /**
     * 处理送礼消息
     */
    public void onEvent(ImDownEvents.SendGiftEvent event) {
        MyLog.i("ShowViewerFragment", "SendGiftEvent[]>>>> event args = " + event.args);
        if (mReplayInfo != null && mReplayInfo.anchor != null && mReplayInfo.user != null) {
            GiftMessage mGiftMessage = new GiftMessage(mUserInfo, event.args,
                    mReplayInfo.anchor.id + "");
            if (!ViewerLiveConstants.clearScreenFlag) {

                //	处理礼物消息数据，更新礼物展示
                if (mGiftBoxViewController != null) {
                    mGiftBoxViewController.addNewGiftMessage(mGiftMessage, mReplayInfo.anchor.id + "");
                }
                //大礼物
                if (mIsScreenOn) {
                    mBigGiftEffectController.addGiftShowMessage(mGiftMessage, String.valueOf(mReplayInfo.anchor.id));
                }
                sendGiftEventToChatBox(event);

            }
        }
    }

    /**
     * 最新的聊天室和送礼展示同步
     */
    private void sendGiftEventToChatBox(ImDownEvents.SendGiftEvent event) {
        String message = event.args;
        com.youku.laifeng.module.imareawidget.portrait.chatBox.message.normal.GiftMessage mGiftMessage = new com.youku
                .garbeto.module.imareawidget.portrait.chatBox.message.normal.GiftMessage(message);
        mGiftMessage.setGiftName(Gifts.getInstance().getGiftById(mGiftMessage.getGiftId()).getName());

        EventBus.getDefault().post(mGiftMessage);
    }

    /**
     * 星币个数
     */
    private int getstarCount(String mInfoString) {
        int infoStringC = 1;
        try {
            JSONObject obj = new JSONObject(mInfoString);
            if (obj != null) {
                JSONObject objBather = obj.optJSONObject("body");
                infoStringC = objBather.optInt("q");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return infoStringC;
    }


    /**
     * 网络状态变更处理
     *
     * @param event 当前最新网络状态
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

    /**
     * 异步删除拉流下来的文件
     */
    private void clearCacheDir() {
        // Deletion runs on a short-lived HandlerThread. The looper handles posts in order, so the
        // quit runnable runs only after the delete task finishes.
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
     * Static with a weak reference so the worker thread does not hold the destroyed activity; if
     * the context has been collected, nothing is deleted.
     */
    private static class ClearCacheTask implements Runnable {
        WeakReference<Context> mContextRef;

        ClearCacheTask(Context context) {
            mContextRef = new WeakReference<Context>(context);
        }

        @Override
        public void run() {
            // Only top-level files are deleted before the directory itself; File.delete fails on a
            // directory that still has entries.
            if (mContextRef != null && mContextRef.get() != null) {
                File cacheDir = mContextRef.get().getDir(FILE_CACHE_DIR, Context.MODE_PRIVATE);
                if (cacheDir != null && cacheDir.exists()) {
                    File[] files = cacheDir.listFiles();
                    if (files != null && files.length > 0) {
                        for (File file : files) {
                            file.delete();
                        }
                    }
                    cacheDir.delete();
                }
            }
        }
    }


    /**
     * 加载文件到内存中去
     */
    private void loadFile2Memery(final boolean isNext) {
        if (mReplayMessageInfo == null || mReplayMessageInfo.files == null || mReplayMessageInfo.files.size() > 0) {
            LiveRoomThreadPool.getInstance().execute(new PriorityRunnable() {
                @Override
                public void run() {
                    // computeFileOrderByCurrentTime returns 1 when no file range contains the
                    // time.
                    int fileOrder = computeFileOrderByCurrentTime(mCurrentTime.get());
                    mLoad2FileFlag.set(true);
                    if (isNext) { //为true时加载下一个文件
                        // With isNext the order is one higher; with 3 files and current order 3
                        // the result is 4, which exceeds the count, so the task returns without
                        // reading.
                        fileOrder = fileOrder + 1;
                        if (fileOrder > mReplayMessageInfo.files.size()) {
                            return;
                        }
                    }
                    while (true) {
                        //当请求数据还没有完全返回的时候，先阻塞在这里
                        if (mFileEntity2FileMap.size() == 0) {
                            if (mExitFlag.get()) {
                                break;
                            }
                            try {
                                Thread.sleep(50);
                            } catch (InterruptedException e) {
                                e.printStackTrace();
                            }

                        } else {
                            // The map may hold other files but not yet this one; in that case the
                            // else branches keep polling at 50 ms until it arrives or the page
                            // exits.
                            File file = findFileByFileOrder(fileOrder);
                            if (file != null) {
                                BufferedReader reader = null;
                                try {
                                    MyLog.d(TAG, "loadFile2Memery::fileOrder:" + fileOrder);
                                    reader = new BufferedReader(new InputStreamReader(new FileInputStream(file),
                                            Charset.defaultCharset()));

                                    String tempString = null;
                                    while ((tempString = reader.readLine()) != null) {
                                        if (mExitFlag.get()) {
                                            break;
                                        }
                                        tempString = tempString.trim();
                                        // A line is used only when "{" appears after position 0:
                                        // the text before it is the timestamp and the rest is the
                                        // event JSON. "1500 {...}" offers timestamp 1500; lines
                                        // starting with "{" or lacking one are skipped.
                                        int index = tempString.indexOf("{");
                                        if (index > 0) {
                                            //每行为时间戳加事件内容
                                            long timestamp = StringUtils.parse2Long(tempString.substring(0, index)
                                                    .trim());
                                            String eventContent = tempString.substring(index);
                                            MessagePool.offer(timestamp, eventContent);
                                        }
                                    }
                                    // Called once after the file's last line has been offered,
                                    // whether the file ended or the exit flag broke the read.
                                    MessagePool.offerLast();
                                    // Example: order 3 with 3 files sets the last-file flag, so
                                    // run() stops requesting next files; any lower order clears
                                    // it.
                                    if (fileOrder == mReplayMessageInfo.files.size()) {
                                        mLastFileLoadFlag.set(true);
                                    } else {
                                        mLastFileLoadFlag.set(false);
                                    }
                                } catch (FileNotFoundException e) {
                                    e.printStackTrace();
                                    downloadImFile(findEntityByFileOrder(fileOrder));
                                    return;
                                } catch (Exception e) {
                                    e.printStackTrace();
                                    return;
                                } finally {
                                    if (reader != null) {
                                        try {
                                            reader.close();
                                        } catch (IOException e) {
                                            e.printStackTrace();
                                        }
                                    }
                                }
                                // Clearing the flag allows run() to schedule the next load.
                                mLoad2FileFlag.set(false);
                                break;
                            } else if (mExitFlag.get()) {
                                break;
                            } else {
                                try {
                                    Thread.sleep(50);
                                } catch (InterruptedException e) {
                                    e.printStackTrace();
                                }
                            }
                        }
                    }
                }
            });
        }
    }

    /**
     * Linear scan of the downloaded entities; returns the first file whose order matches, or null
     * if that file has not been downloaded.
     */
    private File findFileByFileOrder(int fileOrder) {
        File file = null;
        Set<ReplayMessageInfo.FilesEntity> keys = mFileEntity2FileMap.keySet();
        for (ReplayMessageInfo.FilesEntity filesEntity : keys) {
            if (fileOrder == filesEntity.fileOrder) {
                file = mFileEntity2FileMap.get(filesEntity);
                break;
            }

        }
        return file;
    }

    /**
     * Searches only the downloaded entities in the map, so it returns null for an order whose
     * download never succeeded.
     */
    private ReplayMessageInfo.FilesEntity findEntityByFileOrder(int fileOrder) {
        ReplayMessageInfo.FilesEntity filesEntity = null;
        Set<ReplayMessageInfo.FilesEntity> keys = mFileEntity2FileMap.keySet();
        for (ReplayMessageInfo.FilesEntity entity : keys) {
            if (fileOrder == entity.fileOrder) {
                filesEntity = entity;
                break;
            }

        }
        return filesEntity;
    }

    /**
     * 根据当前播放时间计算当前文件的fileOrder
     */
    private int computeFileOrderByCurrentTime(long currentTime) {
        // Returns the order of the first file whose inclusive [startTime, endTime] holds the time.
        // With files 1:[0, 59 999] and 2:[60 000, 119 999], time 60 000 gives 2, and a time
        // outside every range gives the default 1.
        int reuslt = 1;
        for (int i = 0; i < mReplayMessageInfo.files.size(); i++) {
            ReplayMessageInfo.FilesEntity file = mReplayMessageInfo.files.get(i);
            if (currentTime <= file.endTime && currentTime >= file.startTime) {
                reuslt = file.fileOrder;
                break;
            }
        }
        return reuslt;
    }

    /**
     * timer task.
     */
    @Override
    public void run() {
        // Timer tick on the executor thread, every 500 ms. It maps the player position onto stream
        // time, moves the seek bar, keeps MessagePool's window around that time, and dispatches
        // the messages due at that step.
        try {
            MyLog.d(TAG, "----timer running ---");
            if (!mSeekBarTouchFlag.get() && mReplayMessageInfo != null && mReplayerController != null) {
                MyLog.d(TAG, String.format("播放进度:duration:%1$s;currentPosition:%2$s",
                        String.valueOf(mReplayerController.getDuration()),
                        String.valueOf(mReplayerController.getCurrentPosition())));
                // Integer division rounds the position down to a 500 ms step: start 1 000 000 plus
                // position 1 234 gives 1 000 000 + 1 000 = 1 001 000.
                long currentTime = mScreenStartTime.get() + (mReplayerController.getCurrentPosition() / 500) * 500;
                // The same step as last tick means paused or stalled; nothing is replayed twice.
                // If the position has also reached the duration, the completion check runs on the
                // main thread.
                if (currentTime == mCurrentTime.get()) {
                    if (mReplayerController.getCurrentPosition() >= mTotalDuration.get()) {
                        mHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                computeRemainingTime(0);
                            }
                        });

                    }
                    return;
                }
                mCurrentTime.set(currentTime);
                if (mUVideoView != null) {
                    // setProgress also triggers onProgressChanged, which stores mProgress and
                    // refreshes the remaining-time label.
                    mPlayerSeekBar.setProgress((int) mReplayerController.getCurrentPosition());
                }
                if (mReplayMessageInfo.files == null || mReplayMessageInfo.files.size() > 0) {

                    // When the step is inside the pool and past its middle, and there are several
                    // files, no load is running and the final file is not yet loaded, the first
                    // half of the pool is dropped and the next file is loaded.
                    if (MessagePool.isInPool(mCurrentTime.get())) { //判断是否在消息池内
                        MyLog.d(TAG, "--- isInPool ---");
                        if (MessagePool.isInPostMiddle(mCurrentTime.get())) {
                            MyLog.d(TAG, "--- isInPostMiddle --1--");
                            if (mReplayMessageInfo.files.size() > 1 && !mLoad2FileFlag.get() && !mLastFileLoadFlag
                                    .get()) {
                                MyLog.d(TAG, "--- isInPostMiddle --2--");
                                MessagePool.removeHeadHalf();
                                loadFile2Memery(true);
                            }
                        }
                    } else {  //当前播放进度不在消息池内，清空消息池并重新加载当前进度所在的文件
                        if (!mLoad2FileFlag.get() && mReplayMessageInfo.files.size() > 1) {
                            MyLog.d(TAG, "--- MessagePool.clear ---");
                            MessagePool.clear();
                            MessagePool.ST.set(mCurrentTime.get());
                            loadFile2Memery(false);
                        }
                    }

                    // Each entry is JSON with "name" and "args". The first args element is
                    // re-serialized and passed with the name to postEvent2Bussiness; entries
                    // missing either are skipped, and a parse error aborts the rest of this tick
                    // through the outer catch.
                    List<String> contentList = MessagePool.peek(mCurrentTime.get());
                    if (contentList != null && contentList.size() > 0) { //请求数据通过socketio进行广播
                        MyLog.d(TAG, "--- MessagePool.peek ---" + contentList.size());
                        for (int i = 0; i < contentList.size(); i++) {
                            String contentStr = contentList.get(i);

                            com.alibaba.fastjson.JSONObject resultJsonObject = com.alibaba.fastjson.JSONObject
                                    .parseObject(contentStr);
                            String idStr = resultJsonObject.getString("name");
                            String resultStr = "";
                            JSONArray JSONArray = resultJsonObject.getJSONArray("args");
                            if (JSONArray != null && JSONArray.size() > 0) {
                                com.alibaba.fastjson.JSONObject jsonObject1 = JSONArray.getJSONObject(0);
                                resultStr = jsonObject1.toJSONString();
                            }
                            if (!TextUtils.isEmpty(resultStr) && !TextUtils.isEmpty(idStr)) {
                                try {
                                    SocketIOClient.getInstance().postEvent2Bussiness(idStr, resultStr);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        }

                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void exit() {

    }

    public void comment() {
        // Does nothing until metadata loads; otherwise notifies the service and opens the detail
        // page through an in-app protocol event carrying the replay info.
        if (mReplayInfo != null) {
            iDiff.comment();
            Bundle bundle = new Bundle();
            bundle.putSerializable("replay_info", mReplayInfo);
            EventBus.getDefault().post(new AppEvents.AppInnerProtocolEvent(this,
                    "lf://dynamic_detail_page", bundle));
        }
    }

    public void share() {
        if (mReplayInfo != null) {
            final Activity activity = this;
            WaitingProgressDialog.show(activity, "请稍后", true, true);
            // Passes code 7 to ShareUtils.get when the anchor id equals the viewer id and 8
            // otherwise. The wait dialog is closed on both success and error.
            ShareUtils.get(mReplayInfo.anchor.id == mReplayInfo.user.id ? 7 : 8, mReplayInfo.room
                    .id, mReplayInfo.replay.screenId, new ShareUtils.GetResultListener() {
                @Override
                public void onSuc(HashMap<String, String> params) {
                    WaitingProgressDialog.close();
                    if (params != null) {
                        // The title is the anchor's nickname with a fixed suffix, the cover is the
                        // anchor's avatar, and the three URLs and topic come from the fetched
                        // parameters.
                        String title = String.format("%1s的直播回放", mReplayInfo.anchor.nickName);
                        String content = params.get("shareTopic");
                        try {
                            LFShare data = new LFShare();
                            data.title = title;
                            data.content = content;
                            data.coverUrl = mReplayInfo.anchor.faceUrl;
                            data.weixin_url = params.get("weixin_url");
                            data.weibo_url = params.get("weibo_url");
                            data.other_url = params.get("other_url");
                            Bundle bundle = new Bundle();
                            bundle.putString("replay_type", "0");
                            data.extra = bundle;
                            mIShare.share(activity, 7, data);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }

                @Override
                public void onErr(String msg) {
                    WaitingProgressDialog.close();
                    if (!TextUtils.isEmpty(msg)) {
                        ToastUtil.showToast(activity, msg);
                    }
                }
            });
        }
    }

    public void playOrPause(View view) {
        // The tag is read once, so after the first branch sets "Stop" the second check still sees
        // "Play" and a single tap switches only one way.
        String tag = (String) view.getTag();
        if (tag.equals("Play")) {
            if (mReplayerController != null && !mReplayerController.isPlaying()) {
                mReplayerController.start();
            }
            launchTimer();
            mIvPlayPauseSwitch.setImageDrawable(UIUtil.getDrawable(R.drawable.icon_replay_stop));
            mIvPlayPauseSwitch.setTag("Stop");
        }

        if (tag.equals("Stop")) {
            // The timer is released only when the player was actually playing; the button is
            // switched to "Play" in either case.
            if (mReplayerController != null && mReplayerController.isPlaying()) {
                mReplayerController.pause();
                releaseTimer();
            }
            mIvPlayPauseSwitch.setImageDrawable(UIUtil.getDrawable(R.drawable.icon_replay_play));
            mIvPlayPauseSwitch.setTag("Play");
        }
    }

    @Override
    public void onClick(View v) {
        int i = v.getId();
        if (i == R.id.iv_comment) {//如果没有登录不去评论
            // needLogin returning true skips the comment; the comment page opens only when no
            // login is needed.
            if (!LaifengService.getService(ILogin.class).needLogin(this,
                    "page_laifengperliveroom")) {
                comment();
            }
        } else if (i == R.id.iv_share) {
            share();
        } else if (i == R.id.iv_delete) {
            delete();
        } else if (i == R.id.iv_play_pause_switch) {
            playOrPause(v);
        } else if (i == R.id.imageViewExit || i == R.id.btnClose) {
            finish();
        } else if (i == R.id.bt_share_weixin) {
            shareByType(4);
        } else if (i == R.id.bt_share_wchat) {
            shareByType(5);
        } else if (i == R.id.bt_share_qq) {
            shareByType(3);
        } else if (i == R.id.bt_share_qzone) {
            shareByType(2);
        } else if (i == R.id.bt_share_sina) {
            shareByType(1);
        }
    }

    private void shareByType(final int shareType) {
        final Activity activity = this;
        WaitingProgressDialog.show(activity, "请稍后", true, true);
        // Always passes code 9 to ShareUtils.get and puts the tapped button's type under
        // "SHARE_TYPE" in the extras; the rest mirrors share().
        ShareUtils.get(9, mReplayInfo.room.id, mReplayInfo.replay.screenId, new ShareUtils
                .GetResultListener() {
            @Override
            public void onSuc(HashMap<String, String> params) {
                WaitingProgressDialog.close();
                if (params != null) {
                    String title = String.format("%1s的综娱节目回放", mReplayInfo.anchor.nickName);
                    String content = params.get("shareTopic");
                    try {
                        LFShare data = new LFShare();
                        data.title = title;
                        data.content = content;
                        data.coverUrl = mReplayInfo.anchor.faceUrl;
                        data.weixin_url = params.get("weixin_url");
                        data.weibo_url = params.get("weibo_url");
                        data.other_url = params.get("other_url");
                        Bundle extra = new Bundle();
                        extra.putInt("SHARE_TYPE", shareType);
                        data.extra = extra;
                        mIShare.share(activity, 7, data);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public void onErr(String msg) {
                WaitingProgressDialog.close();
                if (!TextUtils.isEmpty(msg)) {
                    ToastUtil.showToast(activity, msg);
                }
            }
        });
    }

    private void delete() {
        // The first listener runs on confirm; the second one is empty.
        ReplayDeleteOptionBottomDialog dialog = new ReplayDeleteOptionBottomDialog(this,
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        WaitingProgressDialog.show(ReplayActivity.this, "正在删除,请稍等...", true, true);
                        LFHttpClient.ParamsBuilder builder = new LFHttpClient.ParamsBuilder();
                        // Sends the replay's bid and type; on a "SUCCESS" code a DelFeedBodyEvent
                        // keyed "bid*type" is posted (bid 42 and type 1 give "42*1"), result 153
                        // is set and the page closes; any other code only shows a failure toast.
                        builder.add("bid", mReplayInfo.replay.bid).add("type", mReplayInfo.replay.type);
                        LFHttpClient.getInstance().post(ReplayActivity.this, RestAPI.getInstance().FANS_WALL_DEL_FEED,
                                builder.build(), new LFHttpClient.RequestListener<String>() {
                                    @Override
                                    public void onCompleted(LFHttpClient.OkHttpResponse<String> response) {
                                        WaitingProgressDialog.close();
                                        if (response.responseCode.equals("SUCCESS")) {
                                            EventBus.getDefault().post(new DynamicEvents.DelFeedBodyEvent(mReplayInfo
                                                    .replay.bid + "*" + mReplayInfo.replay.type, false));
                                            setResult(153);
                                            finish();
                                            ToastUtil.showToast(ReplayActivity.this, "删除成功");
                                        } else {
                                            ToastUtil.showToast(ReplayActivity.this, "删除失败");
                                        }
                                    }

                                    @Override
                                    public void onException(LFHttpClient.OkHttpResponse<String> error) {
                                        WaitingProgressDialog.close();
                                        ToastUtil.showToast(ReplayActivity.this, "删除失败");
                                    }
                                });
                    }
                }, new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });
        dialog.show();

    }

    /**
     * release   timer task.
     */
    private void releaseTimer() {
        // Shuts the executor down and sets the field to null, so launchTimer creates a fresh one
        // next time.
        if (mScheduledExecutor != null && !mScheduledExecutor.isShutdown()) {
            mScheduledExecutor.shutdownNow();
            mScheduledExecutor = null;
            MyLog.d(TAG, "--- releaseTimer ---");
        }
    }

    /**
     * lauch   timer task.
     */
    private void launchTimer() {
        // Does nothing if the timer is already running, so repeated onPlaying calls and play taps
        // do not stack ticks.
        if (mScheduledExecutor == null || mScheduledExecutor.isShutdown()) {
            mScheduledExecutor = Executors.newSingleThreadScheduledExecutor();
            MyLog.d(TAG, "--- launchTimer ---");
            //首次延迟10毫秒执行，之后每500毫秒执行一次
            mScheduledExecutor.scheduleAtFixedRate(ReplayActivity.this, 10, 500, TimeUnit.MILLISECONDS);
        }
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // Fires for user drags and for programmatic setProgress from run() and completeOperation.
        // With a total of 60 000 and progress 45 000 the label shows 15 000 remaining; at progress
        // equal to the total, the completion check inside computeRemainingTime can run.
        mProgress.set(progress);
        mTvPlayerProcess.setText(computeRemainingTime(mTotalDuration.get() - progress));
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {

        // Stops run() from syncing while the thumb moves, so the timer does not pull the bar back.
        mSeekBarTouchFlag.set(true);
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        MyLog.d(TAG, "-- onStopTrackingTouch --");
        // Seeks to the last dragged value before clearing the flag, so the next tick sees the new
        // position; a step outside the pool then triggers a reload.
        mReplayerController.seekTo(mProgress.get());
        mSeekBarTouchFlag.set(false);
    }

    /**
     * show replay complete view.
     */
    private void showReplayCompleteView() {
        // Clears the screen and blocks all touches on both roots before releasing the player; the
        // summary is filled and shown only when metadata is present, with hotNum in the first
        // value and popularNum in the second.
        MyLog.d(TAG, "-- showReplayCompleteView --");
        clearScreenOperation();
        mInterceptRoot.setIntercept(true); //拦截事件
        mReplayChildRoot.setIntercept(true);
        releaseVideoPlayer();
        mReplayCompleteRoot.setClickable(true);
        if (mReplayInfo != null && mReplayInfo.anchor != null && mReplayInfo.user != null) {
            ImageLoader.getInstance().displayImage(mReplayInfo.anchor.faceUrl, mImageViewAvatar);
            mTextViewNickName.setText(mReplayInfo.anchor.nickName);
            mLabel2.setText("人气值");
            mLabel1.setText("星币");
            mLabel1Value.setText(ShowNumberUtils.fixCoinsShow(mReplayInfo.replay.hotNum));
            mLabel2Value.setText(ShowNumberUtils.fixCoinsShow(mReplayInfo.replay.popularNum));
            mTextViewComplete.setText(String.format("TA的回放已结束,时长 %1s", TimeUtil.millionSecondToTime(mTotalDuration.get())));
            mTextViewComplete2.setText(String.format("%1s人观看", ShowNumberUtils.fixCoinsShow(mReplayInfo.replay.uv)));
            UIUtil.setGone(false, mReplayCompleteRoot);
        }
    }

    /**
     * on Completion.
     */
    public void onEventMainThread(ViewerLiveEvents.PlayerCompleteEvent event) {
        MyLog.d(TAG, "--- onCompletion ---");
        // Reached through the EventBus post in onComplete.
        completeOperation();

    }

    /**
     * complete operation.
     */
    private void completeOperation() {
        // Stops both timers and moves the bar to the full duration if it is short of it, then
        // shows the completion view.
        releaseTimer();
        releaseCacheProgressTimer();
        if (mPlayerSeekBar != null && mPlayerSeekBar.getProgress() != mTotalDuration.get()) {
            mPlayerSeekBar.setProgress((int) mTotalDuration.get());
        }

        showReplayCompleteView();
    }

    @Override
    public void finish() {
        // The exit flag is set first so the loader loops and pending download retries stop before
        // the player is released; the socket client's room info is cleared so no further replayed
        // messages are routed for this page.
        mExitFlag.set(true);
        EventBus.getDefault().post(new ViewerLiveEvents.PreLeaveEvent());//发送事件数据
        SocketIOClient.getInstance().setMessageInfo(null);
        releaseVideoPlayer();
        super.finish();
    }

    private void releaseVideoPlayer() {
        if (mReplayerController != null) {
            // Stops and releases the player; this can run more than once, from completion, finish
            // and computeRemainingTime.
            mReplayerController.stop();
            mReplayerController.release();
        }
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // Every back press is consumed here; checkQuit decides between showing the tip and
        // finishing.
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
            return checkQuit();
        }

        return super.dispatchKeyEvent(event);
    }

    private boolean checkQuit() {
        // With the last tip at 10 000 ms, a press at 11 500 finishes the page, while a press at 12
        // 500 shows the tip again and restarts the window.
        if (SystemClock.elapsedRealtime() - nextClickTime > 2000) {
            Toast.makeText(this, R.string.main_exit_replay_tips, Toast.LENGTH_SHORT).show();
            nextClickTime = SystemClock.elapsedRealtime();
        } else {
            finish();
        }
        return true;
    }

    private void clearScreenOperation() {
        // Sets the shared flag that stops gift handling and seek-bar redirection, hides danmaku,
        // tells other components through ClearScreenEvent, and removes the gift views and their
        // queued messages.
        ViewerLiveConstants.clearScreenFlag = true;
        DanmuHelper.getInstance().setEnable(false);
        EventBus.getDefault().post(new ViewerLiveEvents.ClearScreenEvent(1));
        if (mBigGiftEffectController != null) { // 移除大礼物在window层面的显示
            mBigGiftEffectController.removeFrameAnimatorView();
            mBigGiftEffectController.clearShowMessage();
        }
        if (mGiftBoxViewController != null) {
            mGiftBoxViewController.removeAllGiftBoxViews();
            mGiftBoxViewController.clearGiftMessage();
        }
    }

    private void resumeScreenOperation() {
        // Turns danmaku and gift handling back on; cleared gift messages are not restored, only
        // new ones appear.
        ViewerLiveConstants.clearScreenFlag = false;
        DanmuHelper.getInstance().setEnable(true);
        EventBus.getDefault().post(new ViewerLiveEvents.ResumeScreenEvent(1));
    }

    public void onEventMainThread(UGCPublicEvents.PublicPictureUGC_Delete_Success_Event event) {
        try {
            // Closes the page when the deleted bid matches this replay and the viewer is the
            // anchor or has authority; an exception, such as before metadata loads, is only
            // printed.
            boolean canDelete = mReplayInfo.anchor.id == mReplayInfo.user.id || LaifengService.getService(
                    IUserRightAndAuthority.class).haveAuthority();
            if (canDelete && event.bid == mReplayInfo.replay.bid) {
                finish();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void onEventMainThread(EnterRoomLogicEvents.SingleEnterRoomEvent event) {
        MyLog.d(TAG, "EnterRoomLogicEvents.SingleEnterRoomEvent finish");
        // Entering a room elsewhere closes the replay.
        finish();
    }

    /**
     * Runs on an EventBus background thread; adds as many praise items as model.body.c holds, each
     * with the bitmap from PraiseHelper.
     */
    public void onEventBackgroundThread(ImDownEvents.UserOtherPraiseResponseEvent event) {
        UserOtherPraiseModel model = FastJsonTools.deserialize(event.args, UserOtherPraiseModel.class);
        if (model == null || model.body == null) return;//异常判断
        int praiseNum = model.body.c;
        for (int i = 0; i < praiseNum; i++) {
            mHiPraiseAnimationView.addPraise(new HiPraise(PraiseHelper.getPraiseBitmap(false)));
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Forwards pause and resume to the service; the praise animation starts in onResume and is
        // stopped in onStop.
        iDiff.onPause(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        iDiff.onResume(this);
        mHiPraiseAnimationView.start();
    }
}

/*
 * Plays one room's live FLV stream on a player core and keeps it running through a small state
 * machine. play() first checks the background, call and network gates, then requests mic info,
 * then the stream list, picks an FLV URL and opens it. Player core callbacks then move the state
 * among PLAYING, LOADING and REOPENING. All retries, reopen timeouts, heartbeats and stats samples
 * are posted on one WeakHandler and cancelled together in stopPlayback(). The call order is
 * attachView() (supplies the context and monitor), setPlayerCore(), init(), then play(); to tear
 * down, call stop() and then release(). EventBus events for mic or stream changes, calls, app
 * foreground/background, network and broadcast state stop and restart playback through
 * deferred-play flags.
 */
package com.youku.laifeng.playerwidget.controller;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.os.PowerManager;
import android.text.TextUtils;
import android.view.Surface;

import com.badoo.mobile.util.WeakHandler;
import com.youku.laifeng.baselib.event.AppEvents;
import com.youku.laifeng.baselib.event.im.ImDownEvents;
import com.youku.laifeng.baselib.event.room.LiveRoomEvents;
import com.youku.laifeng.baselib.support.storage.AppStateHolder;
import com.youku.laifeng.baselib.support.model.mic.MicInfo;
import com.youku.laifeng.baselib.support.model.mic.MicStream;
import com.youku.laifeng.baselib.support.msg.DataSet;
import com.youku.laifeng.baselib.support.msg.MessageReceiver;
import com.youku.laifeng.baselib.support.msg.MessageSender;
import com.youku.laifeng.baselib.support.msg.Receiver;
import com.youku.laifeng.baselib.utils.GlobalInfo;
import com.youku.laifeng.baselib.utils.UIUtil;
import com.youku.laifeng.baselib.utils.pushsdk.PushManager;
import com.youku.laifeng.baseutil.networkevent.NetworkState;
import com.youku.laifeng.baseutil.networkevent.event.NetworkChangeEvent;
import com.youku.laifeng.baseutil.utils.DebugHelp;
import com.youku.laifeng.baseutil.utils.FastJsonTools;
import com.youku.laifeng.baseutil.utils.LogUtil;
import com.youku.laifeng.baseutil.widget.toast.ToastUtil;
import com.youku.laifeng.lib.diff.service.player.IPlayerCore;
import com.youku.laifeng.lib.diff.service.player.IPlayerListener;
import com.youku.laifeng.playerwidget.report.PlayerReporter;
import com.youku.laifeng.playerwidget.helper.PlayerRequestHelper;
import com.youku.laifeng.playerwidget.model.StreamData;
import com.youku.laifeng.playerwidget.model.StreamList;
import com.youku.laifeng.playerwidget.monitor.VideoPlayerMonitor;
import com.youku.laifeng.playerwidget.utils.PlayerUtils;
import com.youku.laifeng.playerwidget.view.PlayerView;
import com.youku.laifeng.playerwidget.view.SurfaceListener;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class MultiPlayerController implements MessageReceiver, IPlayerListener, SurfaceListener {
    private IPlayerCore player;
    private PlayerView playerView;
    private PowerManager.WakeLock mWakeLock;
    /**
     * Carries every delayed task (mic retry, stream retry, reopen, heartbeat, stats), so a
     * removeCallbacks call on it cancels the matching pending work; each task also rechecks state
     * when it runs.
     */
    private WeakHandler mHandler = new WeakHandler();
    private Context mContext;
    private PlayerStateListener listener;

    private MicInfo micInfo;
    private String streamUrl;

    private boolean debugLog;

    /**
     * Stays null until init() sets PREPARED; PREPARED and INIT both mean stopped, and the retry
     * tasks and IM event handlers do nothing in those states.
     */
    private State state;

    /**
     * inCall, noNetwork and mIsBackground block play(); the matching *After* flags record that a
     * play was blocked or interrupted, so the handler that clears the gate calls play() again.
     */
    private boolean inCall;
    private boolean noNetwork;

    private boolean mIsBackground;
    /**
     * True from play() until stopPlayback(), and set true again on entering WAITING, so the call,
     * background and network handlers treat a waiting room as playing.
     */
    private boolean mIsPlaying;

    private boolean resumeAfterBackground;
    private boolean playAfterCall;
    private boolean playAfterNetwork;

    /**
     * Set when playback starts while mScreenId is still 0; the next setScreenId() call during
     * playback then sends the deferred start report and heartbeat.
     */
    private boolean screenIdPending = false;

    private String mRoomId;
    private long mScreenId;

    private String sessionId;
    private long startTime;
    private long prepareTime;

    /**
     * Failure counters drive retryDelay() and the error report; stopPlayback() zeroes them all,
     * and each heartbeat also zeroes loadingCount.
     */
    private int micFailCount;
    private int streamFailCount;
    private int playerErrorCount;
    private int loadingCount;

    /**
     * Millisecond timestamps; playStartTime is set only by play() and decides in reopenTask
     * whether the cached URL may be reused.
     */
    private long requestStartTime;
    private long streamListTime;
    private long micInfoTime;
    private long playStartTime;

    private VideoPlayerMonitor monitor;

    public void setPlayerStateListener(PlayerStateListener listener) {
        this.listener = listener;
    }

    /** The player core that plays the room's FLV stream; this controller hears its events. Set before init(). */
    public void setPlayerCore(IPlayerCore core) {
        player = core;
        player.setListener(this);
    }

    /**
     * Finishes a start report deferred by onPlayerStart(); the check only requires that the
     * controller is not stopped and a report is pending.
     */
    public void setScreenId(long mScreenId) {
        this.mScreenId = mScreenId;
        if (state != State.PREPARED && state != State.INIT && screenIdPending) {
            screenIdPending = false;
            reportStart();
            startHeartbeat();
        }
    }

    public void setRoomId(String roomId) {
        mRoomId = roomId;
    }

    /**
     * Needs mContext, so attachView() must run first; registers for EventBus and MessageSender
     * events, which release() undoes.
     */
    @SuppressLint("InvalidWakeLockTag")
    public void init() {
        EventBus.getDefault().register(this);
        PowerManager powerManager = (PowerManager) mContext.getSystemService(Context.POWER_SERVICE);
        // The screen-bright lock is acquired in screenOn() when play() proceeds and released in
        // screenOff() from stop() or when going to background.
        mWakeLock = powerManager.newWakeLock(
                PowerManager.SCREEN_BRIGHT_WAKE_LOCK | PowerManager.ON_AFTER_RELEASE, "Video-Controller");
        MessageSender.getInstance().addReceiver(this);

        // PREPARED is the only state from which play() starts.
        state = State.PREPARED;
    }

    public void setVolume(float rate) {

    }

    /**
     * Supplies mContext and the monitor that almost every playback path calls, so this must
     * precede init() and play().
     */
    public void attachView(PlayerView view) {
        playerView = view;
        playerView.setSurfaceListener(this);
        mContext = playerView.getContext();
        monitor = new VideoPlayerMonitor(VideoPlayerMonitor.Type.LIVE);
        monitor.setRenderRate(PlayerUtils.getScreenSize(mContext));
    }

    public void setOrientation(int orientation) {
        int width = UIUtil.getScreenWidth(mContext);
        int height = UIUtil.getScreenHeight(mContext);

        int max = Math.max(width, height);
        int min = Math.min(width, height);
    }

    @Override
    public Context getContext() {
        return mContext;
    }

    public MicInfo getMicInfo() {
        return micInfo;
    }


    /**
     * Caches a URL so play() can open it at once; a null list keeps the previous URL, while
     * definition 0 or no FLV match sets it to null.
     */
    public void applyStreamList(String streamList, long definition) {
        if (streamList != null) {
            streamUrl = parseStreamUrl(streamList, definition);
        }
    }

    //开始播放控制
    public void play() {
        // The gates are checked in this order and only the first one that blocks sets its flag;
        // for example, in background during a call only resumeAfterBackground is set.
        if (mIsBackground) {
            LogUtil.d("Video-Controller", "App is in background, so do not play this time");
            resumeAfterBackground = true;
            return;
        }
        if (inCall) {
            LogUtil.d("Video-Controller", "In calling, so do not play this time");
            playAfterCall = true;
            return;
        }
        if (noNetwork) {
            LogUtil.d("Video-Controller", "No network, so do not play this time");
            playAfterNetwork = true;
            return;
        }

        // Any state other than PREPARED, such as CONNECTING or PLAYING, makes a repeated play() a
        // no-op.
        if (state != State.PREPARED) {
            LogUtil.d("Video-Controller", "Player isn't in prepared state, so do not play this time");
            return;
        }

        // Either a cached URL or a room id is enough; with only a room id, playback waits for mic
        // info and then the stream list.
        if (TextUtils.isEmpty(streamUrl) && TextUtils.isEmpty(mRoomId)) {
            LogUtil.d("Video-Controller", "Can not play, because no stream url and the room id.");
            return;
        }

        screenOn();

        if (listener != null) {
            listener.onConnecting();
        }
        mIsPlaying = true;
        state = State.CONNECTING;

        // Fast play opens the cached URL now; the mic info request below still runs, and
        // getStreamListSuccess() reopens only if the base URL differs.
        if (!TextUtils.isEmpty(streamUrl)) {
            LogUtil.d("Video-Controller", "Fast play.");
            openStream(streamUrl);
        } else {
            LogUtil.d("Video-Controller", "Slow play.");
        }

        // Starts the four-minute window in which reopenTask may reuse streamUrl instead of
        // fetching mic info again.
        playStartTime = System.currentTimeMillis();

        // The request helper receives null when the context is not an Activity.
        Activity activity = null;
        if (mContext instanceof Activity) {
            activity = (Activity) mContext;
        }
        PlayerRequestHelper.requestMicInfo(activity, mRoomId, 0);
    }

    /**
     * Cancels pending mic retries, takes the first element of the "model" list and posts a mic
     * user update. An ms.st of 1 leads to a stream list request; any other value stops playback
     * and waits for a mic or stream change event.
     */
    @Receiver(type = 64)
    public void getMicInfoSuccess(DataSet mess) {
        micInfoTime = System.currentTimeMillis();

        mHandler.removeCallbacks(micRetryTask);

        // Assumes the result list has at least one element.
        micInfo = (MicInfo) mess.get(List.class, "model").get(0);

        LiveRoomEvents.MicUserUpdateEvent event = new LiveRoomEvents.MicUserUpdateEvent(micInfo.mu.u);
        EventBus.getDefault().post(event);

        if (micInfo.ms.st == 1) {
            requestStartTime = System.currentTimeMillis();

            monitor.onPlayState(VideoPlayerMonitor.PlayState.REQUEST_START);

            Activity activity = null;
            if (mContext instanceof Activity) {
                activity = (Activity) mContext;
            }
            PlayerRequestHelper.requestStreamList(activity, micInfo, 0, false);
        } else {
            LogUtil.d("Video-Controller", "The stream have not prepared, so waiting.");

            // From CONNECTING this is a full stop, so onStopped fires before onWaiting below.
            stopPlayback();

            streamUrl = null;

            // Restored after stopPlayback() cleared it, so call, background and network handlers
            // still defer and resume this room.
            mIsPlaying = true;
            state = State.WAITING;
            if (listener != null) {
                listener.onWaiting();
            }
        }
    }

    /**
     * micFailCount is not reset on success, only by stopPlayback(), so the delay keeps growing
     * across the session: for example, the 11th failure waits 5000 ms instead of 300 ms.
     */
    @Receiver(type = 65)
    public void getMicInfoFail(DataSet mess) {
        micFailCount++;

        LogUtil.d("Video-Controller", "Fail to get mic info " + micFailCount + " times");

        if (listener != null) {
            listener.onMicFailed(micFailCount);
        }

        int delay = retryDelay(micFailCount);

        mHandler.postDelayed(micRetryTask, delay);
    }

    /**
     * Re-requests mic info after a failure, unless playback was stopped meanwhile or there is no
     * room id.
     */
    private Runnable micRetryTask = new Runnable() {
        public void run() {
            if (state == State.PREPARED || state == State.INIT) {
                return;
            }

            if (!TextUtils.isEmpty(mRoomId)) {
                Activity activity = null;
                if (mContext instanceof Activity) {
                    activity = (Activity) mContext;
                }
                PlayerRequestHelper.requestMicInfo(activity, mRoomId, 0);
            }
        }
    };

    /**
     * Picks a URL for the definition micInfo.me.d. No usable entry counts as a failure and
     * schedules a retry through getStreamListFail(). A changed base URL reopens the player; an
     * equal one keeps it running, and streamUrl takes the new URL either way.
     */
    @Receiver(type = 67)
    public void getStreamListSuccess(DataSet mess) {
        streamListTime = System.currentTimeMillis();

        mHandler.removeCallbacks(streamRetryTask);

        StreamList model = mess.get(StreamList.class, "model");

        // micInfo must already be set by a mic info result or a mic or stream change event.
        String newUrl = pickStreamUrl(model.HttpFlv, micInfo.me.d);
        if (TextUtils.isEmpty(newUrl)) {
            LogUtil.d("Video-Controller", "Have no Suitable stream");
            getStreamListFail(mess);
            return;
        }

        // Only a usable list resets the counter, so empty lists keep raising the retry delay.
        streamFailCount = 0;

        //视频流发生变化-->播放新的Url
        if (isStreamChanged(streamUrl, newUrl)) {
            LogUtil.d("Video-Controller", "load the new stream");

            state = State.CONNECTING;

            openStream(newUrl);
        } else {
            LogUtil.d("Video-Controller", "same stream");

            monitor.resetRequestStartTime();
        }

        monitor.onPlayState(VideoPlayerMonitor.PlayState.REQUEST_STOP);
        streamUrl = newUrl;
    }

    /**
     * Also called directly by getStreamListSuccess() with the success DataSet when no stream fits.
     */
    @Receiver(type = 68)
    public void getStreamListFail(DataSet mess) {
        streamFailCount++;

        LogUtil.d("Video-Controller", "Fail to get videos list " + streamFailCount + " times");

        if (listener != null) {
            listener.onStreamListFailed(streamFailCount);
        }

        int delay = retryDelay(streamFailCount);

        mHandler.postDelayed(streamRetryTask, delay);
    }

    //流列表
    private Runnable streamRetryTask = new Runnable() {
        // Repeats the stream list request for the current micInfo unless playback has stopped.
        public void run() {
            if (state == State.PREPARED || state == State.INIT) {
                return;
            }

            if (micInfo != null) {
                monitor.onPlayState(VideoPlayerMonitor.PlayState.REQUEST_START);

                Activity activity = null;
                if (mContext instanceof Activity) {
                    activity = (Activity) mContext;
                }
                PlayerRequestHelper.requestStreamList(activity, micInfo, 0, false);
            }
        }
    };

    /**
     * Considers only entries with AV "AV" and Format "Flv". An exact Definition match wins, and
     * with several matches the last one does. Otherwise the last other candidate in list order is
     * used. Example: gear 2 with definitions [1, 3] returns the URL of the 3 entry. Returns ""
     * rather than null when nothing fits.
     */
    private String pickStreamUrl(List<StreamData> streams, long gear) {
        LogUtil.d("Video-Controller", "Find Suitable Stream new");
        if (null == streams) {
            return "";
        }
        if (streams.size() <= 0) {
            return "";
        }
        StreamData defaultData = null;
        ArrayList<StreamData> pool = new ArrayList<StreamData>();
        for (StreamData data : streams) {
            if ("AV".equals(data.AV) && "Flv".equals(data.Format)) {
                if (data.Definition == gear) {
                    defaultData = data;
                } else {
                    pool.add(data);
                }
            }
        }

        if (defaultData == null && pool.size() > 0) {
            // 没有匹配的清晰度时取最后一个流
            defaultData = pool.get(pool.size() - 1);
        }

        if (defaultData != null) {
            return defaultData.Url;
        } else {
            return "";
        }
    }

    /**
     * Uses the same selection as pickStreamUrl() but on a JSON string, with every '$' replaced by
     * '&' before parsing; returns null for empty input, gear 0 or no candidate.
     */
    private String parseStreamUrl(String flvJson, long gear) {
        LogUtil.d("Video-Controller", "Find Suitable Stream");

        String url = null;
        if (TextUtils.isEmpty(flvJson) || gear == 0) {
            return url;
        }

        List<StreamData> streamList = FastJsonTools
            .deserializeList(flvJson.replaceAll("\\$", "&"), StreamData.class);
        StreamData defaultData = null;
        ArrayList<StreamData> pool = new ArrayList<StreamData>();
        for (StreamData data : streamList) {
            if ("AV".equals(data.AV) && "Flv".equals(data.Format)) {
                if (data.Definition == gear) {
                    defaultData = data;
                } else {
                    pool.add(data);
                }
            }
        }

        if (defaultData == null && pool.size() > 0) {
            // 没有匹配的清晰度时取最后一个流
            defaultData = pool.get(pool.size() - 1);
        }

        if (defaultData != null) {
            url = defaultData.Url;
        }

        return url;
    }

    //辨别两个url是不是同一个视频流（只比较'?'之前的部分）
    private boolean isStreamChanged(String lastUrl, String currentUrl) {
        boolean ret = true;

        if ((TextUtils.isEmpty(lastUrl) || TextUtils.isEmpty(currentUrl))) {
            return ret;
        }

        String[] arr1 = null;
        String[] arr2 = null;
        if ((lastUrl.contains("?") && currentUrl.contains("?"))) {
            arr1 = lastUrl.split("\\?");
            arr2 = currentUrl.split("\\?");
            // split() drops trailing empty strings, so a URL ending in "?" gives one part and
            // counts as changed.
            if (arr1.length >= 2 && arr2.length >= 2) {
                ret = !arr2[0].equals(arr1[0]);
            }
        }

        return ret;
    }


    //视频流播放
    private void openStream(String url) {
        // An empty URL returns without touching the player or the state.
        if (TextUtils.isEmpty(url)) {
            LogUtil.d("Video-Controller", "Stream url is Empty");
            return;
        }

        // Each open resets and releases the player core before init, so no previous stream's
        // session carries over.
        player.reset();
        player.release();

        //get flv_android_hardware_decode from rtpParams
        GlobalInfo.RtpParams rtpParams = GlobalInfo.getInstance().rtpParams;
        boolean flv_android_hardware_decode = false;

        // Hardware decoding is used only when the global rtp parameters exist and enable it;
        // otherwise decoding is in software.
        if(rtpParams!=null) {
        	flv_android_hardware_decode = rtpParams.flv_android_hardware_decode;
        }

        player.init(false, flv_android_hardware_decode);

        player.openLog(debugLog);

        prepareStream(url);
    }

    /**
     * prepareTime marks the start-cost baseline for reportStart() and the startup time in
     * onPlayerStart().
     */
    private void prepareStream(String url) {
        prepareTime = System.currentTimeMillis();

        Surface surface = playerView.getSurface();
        // With no surface yet, onSurfaceCreated() hands one to the player later.
        if (surface != null) {
            player.setSurface(surface);
        }

        player.setUrl(url);
        player.prepare();

        monitor.onPlayState(VideoPlayerMonitor.PlayState.PLAY_PLAY);
    }

    /**
     * Marks PLAYING, clears loading and error counters, sends or defers the start report, records
     * startup timing and samples stats 100 ms later.
     */
    @Override
    public void onPlayerStart() {
        //取消重连的超时任务
        mHandler.removeCallbacks(reopenTask);

        LogUtil.d("Video-Controller", "Video start at " + System.currentTimeMillis());

        int width = player.getVideoWidth();
        int height = player.getVideoHeight();

        state = State.PLAYING;

        loadingCount = 0;

        if (listener != null) {
            listener.onPlaybackResumed();
        }

        // A screen id of 0 means the start report and heartbeat wait for setScreenId().
        if (mScreenId == 0) {
            screenIdPending = true;
        } else {
            reportStart();
            startHeartbeat();
        }

        // Cleared after reportStart(), so the start report still carries the failures that
        // preceded this start.
        playerErrorCount = 0;

        startTime = System.currentTimeMillis();

        // Example: prepare at 1000 ms and start at 1800 ms give a video time of 800.
        long startVideoTime = startTime - prepareTime;

        long getPlaylistTime = streamListTime - requestStartTime;

        // streamListTime is 0 when this start had no fresh stream list (fast play or reopen with
        // the cached URL), so the playlist time shows 0; it is then zeroed for the next start.
        getPlaylistTime = streamListTime == 0 ? 0 : getPlaylistTime;
        streamListTime = 0;

        monitor.setVideoSize(width, height);

        monitor.setLocation(player.getFramesPerSecond(), player.getBitRate(), player.getAvgKeyFrameSize());

        mHandler.postDelayed(statsTask, 100);

        monitor.onPlayState(VideoPlayerMonitor.PlayState.PLAY_START);

        try {
            if (DebugHelp.isDebugBuild()) {
                String msg = "getplaylist:" + getPlaylistTime + "\nvideoget:" + startVideoTime;
                ToastUtil.showHeaderToast(mContext, msg);
            }
        } catch (Exception e) {
        }
    }

    /**
     * Takes one sample of fps, bitrate and average key frame size into the monitor, only while the
     * player core reports playing.
     */
    private final Runnable statsTask = new Runnable() {
        @Override
        public void run() {
            if (!isPlaying()) {
                return;
            }
            mHandler.removeCallbacks(statsTask);

            monitor.setLocation(player.getFramesPerSecond(), player.getBitRate(), player.getAvgKeyFrameSize());
        }
    };

    /**
     * Reacts only in PLAYING, so repeated loading events count once. Arms a 15000 ms reopen that
     * fires if loading has not ended by then.
     */
    @Override
    public void onPlayerLoading() {
        if (state != State.PLAYING) {
            return;
        }

        LogUtil.d("Video-Controller", "Player start loading");

        state = State.LOADING;

        if (listener != null) {
            listener.onReconnecting();
        }

        ++loadingCount;

        mHandler.removeCallbacks(reopenTask);
        mHandler.postDelayed(reopenTask, 15000);

        monitor.onPlayState(VideoPlayerMonitor.PlayState.LOADING_START);
    }

    /**
     * Reacts only to the LOADING state set in onPlayerLoading(); cancels the 15-second reopen and
     * returns to PLAYING.
     */
    @Override
    public void onPlayerEndLoading() {
        if (state != State.LOADING) {
            return;
        }

        LogUtil.d("Video-Controller", "Player end loading");

        mHandler.removeCallbacks(reopenTask);

        state = State.PLAYING;

        playerErrorCount = 0;

        if (listener != null) {
            listener.onPlaybackResumed();
        }

        monitor.onPlayState(VideoPlayerMonitor.PlayState.LOADING_STOP);
    }


    /**
     * Runs through startHeartbeat(), which reschedules it, so it repeats every 60000 ms until
     * cancelled.
     */
    private Runnable heartbeatTask = new Runnable() {
        public void run() {
            startHeartbeat();
        }
    };


    /**
     * Each beat reports the loading count since the previous beat and then resets it; calling it
     * again restarts the 60-second cycle.
     */
    private void startHeartbeat() {
        mHandler.removeCallbacks(heartbeatTask);

        PlayerReporter.getInstance()
            .ReportCV(mContext, sessionId, mRoomId, loadingCount, streamUrl);

        loadingCount = 0;

        mHandler.postDelayed(heartbeatTask, 60000L);
    }

    /**
     * Errors and stream completion both go through the same reopen path.
     */
    @Override
    public void onPlayerError(int code) {
        handlePlayerFailure();
    }

    @Override
    public void onPlayerComplete() {
        handlePlayerFailure();
    }

    /**
     * The first failure after PLAYING notifies the listener, reports the stream end and stops the
     * heartbeat. Later failures in REOPENING only count. A reopen is then scheduled with backoff,
     * replacing any pending one, including the 15-second loading timeout.
     */
    private void handlePlayerFailure() {
        playerErrorCount++;
        if (state == State.PLAYING) {
            if (listener != null) {
                listener.onReconnecting();
            }

            reportStreamEnd();
            mHandler.removeCallbacks(heartbeatTask);
        }

        state = State.REOPENING;
        // Example: the 3rd consecutive failure reopens after 300 ms and the 11th after 5000 ms;
        // the count resets only on start, end of loading or stop.
        int delay = retryDelay(playerErrorCount);
        
        mHandler.removeCallbacks(reopenTask);
        mHandler.postDelayed(reopenTask, delay);

        if (listener != null) {
            listener.onRetry(playerErrorCount);
        }
    }

    /**
     * Within four minutes of the last play() it reopens the cached URL. Otherwise it drops the
     * URL, frees the player and fetches mic info again, and a new stream list follows. Example: a
     * failure 5 minutes after play() always refetches.
     */
    private Runnable reopenTask = new Runnable() {
        public void run() {
            if (state == State.PREPARED || state == State.INIT) {
                return;
            }

            state = State.REOPENING;

            final long now = System.currentTimeMillis();

            boolean useDirectUrl = now - playStartTime < 1000 * 60 * 4;

            //4分钟内直接复用已有的视频流地址，否则重新获取房间的视频列表
            if (useDirectUrl && !TextUtils.isEmpty(streamUrl)) {
                openStream(streamUrl);
            } else {
                streamUrl = null;

                player.reset();
                player.release();

                Activity activity = null;
                if (mContext instanceof Activity) {
                    activity = (Activity) mContext;
                }
                PlayerRequestHelper.requestMicInfo(activity, mRoomId, 0);
            }
        }
    };

    @Override
    public void onRotationChange(long rotation) {
    }

    @Override
    public void onStuttering(long time) {
    }
    
    /**
     * onMicFailed, onStreamListFailed and onRetry receive running failure counts; onStopped fires
     * only from a full stop in stopPlayback().
     */
    public interface PlayerStateListener {
        void onConnecting();
        
        void onReconnecting();

        void onWaiting();

        void onStopped(int reason);

        void onPlaybackResumed();

        void onMicFailed(int failCount);

        void onStreamListFailed(int failCount);

        void onRetry(int failCount);
    }

    /**
     * Backoff by failure count: up to 10 gives 300 ms, 11 to 100 gives 5000 ms, above 100 gives
     * 10000 ms; zero or negative counts give 300 ms.
     */
    private int retryDelay(int failCount) {
        if (failCount <= 10) {
            return 300;
        } else if (failCount > 10 && failCount <= 100) {
            return 5000;
        } else {
            return 10000;
        }
    }

    /**
     * INIT follows release(); PREPARED is idle and ready for play(); WAITING means a mic is known
     * but its stream is not live, so no player is open.
     */
    public enum State {
        INIT, PREPARED, CONNECTING, PLAYING, LOADING, REOPENING, WAITING
    }

    /**
     * Idle states only clear mIsPlaying. WAITING just returns to PREPARED, since no player or
     * report is active. Any other state ends the session: it reports, resets counters, cancels all
     * tasks and requests, releases the player core and calls onStopped.
     */
    private void stopPlayback() {
        LogUtil.d("Video-Controller", "Player Stop");

        mIsPlaying = false;

        if (state == State.INIT || state == State.PREPARED) {
            LogUtil.d("Video-Controller", "Player isn't in playing, so needn't stop");
            return;
        } else if (state == State.WAITING) {
            state = State.PREPARED;
            LogUtil.d("Video-Controller", "Player in waiting, so just change the state");
        } else {
            // Reporting runs before the counters are zeroed because reportError() reads them;
            // stream list failures take precedence over player errors for the monitor state.
            if (streamFailCount == 0 && playerErrorCount == 0) {
            	reportStreamEnd();
                monitor.onPlayState(VideoPlayerMonitor.PlayState.PLAY_STOP);
            } else {
            	reportError();
                if (streamFailCount > 0) {
                    monitor.onPlayState(VideoPlayerMonitor.PlayState.REQUEST_ERROR);
                } else {
                    monitor.onPlayState(VideoPlayerMonitor.PlayState.PLAY_ERROR);
                }
            }

            micFailCount = 0;
            streamFailCount = 0;
            playerErrorCount = 0;
            loadingCount = 0;

            state = State.PREPARED;

            PlayerRequestHelper.clearRequests();

            mHandler.removeCallbacks(micRetryTask);
            mHandler.removeCallbacks(streamRetryTask);
            mHandler.removeCallbacks(reopenTask);
            mHandler.removeCallbacks(heartbeatTask);
            mHandler.removeCallbacks(statsTask);

            player.reset();
            player.release();

            if (listener != null) {
                listener.onStopped(1);
            }
        }
    }

    /**
     * Adds releasing the wake lock, clearing the view and forgetting mic info and URL to
     * stopPlayback(). playAfterNetwork is not cleared, so the network handler's deferred play
     * survives this call.
     */
    public void stop() {
        stopPlayback();
        screenOff();
        clearScreen();

        micInfo = null;
        streamUrl = null;

        resumeAfterBackground = false;
        playAfterCall = false;

        // Zeroing the screen id makes the next start wait for a new setScreenId() before
        // reporting.
        mScreenId = 0;
    }

    /**
     * The isHeld() checks keep acquire and release paired, so repeated play() or stop() calls do
     * not stack holds.
     */
    private void screenOn() {
        if (mWakeLock != null && !mWakeLock.isHeld()) {
            mWakeLock.acquire();
        }
    }

    private void screenOff() {
        if (mWakeLock != null && mWakeLock.isHeld()) {
            mWakeLock.release();
        }
    }

    private void clearScreen() {
        if (playerView != null) {
            playerView.clearScreen();
        }
    }

    /**
     * Acts only in PREPARED, so stop() must come first; in any other state, including INIT, it
     * does nothing. It undoes init()'s registrations and leaves the state as INIT.
     */
    public void release() {
        LogUtil.d("Video-Controller", "Player Release");

        if (state != State.PREPARED) {
            LogUtil.d("Video-Controller", "Player isn't in prepared, so needn't release");
            return;
        }

        playerView.releaseSurface();

        player.release();
        EventBus.getDefault().unregister(this);

        PlayerReporter.getInstance().shutdown();

        MessageSender.getInstance().removeReceiver(this);

        state = State.INIT;
    }

    /**
     * Returns 0 when no player core is set.
     */
    public int getVideoWidth() {
        return player != null ? player.getVideoWidth() : 0;
    }

    public int getVideoHeight() {
        return player != null ? player.getVideoHeight() : 0;
    }

    /**
     * Returns false when no player core is set.
     */
    public boolean screenShotPng(String path) {
        return player != null && player.snapShot(path);
    }

    /**
     * Delegates to the player core; statsTask uses it to skip sampling once playback has ended.
     */
    public boolean isPlaying() {
        return player.isPlaying();
    }

    /**
     * Ignored while stopped or before any mic info. The "body" string is parsed as a MicInfo; the
     * same ms.u and ms.st only replaces micInfo and keeps playing. Otherwise playback restarts: a
     * stream list request when st is 1, or WAITING.
     */
    public void onEventMainThread(ImDownEvents.MicChangeEvent event) {
        LogUtil.d("Video-Controller", "Live House Mic Change " + event.responseArgs);

        if (state == State.PREPARED || state == State.INIT) {
            LogUtil.d("Video-Controller", "Do not handle mic change event, because have stop before");
            return;
        }

        if (micInfo == null) {
            return;
        }

        try {
            JSONObject result = new JSONObject(event.responseArgs);
            String body = result.optString("body");

            MicInfo info = FastJsonTools.deserialize(body, MicInfo.class);
            if (micInfo.ms.u == info.ms.u
                && micInfo.ms.st == info.ms.st) {
                micInfo = info;
                return;
            }

            stopPlayback();

            mIsPlaying = true;
            streamUrl = null;

            micInfo = info;

            if (info.ms.st == 1) {
                state = State.CONNECTING;
                if (listener != null) {
                    listener.onConnecting();
                }

                requestStartTime = System.currentTimeMillis();

                monitor.onPlayState(VideoPlayerMonitor.PlayState.REQUEST_START);

                Activity activity = null;
                if (mContext instanceof Activity) {
                    activity = (Activity) mContext;
                }
                PlayerRequestHelper.requestStreamList(activity, micInfo, 0, false);
            } else {
                LogUtil.d("Video-Controller", "The stream have not prepared, so waiting.");

                state = State.WAITING;
                if (listener != null) {
                    listener.onWaiting();
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Acts only when the stream's u matches the current mic. st 1 with the same non-empty uk on a
     * stream already at st 1 keeps playing and only updates ms. Any other st 1 restarts with a new
     * stream list request, and any other st moves to WAITING.
     */
    public void onEventMainThread(ImDownEvents.StreamChangeEvent event) {
        LogUtil.d("Video-Controller", "Live House Stream Change " + event.responseArgs);

        if (state == State.PREPARED || state == State.INIT) {
            LogUtil.d("Video-Controller", "Do not handle Stream Change event, because have stop before");
            return;
        }

        if (micInfo == null) {
            return;
        }

        try {
            JSONObject result = new JSONObject(event.responseArgs);
            JSONObject body = result.optJSONObject("body");
            // The "s" field holds the stream as a JSON string, which is parsed into a MicStream.
            String s = body.optString("s");

            MicStream info = FastJsonTools.deserialize(s, MicStream.class);
            if (micInfo.ms.u == info.u) {
                if(info.st == 1) {
                	if(!TextUtils.isEmpty(micInfo.ms.uk) && micInfo.ms.uk.equals(info.uk) && micInfo.ms.st == 1) {
                		LogUtil.d("Video-Controller", "Same stream, do nothing.");
                		micInfo.ms = info;
                		return;
                	}
                	
                    stopPlayback();

                    mIsPlaying = true;
                    streamUrl = null;

                    micInfo.ms = info;

                    state = State.CONNECTING;
                    if (listener != null) {
                        listener.onConnecting();
                    }

                    requestStartTime = System.currentTimeMillis();

                    monitor.onPlayState(VideoPlayerMonitor.PlayState.REQUEST_START);

                    Activity activity = null;
                    if (mContext instanceof Activity) {
                        activity = (Activity) mContext;
                    }
                    PlayerRequestHelper.requestStreamList(activity, micInfo, 0, false);
                } else {
                    stopPlayback();

                    mIsPlaying = true;
                    streamUrl = null;

                    micInfo.ms = info;

                    LogUtil.d("Video-Controller", "The stream have not prepared, so waiting.");

                    state = State.WAITING;
                    if (listener != null) {
                        listener.onWaiting();
                    }
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * A ring stops playback only if it was playing and remembers to resume; idle clears the gate
     * and calls play() if a resume is pending.
     */
    public void onEventMainThread(LiveRoomEvents.PhoneCallEvent event) {
        LogUtil.d("Video-Controller", "Phone Event isCallingComing = " + event.isCallingComing);

        if (event.isCallingComing) {
            LogUtil.d("Video-Controller", "Phone ring");
            inCall = true;

            if (mIsPlaying) {
                playAfterCall = true;
                stopPlayback();
            }
        } else {
            LogUtil.d("Video-Controller", "phone idle");
            inCall = false;

            if (playAfterCall) {
                playAfterCall = false;
                play();
            }
        }
    }

    /**
     * Handles face time calls the same way as phone calls and shares inCall and playAfterCall with
     * them.
     */
    public void onEventMainThread(AppEvents.FaceTimeCallEvent event) {
        LogUtil.d("Video-Controller", "Face time Event isCallingComing = " + event.isRing());

        if (event.isRing()) {
            LogUtil.d("Video-Controller", "face time ring");
            inCall = true;

            if (mIsPlaying) {
                playAfterCall = true;
                stopPlayback();
            }
        } else {
            LogUtil.d("Video-Controller", "face time idle");
            inCall = false;

            if (playAfterCall) {
                playAfterCall = false;
                play();
            }
        }
    }

    /**
     * Does nothing when background play is enabled. Going to background stops playback, releases
     * the wake lock and clears the screen id; coming to the foreground replays if background
     * interrupted it, and also clears the screen id.
     */
    public void onEventMainThread(AppEvents.AppForeBackStateChange event) {
        if (AppStateHolder.getInstance().isBackgroundPlayEnabled()) {
            return;
        }

        switch (event.getState()) {
            case Back:
                mIsBackground = true;
                LogUtil.d("Video-Controller", "App Background");

                if (mIsPlaying) {
                    resumeAfterBackground = true;
                    stopPlayback();
                    screenOff();
                    mScreenId = 0;
                }
                break;
            case Fore:
                mIsBackground = false;
                LogUtil.d("Video-Controller", "App Foreground");
                if (resumeAfterBackground) {
                    resumeAfterBackground = false;
                    play();
                    mScreenId = 0;
                }
                break;
        }
    }

    /**
     * WIFI and MOBILE both clear the gate and resume a deferred play; any other type sets
     * noNetwork and, if playing, performs a full stop() while playAfterNetwork stays set.
     */
    public void onEventMainThread(NetworkChangeEvent event) {
        NetworkState.ConnectivityType connectivityType = event.getConnectivityType();
        if (connectivityType == NetworkState.ConnectivityType.WIFI) {
            LogUtil.d("Video-Controller", "Network WIFI");
            noNetwork = false;
            if (playAfterNetwork) {
                playAfterNetwork = false;
                play();
            }
        } else if (connectivityType == NetworkState.ConnectivityType.MOBILE) {
            LogUtil.d("Video-Controller", "Network Mobile");
            noNetwork = false;
            if (playAfterNetwork) {
                playAfterNetwork = false;
                play();
            }
        } else {
            LogUtil.d("Video-Controller", "Network None");
            noNetwork = true;

            if (mIsPlaying) {
                playAfterNetwork = true;
                stop();
            }
        }
    }

    /**
     * An st of 1 sets the screen id from "sci" and plays; any other value stops. optInt yields 0
     * for a missing field, so a body without "st" stops playback.
     */
    public void onEventMainThread(ImDownEvents.BroadcastEvent event) {
        LogUtil.d("Video-Controller", "Live House Broadcast");

        try {
            JSONObject result = new JSONObject(event.responseArgs);
            JSONObject body = result.optJSONObject("body");

            int st = body.optInt("st");
            int screenId = body.optInt("sci");
            if (st == 1) {
                LogUtil.d("Video-Controller", "Broadcast Start");
                setScreenId(screenId);

                play();
            } else {
                LogUtil.d("Video-Controller", "Broadcast Stop");

                stop();
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Regenerated at every start report; heartbeat, end and error reports reuse it until the next
     * start.
     */
    private void generateSessionId() {
        sessionId = "lr-" + PushManager.getToken(mContext) + "-" + System.currentTimeMillis();
    }

    /**
     * Start cost is measured from the last prepareStream() call; the failure count sent is the one
     * that preceded this start.
     */
    private void reportStart() {
        generateSessionId();

        long startCost = System.currentTimeMillis() - prepareTime;
        String serverIp = player != null ? player.getServerIp() : "";
        
        PlayerReporter.getInstance().ReportMPR(mContext, sessionId, mRoomId, startCost,
        		playerErrorCount, 0, 0, 0, streamUrl, serverIp);
    }

    /**
     * Stream list failures win and set both flags. Example: streamFailCount 2 and playerErrorCount
     * 5 give errorCode 2 with both flags 1; only player errors give their count with just the
     * player flag set.
     */
    private void reportError() {
        int errorCode = 0;
        int streamErrorCode = 0;
        int playerErrorCode = 0;

        if (streamFailCount != 0) {
            errorCode = streamFailCount;
            streamErrorCode = 1;
            playerErrorCode = 1;
        } else if (playerErrorCount != 0) {
            errorCode = playerErrorCount;
            playerErrorCode = 1;
        }
        
        String serverIp = player != null ? player.getServerIp() : "";
        
        PlayerReporter.getInstance().ReportMPR(mContext, sessionId, mRoomId, 0L,
        		errorCode, streamErrorCode, 0, playerErrorCode, streamUrl, serverIp);
    }

    /**
     * Nothing is reported when no stream URL is known.
     */
    private void reportStreamEnd() {
    	if(!TextUtils.isEmpty(streamUrl)) {
    		PlayerReporter.getInstance().ReportMPE(sessionId, mRoomId, streamUrl);
    	}
    }
    
    /**
     * Hands a newly created surface to the current player core; prepareStream() covers a surface
     * that already exists when a stream opens.
     */
    @Override
    public void onSurfaceCreated(Surface surface) {
        player.setSurface(surface);
    }

    @Override
    public void onSurfaceChanged(int surfaceWidth, int surfaceHeight) {
    }

	@Override
	public void onSurfaceDestroyed() {
	}

    @Override
    public void onFarAecProcess(byte[] farData, int length) {
    }

    @Override
    public void onPlayListBack(String playList) {
    }

    @Override
    public void onPlayerStreamExpired(String bakupUrl, String url) {
    }

}

/*
 * Plays one live video stream inside a TextureView and reports on each playback. There are two
 * ways to start, and both require the PREPARED state. The fast path opens a stream URL that was
 * already chosen. The slow path asks the server for mic info, and the reply goes to callback
 * objects built with this view. Mic-change and stream-change event handlers fetch a fresh stream
 * list and restart playback. Player errors and long buffering stalls are retried on timers from
 * one TaskHandler. Phone calls and going to the background stop playback, and it resumes via
 * slowPlay afterwards. Package-visible fields are shared with helper classes such as
 * MicInfoCallback, StreamListCallback, RetryRunnable and ReopenRunnable.
 */
package com.youku.crazytogether.app.modules.multibroadcast.widget.video;

import android.content.Context;
import android.media.AudioManager;
import android.os.PowerManager;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.Surface;
import android.view.TextureView;
import android.widget.LinearLayout;

import com.adhoc.adhocsdk.AdhocTracker;
import com.common.os.handler.TaskHandler;
import com.youku.crazytogether.app.application.CrazyTogetherApp;
import com.youku.crazytogether.app.components.utils.LogUtils;
import com.youku.crazytogether.app.events.AppEvents;
import com.youku.crazytogether.app.events.livehouse.LiveHouseEvents;
import com.youku.crazytogether.app.events.system.PhoneCallEvent;
import com.youku.crazytogether.app.modules.livehouse_new.bus.event.InterceptResetEvent;
import com.youku.crazytogether.app.modules.livehouse_new.bus.event.InterceptStateEvent;
import com.youku.crazytogether.app.modules.livehouse_new.report.provider.PlayerInfoProvider;
import com.youku.crazytogether.app.modules.livehouse_new.widget.videoView.StreamData;
import com.youku.crazytogether.app.modules.livehouse_new.widget.videoView.VideoData;
import com.youku.crazytogether.app.modules.livehouse_new.widget.videoView.VideoReportManager;
import com.youku.crazytogether.app.modules.multibroadcast.model.MicInfoBean;
import com.youku.laifeng.libcuteroom.LibAppApplication;
import com.youku.laifeng.libcuteroom.http.LFHttpClient;
import com.youku.laifeng.libcuteroom.http.LFHttpClientSpec;
import com.youku.laifeng.libcuteroom.utils.ScreenUtils;
import com.youku.laifeng.libcuteroom.utils.ServerConfig;
import com.youku.laifeng.libcuteroom.utils.UrlResolver;
import com.youku.laifeng.sword.log.SwordLog;
import com.youku.laifeng.sword.util.DebugUtils;
import com.youku.laifeng.sword.util.JsonUtils;
import com.youku.laifeng.sword.widget.toast.DebugToast;
import com.youku.pushsdk.control.PushDeviceInfo;

import de.greenrobot.event.EventBus;

import java.io.IOException;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.json.JSONException;
import org.json.JSONObject;

import tv.danmaku.ijk.media.player.IMediaPlayer;
import tv.danmaku.ijk.media.player.IjkMediaPlayer;
import tv.danmaku.ijk.media.player.TextureMediaPlayer;

public class MultiMicVideoView extends LinearLayout implements PlayerInfoProvider {

    /**
     * Playback lifecycle. INIT comes only after release(). PREPARED is the idle state that
     * fastPlay and slowPlay require, and the state stopPlayer returns to. REQUESTING, OPENING,
     * PLAYING, LOADING, REOPENING and WAITING mark an active session.
     */
    public enum State {
	INIT, PREPARED, REQUESTING, OPENING, PLAYING, LOADING, REOPENING, PAUSE, WAITING
    }

    public interface StateListener {
	public void onFastPlayStart();

	public void onRetry(int retryCount);

	public void onBufferingStart();

	public void onReopen(int reopenCount);

	public void onPlayStart();

	public void onWaiting();
    }

    static class LAPIResponseInfo implements Serializable {
	public String url_list;
	public int error_code;

	private LAPIResponseInfo() {
	}
    }

    /**
     * Failed stream-list attempts made while REQUESTING. It picks the retry delay and the
     * play-stop report code, and stopPlayer resets it.
     */
    int retryCount;
    String roomId;
    String selectedStreamUrl;
    TextureMediaPlayer player;
    Surface surface;
    StateListener stateListener;
    State state;
    private boolean playbackStarted;
    private PowerManager.WakeLock wakeLock;
    private boolean playActive;
    private boolean pausedByBackground;
    private boolean pausedByCall;
    private int viewWidth;
    private int viewHeight;
    /**
     * Stalls seen since playback last started. onPlayerStart and stopPlayer reset it to zero.
     */
    int bufferingCount;
    private int reopenCount;
    long currentMicId;
    private Context context;
    /**
     * Screen position used in reports, where -1 means unknown. While it is -1, reportPlayStart is
     * deferred through screenIdPending and the stop and end reports are skipped.
     */
    int screenId;
    /**
     * Set when a play-start report was skipped because screenId was -1. The next setScreenId call
     * sends the report.
     */
    private boolean screenIdPending = false;

    @Override
    public boolean takeSnapshot(String path) {
	// With no player there is nothing to capture, so the result is false rather than an exception.
	if (player == null)
	    return false;
	return player.snapShot(path);
    }

    @Override
    public int getVideoWidth() {
	// Returns -1 when no player exists. getVideoHeight uses the same rule.
	return player == null ? -1 : player.getVideoWidth();
    }

    @Override
    public int getVideoHeight() {
	return player == null ? -1 : player.getVideoHeight();
    }

    private int requestMode = 0; // 1 fast, 2 slow
    /**
     * Request ids that clearRequests cancels and then empties when playback stops.
     */
    Set<Long> requestIds = new HashSet<>();

    public MultiMicVideoView(Context context) {
	this(context, null);
    }

    public MultiMicVideoView(Context context, AttributeSet attrs) {
	this(context, attrs, 0);
    }

    public MultiMicVideoView(Context context, AttributeSet attrs, int defStyle) {
	super(context, attrs, defStyle);
	this.context = context;
	initView();
    }

    private TextureView textureView;

    private void initView() {
	LogUtils.debug("UVideoView", "Init View");
	// The TextureView fills this layout. Its surface listener gets a reference to this view.
	textureView = new TextureView(context);
	LinearLayout.LayoutParams llp = new LinearLayout.LayoutParams(
		LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
	textureView.setLayoutParams(llp);
	textureView.setSurfaceTextureListener(new VideoSurfaceListener(this));
	addView(textureView);

	// Stores the screen size in landscape order for adjustSurfaceSize. If width is less than
	// height, the arithmetic swaps them without a temporary. For example, 1080x1920 becomes
	// 1920x1080.
	viewWidth = ScreenUtils.getScreenWidth(context);
	viewHeight = ScreenUtils.getScreenHeight(context);
	if (viewWidth < viewHeight) {
	    viewWidth = viewWidth + viewHeight;
	    viewHeight = viewWidth - viewHeight;
	    viewWidth = viewWidth - viewHeight;
	}

	PowerManager pm = (PowerManager) context
		.getSystemService(Context.POWER_SERVICE);
	// Keeps the screen bright while playing. The play paths acquire the lock and stopPlayer
	// releases it.
	wakeLock = pm.newWakeLock(
		PowerManager.SCREEN_BRIGHT_WAKE_LOCK | PowerManager.ON_AFTER_RELEASE,
		"UVideoView");

	EventBus.getDefault().a(this);
	state = State.PREPARED;
    }

    /**
     * Stores the id, then sends a play-start report that was held back because the id was unknown.
     */
    public void setScreenId(int id) {
	this.screenId = id;
	if(screenIdPending) {
	    screenIdPending = false;
	    reportPlayStart();
	}
    }

    public TextureView getSurface() {
	return textureView;
    }

    public void setStateListener(StateListener stateListener) {
	this.stateListener = stateListener;
    }

    public void setRoomId(String roomId) {
	this.roomId = roomId;
	// Only acts when the slow mode is already selected. In that case it marks the session active
	// and requests mic info for the new room at once.
	if (requestMode == 2) {
	    playActive = true;
	    state = State.REQUESTING;
	    getMicInfo();
	}
    }

    public void chooseStreamUrl(String result, int definition) {
	if (result != null) {
	    // A null result leaves the previously chosen URL unchanged.
	    selectedStreamUrl = findSuitableStream(result, definition);
	}
    }

    /**
     * Opens selectedStreamUrl directly and skips the server round trip. With no URL it falls
     * through to slowPlay. It does nothing unless the state is PREPARED.
     */
    public void fastPlay() {
	if (state != State.PREPARED) {
	    LogUtils
		    .debug("UVideoView", "Player isn't in prepared state, so needn't to play this time");
	} else {
	    if (TextUtils.isEmpty(selectedStreamUrl)) {
		LogUtils.debug("UVideoView",
			"Fast play failed, the fast play stream url is empty.");
		slowPlay();
	    } else {
		if (!wakeLock.isHeld()) {
		    wakeLock.acquire();
		}
		if (stateListener != null) {
		    stateListener.onFastPlayStart();
		}
		LogUtils.debug("UVideoView",
			"Fast play at " + System.currentTimeMillis());
		requestMode = 1;
		playActive = true;
		state = State.OPENING;
		// Cleared so that onPlayError can tell a failure before the first frame, which falls back
		// to slow play, from a later one, which triggers a reopen.
		playbackStarted = false;
		startPlayer(selectedStreamUrl);
	    }
	}
    }

    public void slowPlay() {
	if (state != State.PREPARED) {
	    LogUtils
		    .debug("UVideoView", "Player isn't in prepared state, so needn't to play this time");
	} else {
	    if (TextUtils.isEmpty(roomId)) {
		LogUtils.debug("UVideoView",
			"The room id is empty, so don't play this time");
	    } else {
		if (!wakeLock.isHeld()) {
		    wakeLock.acquire();
		}
		if (stateListener != null) {
		    // The slow path also fires onFastPlayStart, so listeners see the same start callback
		    // from both paths.
		    stateListener.onFastPlayStart();
		}
		LogUtils.debug("UVideoView",
			"Slow play at " + System.currentTimeMillis());
		requestMode = 2;
		playbackStarted = false;
		playActive = true;
		state = State.REQUESTING;
		getMicInfo();
	    }
	}
    }

    public void reloadRoom() {
	// stopPlayer inside reportAndReset returns an active view to PREPARED, which lets slowPlay
	// start again.
	reportAndReset();
	slowPlay();
    }

    private void getMicInfo() {
	LogUtils.debug("UVideoView", "Get Mic info");
	// micInfoUrl is a format pattern that takes roomId as its single argument.
	String url = String.format(ServerConfig.getInstance().micInfoUrl, roomId);
	LFHttpClient.getInstance().request(null, url, null, micInfoCallback);
    }

    private LFHttpClient.StringCallback<String> micInfoCallback = new MicInfoCallback(this);

    /**
     * Requires streamData to have been filled in, either by an event handler or elsewhere in the
     * package. The playlist URL is resolved first, then posted with the stream credentials.
     */
    final void getStreamList() {
	LogUtils.debug("UVideoView", "Request Stream List");
	LFHttpClientSpec.RequestParams params = new LFHttpClientSpec.RequestParams();
	params.put("app_id", streamData.appId);
	params.put("alias", streamData.alias);
	params.put("player_type", "app");
	params.put("token", streamData.token);
	playlistUrl = UrlResolver.getInstance().resolve(streamData.plUrl);
	LFHttpClientSpec.getInstance().request(null, playlistUrl, params.build(), streamListCallback);
	// Taken after the request is issued. onPlayerStart measures the playlist time from this stamp.
	playlistRequestTime = System.currentTimeMillis();
    }

    final void getStreamListAgain() {
	// Retries only while still REQUESTING, so a stop in the meantime cancels the retry chain. The
	// delay grows with retryCount through getRetryDelay.
	if (state == State.REQUESTING) {
	    retryCount++;
	    LogUtils.debug("UVideoView", "Fail to get videos list " + retryCount
		    + " times");
	    if (stateListener != null) {
		stateListener.onRetry(retryCount);
	    }
	    int delay = getRetryDelay(retryCount);
	    handler.postDelayed(retryRunnable, delay);
	}
    }

    /**
     * Keeps only entries whose av is "av" and whose format is "flv". An exact definition match
     * wins, and if several match, the last one does. Otherwise the last of the other candidates is
     * used. For example, if the wanted definition is 2 and the list holds definitions 1 and 3, the
     * URL for 3 is returned. Null means nothing fit.
     */
    final String findSuitableStream(String result, int definition) {
	String url = null;
	LogUtils.debug("UVideoView", "Find Suitable Stream");
	List<VideoData> videos = JsonUtils.parseList(result, VideoData.class);
	List<VideoData> otherVideos = new ArrayList<>();
	VideoData selectedVideo = null;
	for (VideoData video : videos) {
	    if ("av".equals(video.av) && "flv".equals(video.format)) {
		if (video.definition == definition) {
		    selectedVideo = video;
		} else {
		    otherVideos.add(video);
		}
	    }
	}
	if (selectedVideo == null && otherVideos.size() > 0) {
	    selectedVideo = otherVideos.get(otherVideos.size() - 1);
	}
	if (selectedVideo != null) {
	    url = selectedVideo.url;
	}
	return url;
    }

    final void startPlayer(String streamUrl) {
	// Only one player exists at a time, so any earlier one is reset and released before it is
	// replaced.
	if (player != null) {
	    player.reset();
	    player.release();
	    player = null;
	}

	streamUrl = UrlResolver.getInstance().resolve(streamUrl);
	LogUtils.debug("UVideoView", "Init Player and start to Prepare at "
		+ System.currentTimeMillis());
	LogUtils.debug("UVideoView", "Stream url: " + streamUrl);

	player = new TextureMediaPlayer(getFastPlayer());
	player.setOnPreparedListener(preparedListener);
	player.setOnCompletionListener(completionListener);
	player.setOnInfoListener(infoListener);
	player.setOnErrorListener(errorListener);
	try {
	    player.setDataSource(streamUrl);
	} catch (IOException e) {
	    e.printStackTrace();
	    // A bad data source takes the same retry or fallback path as a runtime player error.
	    onPlayError();
	    return;
	}
	System.out.println("devuser123---执行setSurface方法");
	player.setSurface(surface);
	player.setAudioStreamType(AudioManager.STREAM_MUSIC);
	player.setScreenOnWhilePlaying(true);

	// Preparation is asynchronous. Because start-on-prepared is set in getFastPlayer, playback
	// begins without an explicit start call.
	player.prepareAsync();

	// Both stamps feed later reports. openStartTime gives the play-start delay and
	// prepareStartTime gives the debug timing toast.
	this.openStartTime = System.currentTimeMillis();
	this.prepareStartTime = System.currentTimeMillis();
    }

    /**
     * Builds an ijkplayer tuned for quick startup of live FLV. Hardware decoding and OpenSL ES are
     * off and frame dropping is on. The input format is forced to flv, and probesize and
     * analyzeduration are small, so less data is read before playback begins.
     */
    private IjkMediaPlayer getFastPlayer() {
	IjkMediaPlayer mp = new IjkMediaPlayer();
	if (DebugUtils.isDebug()) {
	    IjkMediaPlayer.native_setLogLevel(IjkMediaPlayer.IJK_LOG_WARN);
	} else {
	    IjkMediaPlayer.native_setLogLevel(IjkMediaPlayer.IJK_LOG_SILENT);
	}
	mp.setOption(IjkMediaPlayer.OPT_CATEGORY_PLAYER, "mediacodec", 0);
	mp.setOption(IjkMediaPlayer.OPT_CATEGORY_PLAYER, "opensles", 0);
	mp.setOption(IjkMediaPlayer.OPT_CATEGORY_PLAYER, "overlay-format",
		IjkMediaPlayer.SDL_FCC_RV32);
	mp.setOption(IjkMediaPlayer.OPT_CATEGORY_PLAYER, "framedrop", 1);
	mp.setOption(IjkMediaPlayer.OPT_CATEGORY_PLAYER, "start-on-prepared", 1);
	mp.setOption(IjkMediaPlayer.OPT_CATEGORY_PLAYER, "iformat", "flv");
	mp.setOption(IjkMediaPlayer.OPT_CATEGORY_CODEC, "skip_loop_filter", 0);
	mp.setOption(IjkMediaPlayer.OPT_CATEGORY_CODEC, "skip_frame", 0);
	mp.setOption(IjkMediaPlayer.OPT_CATEGORY_FORMAT, "user-agent",
		"Lavf53.5.0");
	mp.setOption(IjkMediaPlayer.OPT_CATEGORY_FORMAT, "probesize", 128);
	mp.setOption(IjkMediaPlayer.OPT_CATEGORY_FORMAT, "analyzeduration",
		100 * 1000);
	mp.setOption(IjkMediaPlayer.OPT_CATEGORY_SWS, "sws_flags", 4);
	mp.setOption(IjkMediaPlayer.OPT_CATEGORY_CODEC, "threads", 2);

	if (DebugUtils.isDebug()) {
	    IjkMediaPlayer.native_setLogLevel(IjkMediaPlayer.IJK_LOG_WARN);
	} else {
	    IjkMediaPlayer.native_setLogLevel(IjkMediaPlayer.IJK_LOG_SILENT);
	}

	return mp;
    }

    TaskHandler handler = new TaskHandler();

    Runnable retryRunnable = new RetryRunnable(this);

    /**
     * Called once the first frames are available. It sizes the surface to the video's aspect
     * ratio, switches to PLAYING, accumulates live time, and sends the start report.
     */
    final void onPlayerStart() {
	LogUtils.debug("UVideoView", "Video start at " + System.currentTimeMillis());
	if (player != null) {
	    int videoHeight = player.getVideoHeight();
	    int videoWidth = player.getVideoWidth();
	    LogUtils.debug("UVideoView", "Height: " + videoHeight + "   Width: "
		    + videoWidth);
	    adjustSurfaceSize(videoWidth, videoHeight);
	}
	playbackStarted = true;
	state = State.PLAYING;
	bufferingCount = 0;
	if (stateListener != null) {
	    stateListener.onPlayStart();
	}
	updateLiveTime();
	reportPlayStart();
	registerReportListener();
	// A successful start clears the reopen counter, so later errors restart from the short retry
	// delays.
	reopenCount = 0;
	playStartTime = System.currentTimeMillis();
	// openCount is the time from prepareAsync to the first frame. resultCount is the playlist
	// request time. All stamps are then zeroed so the next session measures from scratch.
	long openCount = playStartTime - prepareStartTime;
	long resultCount = playlistEndTime - playlistRequestTime;
	playStartTime = 0;
	prepareStartTime = 0;
	playlistEndTime = 0;
	playlistRequestTime = 0;


	try {
	    if (DebugUtils.isDebug()) {
		String eightCount = "getplaylist:"+resultCount+"\n"+"videoget:"+openCount;
		DebugToast.show(CrazyTogetherApp.getInstance(), eightCount);
	    }
	} catch (Exception localException) {
	}
    }

    private IMediaPlayer.OnPreparedListener preparedListener = new PreparedListener(this);

    private long openStartTime;

    private long reportTimestamp;

    String sessionId;

    Runnable reopenRunnable = new ReopenRunnable(this);

    private long playStartTime;
    long playlistEndTime;
    long playlistRequestTime;
    private long prepareStartTime;

    /**
     * Only a stall during PLAYING counts. A 15 s watchdog runs reopenRunnable unless
     * onBufferingEnd removes it first.
     */
    final void onBufferingStart() {
	if (state == State.PLAYING) {
	    LogUtils.debug("UVideoView", "Player start loading");
	    state = State.LOADING;
	    if (stateListener != null) {
		stateListener.onBufferingStart();
	    }
	    bufferingCount++;
	    handler.postDelayed(reopenRunnable, 15000);
	}
    }

    /**
     * Cancels the watchdog and clears reopenCount. updateLiveTime then adds the time since the
     * last stamp, so a stall is counted as live time.
     */
    final void onBufferingEnd() {
	if (state == State.LOADING) {
	    LogUtils.debug("UVideoView", "Player end loading");
	    handler.removeCallbacks(reopenRunnable);
	    state = State.PLAYING;
	    reopenCount = 0;
	    if (stateListener != null) {
		stateListener.onPlayStart();
	    }
	    updateLiveTime();
	}
    }

    private long liveStartTime = 0;
    private long accumulatedTime = 0;

    /**
     * The first call counts one play and records a start stamp on the elapsed-realtime clock. Each
     * later call adds the time since the last stamp to accumulatedTime and moves the stamp
     * forward.
     */
    private void updateLiveTime() {
	if (liveStartTime != 0) {
	    long current = SystemClock.elapsedRealtime();
	    long add = current - liveStartTime;
	    liveStartTime = current;
	    accumulatedTime += add;
	} else {
	    SwordLog.info("adhoc_sdk", "手机直播播放次数 ---> alllive_num --");
	    AdhocTracker.incrementStat(getContext(), "alllive_num", 1);

	    liveStartTime = SystemClock.elapsedRealtime();
	}
    }

    private IMediaPlayer.OnInfoListener infoListener = new InfoListener(this);

    private IMediaPlayer.OnCompletionListener completionListener = new CompletionListener(this);

    private IMediaPlayer.OnErrorListener errorListener = new ErrorListener(this);

    /**
     * Each error raises reopenCount before any branch, so the retry delay grows across repeated
     * failures.
     */
    final void onPlayError() {
	reopenCount++;
	if (state == State.PLAYING) {
	    if (stateListener != null) {
		stateListener.onBufferingStart();
	    }
	    reportPlayEnd();
	    VideoReportManager.getInstance().stopReport();
	}
	// If a fast play fails before any frame and a room id is known, it switches to the slow path.
	// Otherwise it schedules reopenRunnable. For example, the 11th reopen waits 300 ms and the
	// 12th waits 5 s.
	if (requestMode == 1 && roomId != null && !playbackStarted) {
	    // Fail to fast play, so start slow play
	    state = State.REQUESTING;
	    requestMode = 2;
	    getMicInfo();
	} else {
	    // reopen, wait retry
	    state = State.REOPENING;
	    int delay = getRetryDelay(reopenCount);
	    handler.postDelayed(reopenRunnable, delay);
	}
	if (stateListener != null) {
	    stateListener.onReopen(reopenCount);
	}
    }

    /**
     * Letterboxes the video inside the landscape view size and centres it with margins. For
     * example, a 1920x1080 view and 640x480 video give width ratio 3.0 and height ratio 2.25. The
     * width becomes 640*2.25 = 1440 and the left margin (1920-1440)/2 = 240.
     */
    private void adjustSurfaceSize(int vWidth, int vHeight) {
	LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) textureView
		.getLayoutParams();
	int surfaceWidth = viewWidth;
	int surfaceHeight = viewHeight;
	float ratioWidth = (float) surfaceWidth / vWidth;
	float ratioHeight = (float) surfaceHeight / vHeight;
	int marginLeft = 0;
	int marginTop = 0;
	if (ratioWidth == ratioHeight) {
	    layoutParams.width = surfaceWidth;
	    layoutParams.height = surfaceHeight;
	} else if (ratioWidth > ratioHeight) {
	    int realWidth = (int) (vWidth * ratioHeight);
	    layoutParams.width = realWidth;
	    layoutParams.height = surfaceHeight;
	    marginLeft = (surfaceWidth - realWidth) / 2;
	} else {
	    int realHeight = (int) (vHeight * ratioWidth);
	    layoutParams.width = surfaceWidth;
	    layoutParams.height = realHeight;
	    marginTop = (surfaceHeight - realHeight) / 2;
	}
	SwordLog.info("UVideoView", "initSurfaceSize[]>>>>>final height = "
		+ layoutParams.height);
	SwordLog.info("UVideoView", "initSurfaceSize[]>>>>>final width = "
		+ layoutParams.width);
	layoutParams.leftMargin = marginLeft;
	layoutParams.topMargin = marginTop;
	textureView.setLayoutParams(layoutParams);
    }

    /**
     * Stops playback, then records total live time, which is the accumulated time plus the time
     * since the last stamp. Last, it clears the session data.
     */
    public void reportAndReset() {
	stopPlayer();
	if (liveStartTime > 0L) {
	    long add = SystemClock.elapsedRealtime() - liveStartTime;
	    long accumulate = accumulatedTime;
	    long time = add + accumulate;

	    // Whole seconds by integer division, so 2500 ms becomes 2. Zero-second totals are not
	    // recorded.
	    long totalLiveTime = time / 1000;

	    SwordLog.info("adhoc_sdk", "手机直播播放总时长 ---> alllive_time --[" + totalLiveTime
		    + "秒]");

	    if (totalLiveTime > 0) {
		AdhocTracker.incrementStat(getContext(), "alllive_time", totalLiveTime);
	    }
	}

	if (liveStartTime != 0)
	    liveStartTime = 0L;
	if (accumulatedTime != 0)
	    accumulatedTime = 0L;

	streamData = null;
	selectedStreamUrl = null;
	// The screen id is unknown again, so the next start report waits for setScreenId.
	screenId = -1;
    }

    /**
     * From INIT or PREPARED it only clears playActive. Otherwise it sends one final report and
     * resets the counters and mode. It then cancels pending requests and timers, frees the player,
     * and drops the wake lock.
     */
    private void stopPlayer() {
	LogUtils.debug("UVideoView", "Player Stop");
	if (state == State.INIT || state == State.PREPARED) {
	    playActive = false;
	    LogUtils
		    .debug("UVideoView", "Player isn't in playing, so needn't stop");
	} else {
	    playActive = false;
	    VideoReportManager.getInstance().stopReport();
	    // A session with no retries or reopens gets an end report. Any trouble gets a stop report
	    // with the counts instead.
	    if (retryCount == 0 && reopenCount == 0) {
		reportPlayEnd();
	    } else {
		reportPlayStop();
	    }
	    retryCount = 0;
	    reopenCount = 0;
	    bufferingCount = 0;
	    requestMode = 0;
	    state = State.PREPARED;
	    clearRequests();
	    handler.removeCallbacks(retryRunnable);
	    handler.removeCallbacks(reopenRunnable);
	    if (player != null) {
		player.reset();
		player.release();
		player = null;
	    }
	    if (wakeLock != null && wakeLock.isHeld()) {
		wakeLock.release();
	    }
	}
    }

    private void clearRequests() {
	LogUtils.debug("UVideoView", "Clear Requests " + requestIds.size());
	if (requestIds != null && requestIds.size() > 0) {
	    for (Long requestId : requestIds) {
		LFHttpClientSpec.getInstance().cancel(requestId);
	    }
	    requestIds.clear();
	}
    }

    public State getState() {
	return state;
    }

    /**
     * Allowed only from PREPARED. Afterwards the state is INIT and both play methods refuse to
     * start.
     */
    public void release() {
	LogUtils.debug("UVideoView", "Player Release");
	if (state != State.PREPARED) {
	    LogUtils.debug("UVideoView", "Player isn't in prepared, so needn't release");
	} else {
	    wakeLock = null;
	    EventBus.getDefault().d(this);
	    state = State.INIT;
	}
    }

    /**
     * Backoff: at most 10 tries waits 300 ms, 11 to 100 waits 5 s, and beyond that waits 10 s.
     */
    private int getRetryDelay(int tryCount) {
	return tryCount <= 10 ? 300
		: (tryCount > 10 && tryCount <= 100) ? 5 * 1000
			: 10 * 1000;
    }

    private LFHttpClientSpec.SpecStringCallback<String> streamListCallback = new StreamListCallback(this);

    /**
     * Parses the event's body as MicInfoBean. Ignored while stopped.
     */
    public void onEventMainThread(LiveHouseEvents.MicChangeEvent micChangeEvent) {
	LogUtils.debug("UVideoView",
		"Live House Mic Change " + micChangeEvent.data);
	if (state == State.PREPARED || state == State.INIT) {
	    SwordLog.debug("UVideoView",
		    "Do not handle mic change event, because have stop before");
	} else {
	    try {
		JSONObject json = new JSONObject(micChangeEvent.data);
		String body = json.optString("body");
		MicInfoBean micInfoBean = JsonUtils.parseObject(body,
			MicInfoBean.class);
		// Acts only when the mic user changes. The old session is reset, then status 1 starts a
		// new stream-list request for that user. Any other status moves to WAITING.
		if (micInfoBean.ms.u != currentMicId) {// new mic id
		    reportAndReset();
		    if (micInfoBean.ms.st == 1) { // status 1, play
			currentMicId = micInfoBean.ms.u;
			streamData = new StreamData();
			streamData.definition = micInfoBean.me.d;
			streamData.token = micInfoBean.ms.tk;
			streamData.alias = micInfoBean.ms.ln;
			streamData.plUrl = micInfoBean.ms.psu;
			streamData.appId = micInfoBean.ms.apd;
			state = State.REQUESTING;
			requestMode = 2;
			playbackStarted = false;
			playActive = true;
			if (!wakeLock.isHeld()) {
			    wakeLock.acquire();
			}
			getStreamList();
		    } else {
			currentMicId = micInfoBean.ms.u;
			state = State.WAITING;
			if (stateListener != null) {
			    stateListener.onWaiting();
			}
		    }
		}
	    } catch (JSONException e) {
		e.printStackTrace();
	    }
	}
    }

    StreamData streamData;
    String playlistUrl;

    /**
     * Handles a stream change for the current mic user. It reads body.s as MicInfoBean.Ms.
     */
    public void onEventMainThread(LiveHouseEvents.StreamChangeEvent event) {
	LogUtils.debug("UVideoView", "Live House Stream Change "
		+ event.data);
	if (state == State.PREPARED || state == State.INIT) {
	    SwordLog.debug("UVideoView",
		    "Do not handle Stream Change event, because have stop before");
	} else {
	    try {
		JSONObject json = new JSONObject(event.data);
		json = json.optJSONObject("body");
		String s = json.optString("s");
		MicInfoBean.Ms ms = JsonUtils.parseObject(s,
			MicInfoBean.Ms.class);
		// Changes for other users are ignored. For the current one the session is reset and
		// restarted as in the mic-change handler. Here the definition is always 1.
		if (ms.u == currentMicId) {
		    reportAndReset();
		    if (ms.st == 1) { // status 1, play
			state = State.REQUESTING;
			requestMode = 2;
			streamData = new StreamData();
			streamData.definition = 1;
			streamData.token = ms.tk;
			streamData.alias = ms.ln;
			streamData.plUrl = ms.psu;
			streamData.appId = ms.apd;
			playbackStarted = false;
			playActive = true;
			if (!wakeLock.isHeld()) {
			    wakeLock.acquire();
			}
			getStreamList();
		    } else {
			state = State.WAITING;
			if (stateListener != null) {
			    stateListener.onWaiting();
			}
		    }
		}
	    } catch (JSONException e) {
		e.printStackTrace();
	    }
	}
    }

    /**
     * A ringing call stops active playback and remembers it. When the phone goes idle, slowPlay is
     * used to resume.
     */
    public void onEventMainThread(PhoneCallEvent eventObj) {
	LogUtils.debug("UVideoView",
		"Phone Event isCallingComing = " + eventObj.isCallingComing);
	if (eventObj.isCallingComing) {
	    LogUtils.debug("UVideoView", "Phone ring");
	    if (playActive) {
		pausedByCall = true;
		stopPlayer();
	    }
	} else {
	    LogUtils.debug("UVideoView", "phone idle");
	    if (pausedByCall) {
		pausedByCall = false;
		slowPlay();
	    }
	}
    }

    /**
     * Background stops active playback and foreground resumes it via slowPlay. Both reset screenId
     * so that start reports wait for a new id.
     */
    public void onEventMainThread(AppEvents.AppForeBackStateChange eventObj) {
	switch (eventObj.getState()) {
	case Back:
	    LogUtils.debug("UVideoView", "App Background");
	    if (playActive) {
		pausedByBackground = true;
		stopPlayer();
		screenId = -1;
	    }
	    break;
	case Fore:
	    LogUtils.debug("UVideoView", "App Foreground");
	    if (pausedByBackground) {
		pausedByBackground = false;
		slowPlay();
		screenId = -1;
	    }
	    break;
	default:
	    break;
	}
    }

    private boolean intercept;

    private boolean interceptTouchPending = false;

    @Override
    protected void onAttachedToWindow() {
	super.onAttachedToWindow();
	// Each attach turns interception back on, so by default this view takes every touch from its
	// children.
	setIntercept(true);
    }

    public void setIntercept(boolean intercept) {
	this.intercept = intercept;
    }

    /**
     * When interception is on, it always returns true. When it is off, a down event that arrives
     * while a reset is pending is also taken. In that case it hands an InterceptResetEvent to the
     * default EventBus and clears the pending flag.
     */
    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
	boolean b = true;
	if (!intercept) {
	    if (ev.getAction() == MotionEvent.ACTION_DOWN
		    && interceptTouchPending) {
		EventBus.getDefault().e(new InterceptResetEvent());
		interceptTouchPending = false;
	    } else {
		b = super.onInterceptTouchEvent(ev);
	    }
	}
	return b;
    }

    public void onEventMainThread(InterceptStateEvent event) {
	interceptTouchPending = event.enabled;
    }

    /**
     * The id has the form "lr-<device id>-<current millis>". A new one is made for each play-start
     * report.
     */
    private void generateSessionId() {
	sessionId = MULTI_MIC + "-"
		+ PushDeviceInfo.getDeviceId(LibAppApplication.getInstance()) + "-"
		+ System.currentTimeMillis();
    }

    private static final String MULTI_MIC = "lr";

    /**
     * Defers the report when screenId is unknown. Otherwise the delay sent is the time from the
     * player being opened to now.
     */
    private void reportPlayStart() {
	if(screenId == -1) {
	    screenIdPending = true;
	} else {
	    generateSessionId();
	    reportTimestamp = System.currentTimeMillis();
	    long delay = reportTimestamp - openStartTime;
	    VideoReportManager.getInstance().reportPlay(this.context, sessionId, this.roomId,
		    delay, reopenCount, 0, 0, 0, this.selectedStreamUrl, screenId);
	}
    }

    /**
     * Sent only with a known screen id. A retry count takes priority: code is retryCount with
     * retry and reopen flags set to 1. Otherwise code is reopenCount with only the reopen flag
     * set. type is always 1.
     */
    private void reportPlayStop() {
	if(screenId != -1) {
	    int code = 0, retry = 0, reopen = 0, type = 1;
	    if (retryCount != 0) {
		code = retryCount;
		retry = 1;
		reopen = 1;
		type = 1;
	    } else if (reopenCount != 0) {
		code = reopenCount;
		reopen = 1;
		type = 1;
	    }
	    VideoReportManager.getInstance().reportPlay(this.context, this.sessionId, this.roomId,
		    0, code, retry, reopen, type, this.selectedStreamUrl, screenId);
	}
    }

    /**
     * Needs both a known screen id and a chosen stream URL.
     */
    private void reportPlayEnd() {
	if(screenId != -1 && !TextUtils.isEmpty(this.selectedStreamUrl)) {
	    VideoReportManager.getInstance().reportPlayEnd(this.sessionId, this.roomId, this.selectedStreamUrl, screenId);
	}
    }

    /**
     * Installs a ReportListener tied to this view on the shared VideoReportManager each time
     * playback starts.
     */
    private void registerReportListener() {
	VideoReportManager.getInstance().setReportListener(new ReportListener(this));
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
	super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

}

/*
 * Plays the live video of a room's current mic holder into a full-size TextureView with an
 * Ijk-based player, tracking progress in a State field. Playback starts from a known stream URL
 * (fastPlay) or by requesting mic info and then a stream list over HTTP (slowPlay). The HTTP
 * callbacks and player listeners are built around this view and drive the package-private steps:
 * getStreamList, startPlayer, onVideoStarted, onLoadingStart/End and onPlayError. EventBus mic and
 * stream change events tear playback down and rebuild it, while phone calls and app backgrounding
 * stop it and later resume through slowPlay. A wake lock is held from play start until
 * stopPlayback, and each start, stop and end is reported to PlayReporter, along with play counts
 * and total play time sent to AdhocTracker.
 */
package com.youku.crazytogether.app.modules.multibroadcast.widget.video;

import android.content.Context;
import android.os.PowerManager;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.Surface;
import android.view.TextureView;
import android.widget.LinearLayout;

import com.adhoc.adhocsdk.AdhocTracker;
import com.async.task.handler.TaskHandler;
import com.youku.crazytogether.app.application.CrazyTogetherApp;
import com.youku.crazytogether.app.components.utils.AppLogger;
import com.youku.crazytogether.app.events.AppEvents;
import com.youku.crazytogether.app.events.PhoneStateEvent;
import com.youku.crazytogether.app.events.live.MicChangeEvent;
import com.youku.crazytogether.app.events.live.StreamChangeEvent;
import com.youku.crazytogether.app.modules.livehouse_new.events.PendingTouchEvent;
import com.youku.crazytogether.app.modules.livehouse_new.events.TouchDownEvent;
import com.youku.crazytogether.app.modules.livehouse_new.report.video.VideoSource;
import com.youku.crazytogether.app.modules.livehouse_new.widget.videoView.PlayReporter;
import com.youku.crazytogether.app.modules.livehouse_new.widget.videoView.StreamData;
import com.youku.crazytogether.app.modules.livehouse_new.widget.videoView.VideoData;
import com.youku.crazytogether.app.modules.multibroadcast.model.MicInfoBean;
import com.youku.laifeng.libcuteroom.LibAppApplication;
import com.youku.laifeng.libcuteroom.http.LFHttpClient;
import com.youku.laifeng.libcuteroom.http.LFHttpClientSpec;
import com.youku.laifeng.libcuteroom.http.RequestCallback;
import com.youku.laifeng.libcuteroom.http.SpecRequestCallback;
import com.youku.laifeng.libcuteroom.utils.RestApi;
import com.youku.laifeng.libcuteroom.utils.ScreenUtils;
import com.youku.laifeng.libcuteroom.utils.UrlHelper;
import com.youku.laifeng.sword.log.SwordLog;
import com.youku.laifeng.sword.utils.DebugConfig;
import com.youku.laifeng.sword.utils.JsonUtil;
import com.youku.pushsdk.control.PushDeviceHelper;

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

public class MultiMicVideoViewTest extends LinearLayout implements VideoSource
{
  State state;
  /**
   * Mic user id of the stream being followed; mic change events act only when it differs, stream
   * change events only when it matches.
   */
  long currentMicId;

  StateListener stateListener;
  /**
   * True from any play request until stopPlayback; the phone and background handlers pause only
   * when it is set.
   */
  private boolean playRequested;
  private boolean phonePaused;
  private boolean backgroundPaused;

  private TextureView textureView;
  private int screenWidth;
  private int screenHeight;

  Surface surface;
  TextureMediaPlayer mediaPlayer;

  private android.os.PowerManager.WakeLock wakeLock;
  /**
   * 0 after stopPlayback, 1 for a direct-URL start, 2 for the mic-info path; onPlayError uses 1 to
   * decide whether to fall back to the slow path.
   */
  private int playMode = 0;
  /**
   * Stays false until the first frame of the current attempt; a fast-play error before it switches
   * to the slow path.
   */
  private boolean videoStarted;

  private boolean intercepting;
  /**
   * Pending HTTP request ids; clearRequests cancels each one through LFHttpClientSpec and empties
   * the set.
   */
  Set<Long> requestIds = new HashSet();
  /**
   * elapsedRealtime mark of the last play-time update, or 0 when no play is being timed;
   * accumulatedPlayTime holds earlier segments in milliseconds.
   */
  private long liveStartTime = 0L;
  private long accumulatedPlayTime = 0L;

  private Context context;

  String roomId;
  StreamData streamData;
  String streamUrl;
  String streamListUrl;
  /**
   * Counts consecutive stream-list failures; with retryCount it chooses between reportPlayEnd and
   * reportPlayStop and picks the retry delay.
   */
  int listFailCount;
  private int retryCount;
  /**
   * Both set when the player opens; openStartTime feeds the play report, while streamOpenTime only
   * feeds the debug timing and is zeroed after use.
   */
  private long openStartTime;
  private long reportTime;
  int loadingCount;
  private long streamOpenTime;
  private long videoStartTime;

  TaskHandler handler = new TaskHandler();

  private RequestCallback<String> micInfoCallback = new MicInfoCallback(this);

  private SpecRequestCallback<String> streamListCallback = new StreamListCallback(this);
  Runnable streamListRetryTask = new StreamListRetryTask(this);

  private IMediaPlayer.OnPreparedListener preparedListener = new PreparedListener(this);
  private IMediaPlayer.OnInfoListener infoListener = new InfoListener(this);
  private IMediaPlayer.OnCompletionListener completionListener = new CompletionListener(this);
  private IMediaPlayer.OnErrorListener errorListener = new ErrorListener(this);
  long streamListRequestTime;
  long playlistReceivedTime;
  String traceId;
  Runnable loadingTimeoutTask = new LoadingTimeoutTask(this);
  /**
   * Set by PendingTouchEvent; the next ACTION_DOWN seen while not intercepting is turned into a
   * TouchDownEvent and the flag clears.
   */
  private boolean pendingIntercept;

  public MultiMicVideoViewTest(Context context) {
    this(context, null);
  }

  public MultiMicVideoViewTest(Context context, AttributeSet attrs) {
    this(context, attrs, 0);
  }

  public MultiMicVideoViewTest(Context context, AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
    this.pendingIntercept = false;
    this.context = context;
    initView();
  }
  /**
   * Adds one TextureView filling this layout (-1 is MATCH_PARENT), caches the screen size used
   * later by adjustSurfaceSize, creates (but does not acquire) the wake lock and registers for
   * EventBus events, which release() undoes. The state ends at PREPARED, the only state fastPlay
   * and slowPlay accept.
   */
  private void initView() { AppLogger.log("UVideoView", "Init View");

    this.textureView = new TextureView(this.context);
    LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
      -1, -1);

    this.textureView.setLayoutParams(lp);
    this.textureView.setSurfaceTextureListener(new TextureSurfaceListener(this));
    addView(this.textureView);
    this.screenWidth = ScreenUtils.getScreenWidth(this.context);
    this.screenHeight = ScreenUtils.getScreenHeight(this.context);
    PowerManager powerManager = (PowerManager)this.context.getSystemService("power");
    this.wakeLock = powerManager.newWakeLock(536870922, "UVideoView");
    EventBus.getDefault().register(this);

    this.state = State.PREPARED;
  }
  public TextureView getSurface() {
    return this.textureView;
  }

  public void setStateListener(StateListener stateListener) {
    this.stateListener = stateListener;
  }

  /**
   * Only in slow mode does a new room id immediately restart the mic-info request; there is no
   * state check here, so it runs even mid-play.
   */
  public void setRoomId(String roomId) {
    this.roomId = roomId;
    if (this.playMode == 2) {
      this.playRequested = true;
      this.state = State.REQUESTING;
      getMicInfo();
    }
  }

  /**
   * A null JSON keeps the previous URL; otherwise streamUrl may become null when no av/flv stream
   * exists, which makes fastPlay fall back to slowPlay.
   */
  public void selectStream(String jsonData, int defaultQuality)
  {
    if (jsonData != null)
      this.streamUrl = findSuitableStream(jsonData, defaultQuality);
  }

  /**
   * Requires PREPARED; state moves to OPENING before startPlayer so a second call is refused while
   * the player opens.
   */
  public void fastPlay() {
    if (this.state != State.PREPARED) {
      AppLogger.log("UVideoView", "Player isn't in prepared state, so needn't to play this time");
      return;
    }

    // slowPlay re-checks PREPARED, which still holds here because nothing above changed the state.
    if (TextUtils.isEmpty(this.streamUrl))
    {
      AppLogger.log("UVideoView", "Fast play failed, the fast play stream url is empty.");
      slowPlay();
      return;
    }

    if (!this.wakeLock.isHeld()) {
      this.wakeLock.acquire();
    }
    if (this.stateListener != null) {
      this.stateListener.onPlayStart();
    }
    AppLogger.log("UVideoView", "Fast play at " + System.currentTimeMillis());
    this.playMode = 1;
    this.playRequested = true;
    this.state = State.OPENING;
    this.videoStarted = false;

    startPlayer(this.streamUrl);
  }

  /**
   * Requires PREPARED and a room id; without the room id nothing is acquired or reported, so the
   * view simply stays PREPARED.
   */
  public void slowPlay() {
    if (this.state != State.PREPARED) {
      AppLogger.log("UVideoView", "Player isn't in prepared state, so needn't to play this time");
      return;
    }

    if (TextUtils.isEmpty(this.roomId)) {
      AppLogger.log("UVideoView", "The room id is empty, so don't play this time");
      return;
    }

    if (!this.wakeLock.isHeld()) {
      this.wakeLock.acquire();
    }
    if (this.stateListener != null) {
      this.stateListener.onPlayStart();
    }
    AppLogger.log("UVideoView", "Slow play at " + System.currentTimeMillis());

    this.playMode = 2;
    this.videoStarted = false;
    this.playRequested = true;
    this.state = State.REQUESTING;
    getMicInfo();
  }

  /**
   * finishPlayback returns the state to PREPARED and clears streamData and streamUrl, so
   * slowPlay's guard passes and the stream is fetched again from mic info.
   */
  public void restartPlay()
  {
    finishPlayback();
    slowPlay();
  }
  private void getMicInfo() { AppLogger.log("UVideoView", "Get Mic info");
    // The room id fills the placeholder in the mic-info URL template; the answer goes to
    // micInfoCallback.
    String url = String.format(RestApi.getInstance().micInfoUrl, new Object[] { this.roomId });
    LFHttpClient.getInstance().request(null, url, null, this.micInfoCallback);
  }

  /**
   * Precondition: streamData must be set, by a mic or stream change event or elsewhere, since its
   * app id, alias, token and playlist URL are read without a null check.
   */
  final void getStreamList() {
    AppLogger.log("UVideoView", "Request Stream List");
    LFHttpClient.ParamsBuilder param = new LFHttpClient.ParamsBuilder();
    param.put("app_id", Integer.valueOf(this.streamData.appId));
    param.put("alias", this.streamData.alias);
    param.put("player_type", "app");
    param.put("token", this.streamData.token);

    this.streamListUrl = UrlHelper.getInstance().processUrl(this.streamData.plUrl);
    LFHttpClientSpec.getInstance().requestWithParams(null, this.streamListUrl, param.build(), this.streamListCallback);

    // Paired with playlistReceivedTime to show the playlist fetch time in debug builds once video
    // starts.
    this.streamListRequestTime = System.currentTimeMillis();
  }

  /**
   * Retries only while still REQUESTING, so stopPlayback (which sets PREPARED) stops the retry
   * chain; e.g. the 3rd failure waits 300 ms and the 11th waits 5000 ms.
   */
  final void getStreamListAgain() {
    if (this.state == State.REQUESTING) {
      this.listFailCount += 1;
      AppLogger.log("UVideoView", "Fail to get videos list " + this.listFailCount + " times");

      if (this.stateListener != null) {
        this.stateListener.onStreamListFail(this.listFailCount);
      }
      int time = getRetryDelay(this.listFailCount);
      this.handler.postDelayed(this.streamListRetryTask, time);
    }
  }

  // Prefers the last av/flv stream with the requested definition, else the last other av/flv stream.
  final String findSuitableStream(String jobj, int quality)
  {
    AppLogger.log("UVideoView", "Find Suitable Stream");
    List<VideoData> streams = JsonUtil.toList(jobj, VideoData.class);

    List<VideoData> standardList = new ArrayList();

    VideoData res = null;

    // Example with quality 2 and streams [flv def 1, flv def 2, hls def 2]: def 1 goes to
    // standardList, def 2 becomes res, the hls entry is skipped, so the def 2 URL is returned;
    // with quality 3 res stays null and the last fallback (def 2) wins. No av/flv entries gives
    // null.
    for (VideoData data : streams) {
      if (("av".equals(data.av)) && ("flv".equals(data.format)))
      {
        if (data.definition == quality)
          res = data;
        else
          standardList.add(data);
      }
    }

    if ((res == null) && (standardList.size() > 0)) {
      res = (VideoData)standardList.get(standardList.size() - 1);
    }

    return null != res ? res.url : null;
  }

  /**
   * Any previous player is reset and released first, so at most one native player exists for this
   * view at a time.
   */
  final void startPlayer(String url) {
    if (this.mediaPlayer != null) {
      this.mediaPlayer.reset();
      this.mediaPlayer.release();
      this.mediaPlayer = null;
    }

    String targetUrl = UrlHelper.getInstance().processUrl(url);

    AppLogger.log("UVideoView", "Init Player and start to Prepare at " + System.currentTimeMillis());
    AppLogger.log("UVideoView", "Stream url: " + targetUrl);

    this.mediaPlayer = new TextureMediaPlayer(getFastPlayer());

    this.mediaPlayer.setOnPreparedListener(this.preparedListener);
    this.mediaPlayer.setOnCompletionListener(this.completionListener);
    this.mediaPlayer.setOnInfoListener(this.infoListener);
    this.mediaPlayer.setOnErrorListener(this.errorListener);

    // A failed setDataSource is only printed; prepareAsync is still called and any failure then
    // arrives through the error listener.
    try
    {
      this.mediaPlayer.setDataSource(targetUrl);
    }
    catch (IOException e) {
      e.printStackTrace();
    }

    System.out.println("tester123---执行setSurface方法");
    this.mediaPlayer.setSurface(this.surface);
    this.mediaPlayer.setAudioStreamType(3);
    this.mediaPlayer.setScreenOnWhilePlaying(true);
    this.mediaPlayer.prepareAsync();

    // Timestamps are taken after prepareAsync returns, so the open time measured in onVideoStarted
    // covers preparation up to the first frame.
    this.openStartTime = System.currentTimeMillis();
    this.streamOpenTime = System.currentTimeMillis();
  }

  /**
   * Builds a player set up for fast start of FLV live streams: hardware mediacodec decoding off,
   * frame dropping on, auto start once prepared, the input format forced to flv, and a 128-byte
   * probe size with a 100000-microsecond analyze duration so stream probing ends quickly.
   */
  private IjkMediaPlayer getFastPlayer() {
    IjkMediaPlayer player = new IjkMediaPlayer();

    if (DebugConfig.isDebug())
      IjkMediaPlayer.native_setLogLevel(5);
    else {
      IjkMediaPlayer.native_setLogLevel(8);
    }

    player.setOption(4, "mediacodec", 0L);
    player.setOption(4, "opensles", 0L);
    player.setOption(4, "overlay-format", 842225234L);
    player.setOption(4, "framedrop", 1L);
    player.setOption(4, "start-on-prepared", 1L);
    player.setOption(4, "iformat", "flv");
    player.setOption(2, "skip_loop_filter", 0L);
    player.setOption(2, "skip_frame", 0L);
    player.setOption(1, "user-agent", "Lavf53.5.0");

    player.setOption(1, "probesize", 128L);
    player.setOption(1, "analyzeduration", 100000L);
    player.setOption(3, "sws_flags", 4L);
    player.setOption(2, "threads", 2L);

    if (DebugConfig.isDebug())
      IjkMediaPlayer.native_setLogLevel(5);
    else {
      IjkMediaPlayer.native_setLogLevel(8);
    }

    return player;
  }

  /**
   * Called when the first frame shows: fits the view to the video's aspect ratio, marks PLAYING
   * and starts the play-time clock.
   */
  final void onVideoStarted() {
    AppLogger.log("UVideoView", "Video start at " + System.currentTimeMillis());

    if (this.mediaPlayer != null) {
      int height = this.mediaPlayer.getVideoHeight();
      int width = this.mediaPlayer.getVideoWidth();
      AppLogger.log("UVideoView", "Height: " + height + "   Width: " + width);
      adjustSurfaceSize(width, height);
    }

    this.videoStarted = true;
    this.state = State.PLAYING;
    this.loadingCount = 0;

    if (this.stateListener != null) {
      this.stateListener.onPlaying();
    }
    updatePlayTime();
    // reportPlayStart reads retryCount before it is reset below, so the start report carries how
    // many retries this start needed.
    reportPlayStart();
    registerPlayStateCallback();
    this.retryCount = 0;

    this.videoStartTime = System.currentTimeMillis();
    // Example: streamOpenTime 1000 and videoStartTime 1800 give 800 ms; on the fast path both
    // playlist times are 0, so getPlaylistTime is 0.
    long videoGetTime = this.videoStartTime - this.streamOpenTime;
    long getPlaylistTime = this.playlistReceivedTime - this.streamListRequestTime;

    // Timestamps are zeroed so the next start measures from its own open and playlist request.
    this.videoStartTime = 0L;
    this.streamOpenTime = 0L;
    this.playlistReceivedTime = 0L;
    this.streamListRequestTime = 0L;
    // Errors from the debug display are swallowed so they cannot interrupt a started stream.
    try {
      if (DebugConfig.isDebug()) {
        String msg = "getplaylist:" + getPlaylistTime + "\n" + "videoget:" + videoGetTime;
        CrazyTogetherApp.getInstance().showDebugInfo(msg);
      }
    } catch (Exception e) {
    }
  }

  /**
   * Only a PLAYING stream enters LOADING; each stall schedules loadingTimeoutTask after 15 s,
   * which onLoadingEnd cancels if buffering ends first.
   */
  final void onLoadingStart() {
    if (this.state == State.PLAYING) {
      AppLogger.log("UVideoView", "Player start loading");
      this.state = State.LOADING;

      if (this.stateListener != null) {
        this.stateListener.onLoading();
      }
      this.loadingCount += 1;
      this.handler.postDelayed(this.loadingTimeoutTask, 15000L);
    }
  }

  final void onLoadingEnd() {
    if (this.state == State.LOADING) {
      AppLogger.log("UVideoView", "Player end loading");
      this.handler.removeCallbacks(this.loadingTimeoutTask);

      this.state = State.PLAYING;
      this.retryCount = 0;

      if (this.stateListener != null) {
        this.stateListener.onPlaying();
      }
      updatePlayTime();
    }
  }

  /**
   * The first call (liveStartTime 0) counts one play and starts the clock; later calls add the
   * time since the last mark. Example: mark 10000, call at 25000 adds 15000 ms and moves the mark
   * to 25000, so buffering time between marks is included.
   */
  private void updatePlayTime() {
    if (this.liveStartTime != 0L) {
      long tempLiveEndTime = SystemClock.elapsedRealtime();
      long playTime = tempLiveEndTime - this.liveStartTime;
      this.liveStartTime = tempLiveEndTime;
      this.accumulatedPlayTime += playTime;
    } else {
      SwordLog.debug("adhoc_sdk", "手机直播播放次数 ---> alllive_num --");
      AdhocTracker.incrementStat(getContext(), "alllive_num", 1);

      this.liveStartTime = SystemClock.elapsedRealtime();
    }
  }

  /**
   * retryCount rises on every error; if the stream was PLAYING, its end is reported and
   * PlayReporter's periodic reporting stops before any retry.
   */
  final void onPlayError() {
    this.retryCount += 1;
    if (this.state == State.PLAYING) {
      if (this.stateListener != null) {
        this.stateListener.onLoading();
      }
      reportPlayEnd();
      PlayReporter.getInstance().stopReport();
    }
    // A direct-URL start that fails before any frame, with a known room, switches to the mic-info
    // path instead of reopening the same URL.
    if ((this.playMode == 1) && (this.roomId != null) && (!this.videoStarted)) {
      this.state = State.REQUESTING;
      this.playMode = 2;
      getMicInfo();
    }
    else {
      // Otherwise loadingTimeoutTask is scheduled after the backoff delay for this retry count,
      // and onRetry is told the count in either branch.
      this.state = State.REOPENING;
      int time = getRetryDelay(this.retryCount);
      this.handler.postDelayed(this.loadingTimeoutTask, time);
    }

    if (this.stateListener != null)
      this.stateListener.onRetry(this.retryCount);
  }

  /**
   * Fits the video inside the cached screen size while keeping its aspect ratio, centering with a
   * margin on the side that has room left. Example: screen 1080x1920, video 640x360 give
   * widthScale 1.6875 and heightScale about 5.33, so height becomes 607, width 1080 and topMargin
   * (1920-607)/2 = 656.
   */
  private void adjustSurfaceSize(int videoWidth, int videoHeight)
  {
    LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams)this.textureView.getLayoutParams();

    int sw = this.screenWidth;
    int sh = this.screenHeight;

    float widthScale = (float) sw / videoWidth;
    float heightScale = (float) sh / videoHeight;

    int top = 0;
    int left = 0;
    if(widthScale == heightScale)
    {
      lp.width = sw;
      lp.height = sh;
    }
    else if(widthScale > heightScale)
    {
      int width = (int) (videoWidth * heightScale);
      lp.width = width;
      lp.height = sh;
      left = (sw - width) / 2;
    }
    else
    {
      int height = (int) (videoHeight * widthScale);
      lp.width = sw;
      lp.height = height;
      top = (sh - height) / 2;
    }

    SwordLog.debug("UVideoView", "initSurfaceSize[]>>>>>final height = " + lp.height);
    SwordLog.debug("UVideoView", "initSurfaceSize[]>>>>>final width = " + lp.width);
    lp.leftMargin = left;
    lp.topMargin = top;
    this.textureView.setLayoutParams(lp);
  }

  /**
   * Stops playback, then sends the total watched seconds: the open segment plus accumulated time,
   * integer-divided. Example: mark 5000, now 65500, accumulated 30000 gives (60500+30000)/1000 =
   * 90; totals under one second are not sent.
   */
  public void finishPlayback()
  {
    stopPlayback();
    if (this.liveStartTime > 0L) {
      long tempLiveEndTime = SystemClock.elapsedRealtime();
      long allTime = (tempLiveEndTime - this.liveStartTime + this.accumulatedPlayTime) / 1000L;
      SwordLog.debug("adhoc_sdk", "手机直播播放总时长 ---> alllive_time --[" + allTime + "秒]");

      if (allTime > 0L) {
        AdhocTracker.incrementStat(getContext(), "alllive_time", allTime);
      }
    }

    if (this.liveStartTime != 0L)
      this.liveStartTime = 0L;
    if (this.accumulatedPlayTime != 0L) {
      this.accumulatedPlayTime = 0L;
    }
    // Clearing the stream data and URL means the next fastPlay falls back to slowPlay unless
    // selectStream is called again.
    this.streamData = null;
    this.streamUrl = null;
  }

  /**
   * Before any play (INIT or PREPARED) only the request flag is cleared. Otherwise failures choose
   * the report type before the counters are zeroed, pending retry and timeout tasks are cancelled
   * so none fire after the stop, the player is freed and the state returns to PREPARED.
   */
  public void stopPlayback() {
    AppLogger.log("UVideoView", "Player Stop");
    if ((this.state == State.INIT) || (this.state == State.PREPARED)) {
      this.playRequested = false;
      AppLogger.log("UVideoView", "Player isn't in playing, so needn't stop");
      return;
    }

    this.playRequested = false;

    PlayReporter.getInstance().stopReport();

    if ((this.listFailCount == 0) && (this.retryCount == 0)) {
      reportPlayEnd();
    }
    else {
      reportPlayStop();
    }
    this.listFailCount = 0;
    this.retryCount = 0;
    this.loadingCount = 0;
    this.playMode = 0;
    this.state = State.PREPARED;

    clearRequests();
    this.handler.removeCallbacks(this.streamListRetryTask);
    this.handler.removeCallbacks(this.loadingTimeoutTask);

    if (this.mediaPlayer != null) {
      this.mediaPlayer.reset();
      this.mediaPlayer.release();
      this.mediaPlayer = null;
    }

    // The null check matters because release() sets wakeLock to null.
    if ((this.wakeLock != null) && (this.wakeLock.isHeld()))
      this.wakeLock.release();
  }

  @Override
  public boolean snapShot(String path) {
    if (this.mediaPlayer == null)
      return false;
    return this.mediaPlayer.snapShot(path);
  }

  @Override
  public int getVideoWidth() {
    // -1 means no player exists; getVideoHeight uses the same sentinel.
    return this.mediaPlayer == null ? -1 : this.mediaPlayer.getVideoWidth();
  }

  @Override
  public int getVideoHeight() {
    return this.mediaPlayer == null ? -1 : this.mediaPlayer.getVideoHeight();
  }

  private void clearRequests() {
    AppLogger.log("UVideoView", "Clear Requests " + this.requestIds.size());
    if ((this.requestIds != null) && (this.requestIds.size() > 0)) {
      for (Long id : this.requestIds) {
        LFHttpClientSpec.getInstance().cancel(id);
      }
      this.requestIds.clear();
    }
  }

  public State getState() {
    return this.state;
  }

  /**
   * Works only from PREPARED, so a caller must stop playback first; afterwards the state is INIT,
   * which fastPlay, slowPlay and the change events all refuse, and the view no longer gets
   * EventBus events.
   */
  public void release() {
    AppLogger.log("UVideoView", "Player Release");
    if (this.state != State.PREPARED) {
      AppLogger.log("UVideoView", "Player isn't in prepared, so needn't release");
      return;
    }
    this.wakeLock = null;
    EventBus.getDefault().unregister(this);

    this.state = State.INIT;
  }

  /**
   * Backoff by attempt count: up to 10 (including 0 or below) gives 300 ms, 11 to 100 gives 5000
   * ms, and above 100 gives 10000 ms.
   */
  private int getRetryDelay(int retryCount)
  {
    int result = 300;
    if (retryCount <= 10) {
      result = 300;
    }
    else if ((retryCount > 10) && (retryCount <= 100)) {
      result = 5000;
    }
    else {
      result = 10000;
    }
    return result;
  }

  /**
   * Ignored once stopped or released. A different mic user ends the current playback; if that
   * user's stream is live (st == 1) the stream data is built straight from the event and the
   * stream list is requested, skipping the mic-info step.
   */
  public void onEventMainThread(MicChangeEvent event) {
    AppLogger.log("UVideoView", "Live House Mic Change " + event.data);
    if ((this.state == State.PREPARED) || (this.state == State.INIT)) {
      SwordLog.info("UVideoView", "Do not handle mic change event, because have stop before");
      return;
    }
    try
    {
      JSONObject object = new JSONObject(event.data);
      String bodyStr = object.optString("body");
      MicInfoBean bean = (MicInfoBean)JsonUtil.toObject(bodyStr, MicInfoBean.class);
      if (bean.ms.u != this.currentMicId) {
        finishPlayback();
        if (bean.ms.st == 1) {
          this.currentMicId = bean.ms.u;

          this.streamData = new StreamData();
          this.streamData.definition = bean.me.d;
          this.streamData.token = bean.ms.tk;
          this.streamData.alias = bean.ms.ln;
          this.streamData.plUrl = bean.ms.psu;
          this.streamData.appId = bean.ms.apd;

          this.state = State.REQUESTING;
          this.playMode = 2;
          this.videoStarted = false;
          this.playRequested = true;

          // stopPlayback inside finishPlayback released the wake lock, so it is acquired again for
          // the new stream.
          if (!this.wakeLock.isHeld()) {
            this.wakeLock.acquire();
          }
          getStreamList();
        } else {
          // WAITING replaces the PREPARED state set by finishPlayback, so later change events pass
          // the guard above and can restart play.
          this.currentMicId = bean.ms.u;
          this.state = State.WAITING;
          if (this.stateListener != null)
            this.stateListener.onWaiting();
        }
      }
    }
    catch (JSONException e)
    {
      e.printStackTrace();
    }
  }

  /**
   * Acts only for the mic user already followed, rebuilding the stream with definition fixed at 1,
   * unlike mic changes, which take it from the event. currentMicId is left unchanged.
   */
  public void onEventMainThread(StreamChangeEvent event) {
    AppLogger.log("UVideoView", "Live House Stream Change " + event.data);
    if ((this.state == State.PREPARED) || (this.state == State.INIT)) {
      SwordLog.info("UVideoView", "Do not handle Stream Change event, because have stop before");
      return;
    }
    try
    {
      JSONObject object = new JSONObject(event.data);
      String bodyStr = object.optJSONObject("body").optString("s");
      MicInfoBean.Ms ms = (MicInfoBean.Ms)JsonUtil.toObject(bodyStr, MicInfoBean.Ms.class);
      if (ms.u == this.currentMicId) {
        finishPlayback();
        if (ms.st == 1) {
          this.state = State.REQUESTING;
          this.playMode = 2;

          this.streamData = new StreamData();
          this.streamData.definition = 1;
          this.streamData.token = ms.tk;
          this.streamData.alias = ms.ln;
          this.streamData.plUrl = ms.psu;
          this.streamData.appId = ms.apd;

          this.videoStarted = false;
          this.playRequested = true;

          if (!this.wakeLock.isHeld()) {
            this.wakeLock.acquire();
          }

          getStreamList();
        } else {
          this.state = State.WAITING;
          if (this.stateListener != null)
            this.stateListener.onWaiting();
        }
      }
    }
    catch (JSONException e)
    {
      e.printStackTrace();
    }
  }

  /**
   * A ringing call stops playback only if play was requested and remembers that; when idle again,
   * play resumes through slowPlay, which passes its guard because stopPlayback left the state at
   * PREPARED.
   */
  public void onEventMainThread(PhoneStateEvent phoneEvent) {
    AppLogger.log("UVideoView", "Phone Event isCallingComing = " + phoneEvent.isCallingComing);
    if (phoneEvent.isCallingComing) {
      AppLogger.log("UVideoView", "Phone ring");
      if (this.playRequested) {
        this.phonePaused = true;
        stopPlayback();
      }
    } else {
      AppLogger.log("UVideoView", "phone idle");
      if (this.phonePaused) {
        this.phonePaused = false;
        slowPlay();
      }
    }
  }

  /**
   * Mirrors the phone handling: backgrounding stops an active play and foregrounding restarts it
   * through the mic-info path.
   */
  public void onEventMainThread(AppEvents.AppForeBackStateChange event) {
    AppEvents.AppForeBackStateChange.EnumForeBackState state = event.getState();
    switch (state)
    {
      case Back:
        AppLogger.log("UVideoView", "App Background");
        if (this.playRequested) {
          this.backgroundPaused = true;
          stopPlayback();
        }
        break;
      case Fore:
        AppLogger.log("UVideoView", "App Foreground");
        if (this.backgroundPaused) {
          this.backgroundPaused = false;
          slowPlay();
        }
        break;
      default:
        break;
    }
  }

  @Override
  protected void onAttachedToWindow() {
    super.onAttachedToWindow();

    // Interception is switched on at every attach, so touches stop reaching the TextureView until
    // setIntercept(false).
    setIntercept(true);
  }

  public void setIntercept(boolean intercept) {
    this.intercepting = intercept;
  }

  /**
   * While intercepting every event is claimed. When not intercepting, an ACTION_DOWN (0) with a
   * pending flag posts one TouchDownEvent and is claimed once; all other events use the default
   * behavior.
   */
  @Override
  public boolean onInterceptTouchEvent(MotionEvent ev)
  {
    boolean result = true;
    if (!this.intercepting)
    {
      if ((ev.getAction() == 0) && 
        (this.pendingIntercept)) {
        EventBus.getDefault().post(new TouchDownEvent());
        this.pendingIntercept = false;
      }
      else
      {
        result = super.onInterceptTouchEvent(ev);
      }
    }
    return result;
  }

  public void onEventMainThread(PendingTouchEvent event) {
    this.pendingIntercept = event.pending;
  }
  private void generateTraceId() {
    // Built from "lr-", the device id and the current millis; made at each play start and reused
    // by the later stop and end reports.
    this.traceId = ("lr-" + PushDeviceHelper.getDeviceId(LibAppApplication.getInstance()) + "-" + System.currentTimeMillis());
  }

  private void reportPlayStart() {
    generateTraceId();
    this.reportTime = System.currentTimeMillis();
    // Open time runs from the latest startPlayer call to the first frame.
    long openTime = this.reportTime - this.openStartTime;
    PlayReporter.getInstance().reportPlay(this.context, this.traceId, this.roomId, openTime, this.retryCount, 0, 0, 0, this.streamUrl);
  }

  private void reportPlayStop()
  {
    boolean errorOccur = false;
    int errorCode = 0;
    boolean playList = false;
    // A stream-list failure takes priority over player retries. Example: listFailCount 2 and
    // retryCount 3 give errorCode 2 with both the playlist and error flags set to 1.
    if (this.listFailCount != 0) {
      errorOccur = true;
      errorCode = this.listFailCount;
      playList = true;
    } else if (this.retryCount != 0) {
      errorOccur = true;
      errorCode = this.retryCount;
      playList = false;
    }
    PlayReporter.getInstance().reportPlay(this.context, this.traceId, this.roomId, 0L, errorCode, playList ? 1 : 0, errorOccur ? 1 : 0, 1, this.streamUrl);
  }

  private void reportPlayEnd() {
    // Nothing is reported when no stream URL was chosen.
    if (TextUtils.isEmpty(this.streamUrl)) return;
    PlayReporter.getInstance().reportEnd(this.traceId, this.roomId, this.streamUrl);
  }

  private void registerPlayStateCallback() {
    // A new callback is registered at every video start, including after each reopen.
    PlayReporter.getInstance().registerCallback(new PlayStateCallback(this));
  }

  @Override
  protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec)
  {
    super.onMeasure(widthMeasureSpec, heightMeasureSpec);
  }

  /**
   * Serializable holder pairing an error code with a URL list string.
   */
  static class LAPIResponseInfo
    implements Serializable
  {
    public int error_code;
    public String url_list;

    private LAPIResponseInfo() {}
  }

  /**
   * Only PREPARED admits fastPlay or slowPlay; stopPlayback returns active states to PREPARED, and
   * release() moves PREPARED to INIT.
   */
  public enum State
  {
    INIT, PREPARED, REQUESTING, OPENING, PLAYING, LOADING, REOPENING, PAUSE, WAITING;

    private State() {}
  }
}

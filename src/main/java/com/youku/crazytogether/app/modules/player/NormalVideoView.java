/*
 * Plays a live FLV stream into a TextureView hosted by this LinearLayout, using an IjkMediaPlayer
 * wrapped in a TextureMediaPlayer. start() either plays a URL prepared earlier through
 * applyStreamList right away or waits for one, and in both cases requests the room's mic info by
 * roomId; the callback objects built from this view take over the stream-list request from there.
 * Player listeners drive onVideoStart, onBufferingStart and onBufferingEnd, while taskScheduler
 * runs the mic-info and stream retries, the 15-second stuck check, reopen retries and a 60-second
 * stats report, all with delays from retryDelay. Event-bus events for mic, stream, phone-call and
 * foreground/background changes stop and restart playback. The State field is shared by every
 * path: PREPARED is idle, stopPlayer returns to it, and release moves it to INIT only from
 * PREPARED.
 */
package com.youku.crazytogether.app.modules.player;

import android.content.Context;
import android.media.AudioManager;
import android.os.PowerManager;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.Surface;
import android.view.TextureView;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.util.os.scheduler.DelayedTaskScheduler;
import com.adhoc.adhocsdk.AdhocTracker;
import com.youku.crazytogether.R;
import com.youku.crazytogether.app.application.CrazyTogetherApp;
import com.youku.laifeng.baselib.event.AppEvents;
import com.youku.laifeng.baselib.event.room.LiveRoomEvents.PhoneCallEvent;
import com.youku.crazytogether.app.modules.livehouse_new.report.snapshot.VideoSnapshotter;
import com.youku.crazytogether.app.modules.livehouse_new.bus.events.HideMenuEvent;
import com.youku.crazytogether.app.modules.livehouse_new.bus.events.InterceptToggleEvent;
import com.youku.laifeng.baselib.event.im.ImDownEvents.MicChangeEvent;
import com.youku.laifeng.baselib.event.im.ImDownEvents.StreamChangeEvent;
import com.youku.laifeng.baselib.support.model.mic.MicInfo;
import com.youku.laifeng.baselib.utils.pushsdk.PushManager;
import com.youku.laifeng.baselib.support.model.mic.MicStream;
import com.youku.laifeng.playerwidget.report.PlayerReporter;
import com.youku.laifeng.sdk.playerwidget.model.KaData;
import com.youku.laifeng.sdk.playerwidget.model.StuckTime;
import com.youku.laifeng.sdk.playerwidget.model.VideoData;
import com.youku.laifeng.libcuteroom.LibAppApplication;
import com.youku.laifeng.libcuteroom.http.LFHttpClient;
import com.youku.laifeng.libcuteroom.http.LFHttpClientSpec;
import com.youku.laifeng.libcuteroom.utils.ApiUrls;
import com.youku.laifeng.libcuteroom.utils.DensityUtils;
import com.youku.laifeng.baselib.support.data.StreamAPI;
import com.youku.laifeng.baseutil.utils.DebugHelp;
import com.youku.laifeng.sword.utils.JsonParser;
import com.youku.laifeng.baseutil.utils.Logger;
import com.youku.laifeng.sword.widget.toast.ToastUtils;

import java.io.IOException;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.json.JSONException;
import org.json.JSONObject;

import de.greenrobot.event.EventBus;
import tv.danmaku.ijk.media.player.IMediaPlayer;
import tv.danmaku.ijk.media.player.IjkMediaPlayer;
import tv.danmaku.ijk.media.player.TextureMediaPlayer;

public class NormalVideoView extends LinearLayout implements VideoSnapshotter {

    private static final String TAG = "NormalVideoView";

    private Context context;
    private TextureView textureView;
    /**
     * When true, the next ACTION_DOWN seen while interception is off is swallowed and turned into
     * a HideMenuEvent; it is set from InterceptToggleEvent and cleared once used.
     */
    private boolean consumeTouch = false;
    /**
     * When true, onInterceptTouchEvent takes every touch from the children; onAttachedToWindow
     * turns it on each time the view is attached.
     */
    private boolean intercept;
    /**
     * Acquired in start and released in endPlayback, on an incoming call and on going to the
     * background, so the screen stays bright only while playback is wanted.
     */
    private PowerManager.WakeLock wakeLock;

    /**
     * Recreated by each startPlayer call and nulled by releasePlayer; the snapshot and size
     * getters treat null as "no video".
     */
    TextureMediaPlayer mediaPlayer;
    /**
     * Handed to each new player in startPlayer, so it has to be set before a player is created for
     * video to render.
     */
    Surface surface;
    /**
     * 播放过程中对应的回调接口
     */
    PlayerStateListener stateListener;
    /**
     * 当前的属性，默认为竖屏视频
     */
    private Orientation orientation = Orientation.PORTRAIT;
    /**
     * 直播间 ID，用于获取麦序信息
     */
    private String roomId;
    /**
     * 自定义 播放器的状态
     */
    State state;
    /**
     * 屏幕 ID，为 0 时推迟上报播放统计
     */
    private int screenId;

    /**
     * 当前直播间的麦序信息
     */
    MicInfo micInfo;
    /**
     * 1. 播放器可以直接预备好流地址后，外部传递的参数
     * 2. 播放的时候获取到拼接成功的流地址给播放器
     */
    String streamUrl;
    /**
     * 播放过程中重试的次数
     */
    private int reopenCount;
    /**
     * 播放开始时的时间
     */
    private long streamStartTime;
    /**
     * 播放器开始准备时间
     */
    private long prepareStartTime;
    /**
     * 播放开始时间
     */
    private long videoStartTime;

    /**
     * Number of buffering starts since the last stats report; reportStuckTimes sends it and resets
     * it to 0, and onVideoStart and stopPlayer also reset it.
     */
    private int bufferingCount;
    /**
     * Wall-clock time of the last play-start report, set in reportPlayStart.
     */
    private long reportTime;
    /**
     * 延时任务调度，用于重试、卡顿检测和定时上报
     */
    DelayedTaskScheduler taskScheduler = new DelayedTaskScheduler();
    /**
     * 停止播放时，需要将未完成的请求取消掉
     */
    Set<Long> requestIds = new HashSet<Long>();
    /**
     * 播放计时的起点（elapsedRealtime）
     */
    private long liveStartRealtime = 0L;
    /**
     * 当前视频播放时长的累计
     */
    private long accumulatedLiveTime = 0L;
    /**
     * screenId 为 0 时开始播放，播放统计推迟到设置 screenId 后再上报
     */
    private boolean pendingStart = false;
    /**
     * 如果视频卡了，这里是一个卡状态时间的列表结构
     */
    List<StuckTime> stuckTimes = new ArrayList<StuckTime>();
    /**
     * 当前视频卡的时间（上报的是一个每60秒上报一个结合）
     */
    StuckTime stuckTime;

    public NormalVideoView(Context context) {
        this(context, null);
    }

    public NormalVideoView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public NormalVideoView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        init();
    }

    /**
     * Builds the full-size TextureView, registers on the event bus and creates the wake lock; the
     * view starts in PREPARED, and only release() unregisters it from the bus.
     */
    private void init() {
        Logger.debug(TAG, "Init View");
        textureView = new TextureView(this.context);
        LinearLayout.LayoutParams lp = new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        textureView.setLayoutParams(lp);
        textureView.setSurfaceTextureListener(surfaceListener);
        addView(textureView);
        EventBus.getDefault().register(this);
        PowerManager pm = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
        // SCREEN_BRIGHT_WAKE_LOCK keeps the screen bright, and ON_AFTER_RELEASE leaves it on
        // briefly after the lock is released.
        wakeLock = pm.newWakeLock(PowerManager.ON_AFTER_RELEASE | PowerManager.SCREEN_BRIGHT_WAKE_LOCK, "NormalVideoView");
        state = State.PREPARED;
    }

    public void setOrientation(Orientation orientation) {
        this.orientation = orientation;
    }

    /**
     * Flushes start reports that onVideoStart deferred while screenId was 0: if playback is active
     * (neither PREPARED nor INIT) and a start is pending, the play-start and stuck reports are
     * sent now.
     */
    public void setScreenId(int screenId) {
        this.screenId = screenId;
        if (state != State.PREPARED && state != State.INIT && pendingStart) {
            pendingStart = false;
            reportPlayStart();
            reportStuckTimes();
        }
    }

    public TextureView getSurface() {
        return textureView;
    }

    public void setStateListener(PlayerStateListener listener) {
        this.stateListener = listener;
    }

    /**
     * 外部预先传入流列表，从中选出合适的流地址，播放时直接使用。
     *
     * @param streams 多码率的视频流列表
     */
    public void applyStreamList(String streams, int streamCode) {
        // A null list leaves any earlier streamUrl in place; a list with no matching av/flv entry
        // sets streamUrl to null.
        if (streams != null) {
            streamUrl = selectStreamUrl(streams, streamCode);
        }
    }

    /**
     * 设置直播间的 RoomId，播放器在播放的时候，通过 RoomId 获取麦序以及流地址
     *
     * @param roomId 直播间 ID
     */
    public void setRoomId(String roomId) {
        this.roomId = roomId;
    }

    /**
     * 与外部的播放生命周期有关
     */
    public void start() {
        // endPlayback also clears streamUrl and micInfo, so a restart from a non-idle state can
        // only continue through roomId and the mic info request.
        if (state != State.PREPARED) {
            Logger.debug(TAG, "Player isn't in prepared state, so need stop first");
            endPlayback();
        }

        // Either a ready URL or a room ID is needed; with neither, the view stays PREPARED and
        // nothing is acquired.
        if (TextUtils.isEmpty(streamUrl) && TextUtils.isEmpty(roomId)) {
            Logger.debug(TAG, "Can not play, because no stream url and the room id.");
            return;
        }

        if (!wakeLock.isHeld()) {
            wakeLock.acquire();
        }

        if (stateListener != null) {
            stateListener.onConnecting();
        }
        // requested marks that playback is wanted; the phone and background handlers read it to
        // decide whether to resume later, and stopPlayer clears it.
        requested = true;
        state = State.CONNECTING;

        // Fast path: play the preselected URL at once. Slow path: no player exists until a stream
        // URL is obtained later.
        if (!TextUtils.isEmpty(streamUrl)) {
            Logger.debug(TAG, "Fast play.");
            startPlayer(streamUrl);
        } else {
            Logger.debug(TAG, "Slow play.");
        }

        // Mic info is requested in both paths, so micInfo gets filled even when playback began
        // from a preselected URL.
        getMicInfo();
    }

    /**
     * 根据房间 ID 请求麦序信息
     */
    final void getMicInfo() {
        Logger.debug(TAG, "Get Mic info");
        // roomId is substituted into the mic info URL template; the response goes to
        // micInfoCallback.
        String url = String.format(ApiUrls.getInstance().micInfoUrl, roomId);
        LFHttpClient.getInstance().getAsync(null, url, null, micInfoCallback);
    }

    /**
     * 麦序请求失败后，把失败次数告诉给调用方，并延时重试。
     */
    final void getMicInfoAgain() {
        // The count only grows here and is reset to 0 in stopPlayer, so the delay grows across
        // consecutive failures within one playback session.
        micInfoRetryCount++;
        Logger.debug(TAG, "Fail to get mic info " + micInfoRetryCount + " times");
        if (stateListener != null) {
            stateListener.onMicInfoRetry(micInfoRetryCount);
        }
        // For example, the 12th failure waits retryDelay(12) = 5000 ms before micInfoRetryTask
        // runs.
        int delay = retryDelay(micInfoRetryCount);
        taskScheduler.postDelayed(micInfoRetryTask, delay);
    }

    private int micInfoRetryCount;
    private LFHttpClient.ResponseCallback<String> micInfoCallback = new MicInfoResponseCallback(this);

    private Runnable micInfoRetryTask = new MicInfoRetryTask(this);

    /**
     * 当前观众看到的是谁，需要时告诉给外部的。
     */
    public MicInfo getCurrentMicInfo() {
        return micInfo;
    }

    /**
     * 根据当前的麦序信息请求流列表
     */
    final void getStreamUrl() {
        // Does nothing until micInfo is known; the request uses the app id, alias, token and URL
        // taken from micInfo.ms.
        if (micInfo != null) {
            Logger.debug(TAG, "Request Stream List");
            LFHttpClientSpec.ParamsBuilder params = new LFHttpClientSpec.ParamsBuilder();
            params.put("app_id", micInfo.ms.apd);
            params.put("alias", micInfo.ms.ln);
            params.put("player_type", "app");
            params.put("token", micInfo.ms.tk);
            String url = StreamAPI.getInstance().getRealUrl(micInfo.ms.psu);
            // Paired with playlistResponseTime to measure how long the stream list took;
            // onVideoStart reads both and then resets them.
            playlistRequestTime = System.currentTimeMillis();
            LFHttpClientSpec.getInstance().getSync(null, url, params.build(), streamCallback);
        }
    }

    /**
     * Same pattern as getMicInfoAgain: count the failure, tell the listener, and post
     * streamRetryTask after the delay for that count.
     */
    final void getStreamUrlAgain() {
        streamRetryCount++;
        Logger.debug(TAG, "Fail to get videos list " + streamRetryCount + " times");
        if (stateListener != null) {
            stateListener.onStreamRetry(streamRetryCount);
        }
        int delay = retryDelay(streamRetryCount);
        taskScheduler.postDelayed(streamRetryTask, delay);
    }

    int streamRetryCount;
    private LFHttpClientSpec.Callback<String> streamCallback = new StreamResponseCallback(this);

    Runnable streamRetryTask = new StreamRetryTask(this);

    /**
     * 根据失败的次数返回重试前的延时（毫秒）。
     *
     * @param count 连接失败的次数
     */
    private int retryDelay(int count) {
        // Delay tiers: failures 1 through 10 wait 300 ms, 11 through 100 wait 5000 ms, and later
        // ones wait 10000 ms; for example, 3 gives 300, 50 gives 5000 and 101 gives 10000.
        if (count <= 10) {
            return 300;
        }
        if (count > 10 && count <= 100) {
            return 5000;
        }
        return 10000;
    }

    /**
     * 卡顿超时或重连时执行的任务
     */
    Runnable stuckCheckTask = new StuckCheckTask(this);

    /**
     * Set when a mic or stream change moves the player back to CONNECTING.
     */
    long connectStartTime;

    /**
     * 从流列表中选出 av 且为 flv 的流，优先选用清晰度与 screenMode 一致的，
     * 没有时选用其余流中的最后一个。
     *
     * @param sectionAdapter 视频流列表
     * @return 选中的流地址
     */
    String selectStreamUrl(String sectionAdapter, int screenMode) {
        // Only entries with av "av" and format "flv" qualify, which matches the "iformat" flv
        // option the player is forced to use.
        Logger.debug(TAG, "Find Suitable Stream");
        String streamUrl = null;
        List<VideoData> videos = JsonParser.parseList(sectionAdapter, VideoData.class);
        VideoData video = null;
        List<VideoData> helper = new ArrayList<VideoData>();
        for (VideoData data : videos) {
            if (("av".equals(data.av)) && ("flv".equals(data.format))) {
                // If several qualifying entries match screenMode, the last one wins because video
                // is overwritten on each match.
                if (data.definition != screenMode) {
                    helper.add(data);
                } else {
                    video = data;
                }
            }
        }
        // Fallback: with definitions 1 and 3 and screenMode 2, no entry matches, so the last
        // non-matching qualifier (definition 3) is used.
        if (video == null && helper.size() > 0) {
            video = helper.get(helper.size() - 1);
        }
        if (video != null) {
            streamUrl = video.url;
        }
        return streamUrl;
    }

    /**
     * 比较两个地址 ? 之前的部分，相同则认为地址没有变化。
     */
    public boolean isUrlChanged(String before, String next) {
        if (!TextUtils.isEmpty(before) && !TextUtils.isEmpty(next)) {
            if (before.contains("?") && next.contains("?")) {
                String[] beforeSection = before.split("\\?");
                String[] nextSection = next.split("\\?");
                if (beforeSection.length >= 2 && nextSection.length >= 2) {
                    if (beforeSection[0].equals(nextSection[0])) {
                        return false;
                    }
                }
            }
        }
        return true;
    }

    /**
     * reset comes before release, and the field is nulled so later calls and the size getters see
     * that no player exists.
     */
    final void releasePlayer() {
        if (mediaPlayer != null) {
            mediaPlayer.reset();
            mediaPlayer.release();
            mediaPlayer = null;
        }
    }

    /**
     * 创建播放器并开始异步准备
     */
    final void startPlayer(String url) {
        // Any earlier player is released first, so there is at most one player at a time.
        releasePlayer();
        // The URL is passed through StreamAPI.getRealUrl before use; the field streamUrl keeps the
        // value it had before.
        url = StreamAPI.getInstance().getRealUrl(url);
        Logger.debug(TAG, "Init Player and start to Prepare at " + System.currentTimeMillis());
        Logger.debug(TAG, "Stream url: " + url);
        mediaPlayer = new TextureMediaPlayer(getFastPlayer());
        mediaPlayer.setOnPreparedListener(preparedListener);
        mediaPlayer.setOnCompletionListener(completionListener);
        mediaPlayer.setOnInfoListener(infoListener);
        mediaPlayer.setOnErrorListener(errorListener);
        try {
            mediaPlayer.setDataSource(url);
        } catch (IOException ex) {
            ex.printStackTrace();
        }
        // The surface has to be attached before prepareAsync so the first frame has somewhere to
        // render.
        mediaPlayer.setSurface(surface);
        mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
        mediaPlayer.setScreenOnWhilePlaying(true);
        // Preparation is asynchronous; with "start-on-prepared" set, playback starts as soon as it
        // is prepared, and the listeners report the outcome.
        mediaPlayer.prepareAsync();
        // Both timestamps start here: streamStartTime feeds the load time in reportPlayStart, and
        // prepareStartTime feeds the startup time in onVideoStart.
        streamStartTime = System.currentTimeMillis();
        prepareStartTime = System.currentTimeMillis();
    }

    private IMediaPlayer.OnPreparedListener preparedListener = new PreparedListener(this);

    private IMediaPlayer.OnInfoListener infoListener = new InfoListener(this);

    private IMediaPlayer.OnCompletionListener completionListener = new CompletionListener(this);

    private IMediaPlayer.OnErrorListener errorListener = new ErrorListener(this);

    /**
     * Builds the native player with software decoding (mediacodec 0), OpenSL ES off, RV32 overlay,
     * frame dropping on and a forced FLV demuxer; the log level is warnings in debug builds and
     * silent otherwise.
     */
    private IjkMediaPlayer getFastPlayer() {

        IjkMediaPlayer ijkMediaPlayer = new IjkMediaPlayer();
        if (DebugHelp.isDebugBuild()) {
            IjkMediaPlayer.native_setLogLevel(IjkMediaPlayer.IJK_LOG_WARN);
        } else {
            IjkMediaPlayer.native_setLogLevel(IjkMediaPlayer.IJK_LOG_SILENT);
        }
        /**
         * 硬件解码器
         */
        ijkMediaPlayer.setOption(IjkMediaPlayer.OPT_CATEGORY_PLAYER, "mediacodec", 0);
        /**
         * OpenSL ES 音频输出
         */
        ijkMediaPlayer.setOption(IjkMediaPlayer.OPT_CATEGORY_PLAYER, "opensles", 0);
        /**
         * setup overlay-format
         */
        ijkMediaPlayer.setOption(IjkMediaPlayer.OPT_CATEGORY_PLAYER, "overlay-format", IjkMediaPlayer.SDL_FCC_RV32);
        /**
         * 视频帧处理不过来的时候丢弃一些帧
         */
        ijkMediaPlayer.setOption(IjkMediaPlayer.OPT_CATEGORY_PLAYER, "framedrop", 1);

        // Playback begins automatically once preparation completes, so no explicit start() call is
        // made on the player.
        ijkMediaPlayer.setOption(IjkMediaPlayer.OPT_CATEGORY_PLAYER, "start-on-prepared", 1);
        // The input is always treated as FLV, with no format probing.
        ijkMediaPlayer.setOption(IjkMediaPlayer.OPT_CATEGORY_PLAYER, "iformat", "flv");


        /**
         * 不跳过环路滤波
         */
        ijkMediaPlayer.setOption(IjkMediaPlayer.OPT_CATEGORY_CODEC, "skip_loop_filter", 0);
        /**
         * 不跳帧解码
         */
        ijkMediaPlayer.setOption(IjkMediaPlayer.OPT_CATEGORY_CODEC, "skip_frame", 0);
        /**
         * 设置 user-agent
         */
        ijkMediaPlayer.setOption(IjkMediaPlayer.OPT_CATEGORY_FORMAT, "user-agent", "Lavf53.5.0");
        /**
         * 探测码流的字节数
         */
        ijkMediaPlayer.setOption(IjkMediaPlayer.OPT_CATEGORY_FORMAT, "probesize", 128);
        /**
         * 分析码流的时长
         */
        ijkMediaPlayer.setOption(IjkMediaPlayer.OPT_CATEGORY_FORMAT, "analyzeduration", 100000);
        /**
         * 图像缩放的参数
         */
        ijkMediaPlayer.setOption(IjkMediaPlayer.OPT_CATEGORY_SWS, "sws_flags", 4);
        // Decoding uses two codec threads.
        ijkMediaPlayer.setOption(IjkMediaPlayer.OPT_CATEGORY_CODEC, "threads", 2);

        if (DebugHelp.isDebugBuild()) {
            IjkMediaPlayer.native_setLogLevel(IjkMediaPlayer.IJK_LOG_WARN);
        } else {
            IjkMediaPlayer.native_setLogLevel(IjkMediaPlayer.IJK_LOG_SILENT);
        }

        return ijkMediaPlayer;
    }

    /**
     * True from start() until stopPlayer; the mic and stream change handlers set it back to true
     * when they restart playback themselves.
     */
    boolean requested;
    /**
     * Set when an incoming call stops playback that was wanted; the next idle-phone event calls
     * start() once and clears it.
     */
    private boolean resumeOnPhoneIdle;

    /**
     * Set when going to the background stops playback that was wanted; the next foreground event
     * calls start() once and clears it.
     */
    private boolean resumeOnForeground;

    /**
     * VideoView 渲染后的播放器开始播放后的回调，此时播放器刚准备好就开始播放了
     * 但是渲染的宽度高度还是原始尺寸，需要进行比例调整，并设置成新的大小
     */
    final void onVideoStart() {
        Logger.debug(TAG, "Video start at " + System.currentTimeMillis());

        // 原生大小， 宽高， 纠正比例
        if (mediaPlayer != null) {
            // The size is read from the player right after playback starts, to size the
            // TextureView to the video's aspect ratio.
            int height = mediaPlayer.getVideoHeight();
            int width = mediaPlayer.getVideoWidth();

            Logger.debug(TAG, "Height: " + height + "   Width: " + width);
            adjustVideoSize(width, height);
        }

        state = State.PLAYING;
        bufferingCount = 0;
        if (stateListener != null) {
            stateListener.onPlaying();
        }
        updateLiveTime();

        // With no screenId yet, the start reports are deferred to setScreenId through
        // pendingStart, and the timing fields below are left untouched.
        if (screenId == 0) {
            pendingStart = true;
        } else {
            reportPlayStart();
            reportStuckTimes();

            reopenCount = 0;
            videoStartTime = System.currentTimeMillis();
            // Startup time is the time from prepareAsync to first playback; the playlist time is
            // response minus request. Both are shown only as a debug toast.
            long plstarttime = videoStartTime - prepareStartTime;
            long videogetplaylist = playlistResponseTime - playlistRequestTime;
            // The timing fields are zeroed so that the next start measures from fresh timestamps.
            videoStartTime = 0L;
            prepareStartTime = 0L;
            playlistResponseTime = 0L;
            playlistRequestTime = 0L;
            stuckTime = null;

            try {
                if (DebugHelp.isDebugBuild()) {
                    ToastUtils.showShort(CrazyTogetherApp.getContext(), "getplaylist:" + videogetplaylist + "\n" + "videoget:" + plstarttime);
                }
            } catch (Exception ex) {
            }
        }
    }

    /**
     * 累计播放时长，第一次播放时记录一次播放次数。
     */
    private void updateLiveTime() {
        // The first call only sets the start mark and counts one play; later calls add the time
        // since the previous mark. For example, marks at 10 s and then 40 s add 30000 ms to
        // accumulatedLiveTime.
        if (liveStartRealtime != 0) {
            long timeNow = SystemClock.elapsedRealtime();
            long addTime = timeNow - liveStartRealtime;
            liveStartRealtime = timeNow;
            accumulatedLiveTime = accumulatedLiveTime + addTime;
        } else {
            Logger.info("adhoc_sdk", "手机直播播放次数 ---> alllive_num --");
            AdhocTracker.incrementStat(getContext(), "alllive_num", 1);
            liveStartRealtime = SystemClock.elapsedRealtime();
        }
    }

    /**
     * 开始卡顿时记录卡顿时间，15秒后仍未恢复则执行卡顿检测任务。
     */
    final void onBufferingStart() {
        // Only a PLAYING player can enter LOADING, so repeated buffering callbacks don't stack
        // stuck checks or StuckTime records.
        if (state == State.PLAYING) {
            Logger.debug(TAG, "Player start loading");
            state = State.LOADING;
            if (stateListener != null) {
                stateListener.onBuffering();
            }
            bufferingCount++;
            // If buffering has not ended within 15000 ms, stuckCheckTask runs; onBufferingEnd
            // removes it when playback recovers first.
            taskScheduler.postDelayed(stuckCheckTask, 15000);
            stuckTime = new StuckTime();
            stuckTime.start_time = System.currentTimeMillis() + "";
        }
    }

    /**
     * 在链接卡顿后的15秒内，播放器内部恢复了播放状态，重置重试次数。
     */
    final void onBufferingEnd() {
        // The StuckTime opened in onBufferingStart is closed with an end time and queued for the
        // next reportStuckTimes.
        if (state == State.LOADING) {
            Logger.debug(TAG, "Player end loading");
            // Cancelling the pending stuck check keeps a recovered stream from being reopened.
            taskScheduler.removeCallbacks(stuckCheckTask);
            state = State.PLAYING;
            reopenCount = 0;
            if (stateListener != null) {
                stateListener.onPlaying();
            }
            updateLiveTime();
            if (stuckTime != null) {
                stuckTime.end_time = System.currentTimeMillis() + "";
                stuckTimes.add(stuckTime);
                stuckTime = null;
            }
        }
    }

    public enum Orientation {
        LANDSCAPE, PORTRAIT
    }

    /**
     * 播放器的状态
     */
    public enum State {
        /**
         * Lifecycle: INIT after release, PREPARED when idle, CONNECTING while getting a stream,
         * PLAYING or LOADING while video runs, REOPENING during retries, and WAITING while the
         * host is not streaming.
         */
        INIT, PREPARED, CONNECTING, PLAYING, LOADING, REOPENING, WAITING
    }

    /**
     * 播放器运行时状态改变的监听器，重试次数和当前状态通过它告诉给外部。
     */
    public interface PlayerStateListener {

        /**
         * All callbacks are called on whatever thread triggers the state change in this view; each
         * call is guarded by a null check on stateListener.
         */
        public void onConnecting();

        public void onMicInfoRetry(int retryCount);

        public void onPlaying();

        public void onBuffering();

        public void onWaiting();

        public void onStreamRetry(int retryCount);

        public void onReopen(int reopenCount);
    }

    /**
     * Holds an error code and a URL list string; the private constructor allows direct
     * construction only from code inside NormalVideoView.
     */
    static class LAPIResponseInfo implements Serializable {

        public int error_code;
        public String url_list;

        private LAPIResponseInfo() {
        }
    }

    /**
     * Leaving PLAYING sends the stop report and cancels the periodic stats task, then
     * stuckCheckTask is posted after retryDelay(reopenCount); for example, the first reopen waits
     * 300 ms.
     */
    final void reopenStream() {
        reopenCount++;
        if (state == State.PLAYING) {
            if (stateListener != null) {
                stateListener.onBuffering();
            }
            reportStopStat();
            taskScheduler.removeCallbacks(statReportTask);
        }
        // Set to REOPENING in every case, so a later onBufferingStart or onBufferingEnd is ignored
        // until the state returns to PLAYING.
        state = State.REOPENING;
        int delay = retryDelay(reopenCount);
        taskScheduler.postDelayed(stuckCheckTask, delay);
        if (stateListener != null) {
            stateListener.onReopen(reopenCount);
        }
    }

    /**
     * 调整播放器至开始播放状态
     *
     * @param width  视频默认宽度
     * @param height 视频默认高度
     */
    private void adjustVideoSize(int width, int height) {
        // Landscape mode takes priority; otherwise a taller-than-wide video gets the portrait
        // layout, and a square or wide video gets the wide layout.
        if (this.orientation == Orientation.LANDSCAPE) {
            layoutLandscapeVideo(width, height);
        } else if (width < height) {
            layoutPortraitVideo(width, height);
        } else {
            layoutWideVideo(width, height);
        }
    }

    /**
     * Scales the video to cover the screen minus the status bar, centring any overflow. For
     * example, on 1080x1860 a 360x640 video has widthRate 3.0 and heightRate about 2.906, so it
     * becomes 1080x1920 with topMargin (1860-1920)/2 = -30.
     */
    private void layoutPortraitVideo(int width, int height) {
        LayoutParams lp = (LayoutParams) textureView.getLayoutParams();

        int screenWidth = DensityUtils.getScreenWidth(context);
        int statusBarHeight = DensityUtils.getStatusBarHeight(context);
        int screenHeight = DensityUtils.getScreenHeight(context) - statusBarHeight;
        // Float division avoids integer truncation; a width or height of 0 would make the rate
        // infinite.
        float widthRate = (float) screenWidth / width;
        float heightRate = (float) screenHeight / height;
        float finalRate = 1.0F;
        int marginTop = 0;
        int marginLeft = 0;
        if (widthRate == heightRate) {//比例一致，直接铺满
            lp.width = screenWidth;
            lp.height = screenHeight;
            return;
        } else if (widthRate > heightRate) {//按宽度铺满，上下超出部分居中
            finalRate = widthRate;
            lp.width = screenWidth;
            lp.height = (int) (finalRate * height);
            marginTop = (screenHeight - lp.height) / 2;
        } else {//按高度铺满，左右超出部分居中
            finalRate = heightRate;
            lp.width = (int) (finalRate * width);
            lp.height = screenHeight;
            marginLeft = (screenWidth - lp.width) / 2;
        }
        lp.leftMargin = marginLeft;
        lp.topMargin = marginTop;
        textureView.setLayoutParams(lp);
    }

    /**
     * 宽视频按屏幕宽度等比缩放，并在顶部留出边距
     *
     * @param width  视频宽度
     * @param height 视频高度
     */
    private void layoutWideVideo(int width, int height) {
        // Sets a background behind the video, which is laid out at full screen width starting 92
        // dp from the top.
        setBackgroundResource(R.drawable.lf_bg_uvideo_view);
        LayoutParams lp = (LayoutParams) textureView.getLayoutParams();
        int marginTop = DensityUtils.dpToPx(92.0F);
        int screenWidth = DensityUtils.getScreenWidth(context);
        // For example, on a 1080-wide screen a 640x360 video gets height (int)(1080 * 0.5625) =
        // 607.
        float finalRate = (float) height / width;
        lp.width = screenWidth;
        lp.height = (int) (screenWidth * finalRate);
        lp.topMargin = marginTop;
        textureView.setLayoutParams(lp);
    }

    private void layoutLandscapeVideo(int width, int height) {
        LayoutParams lp = (LayoutParams) textureView.getLayoutParams();

        int screenWidth = DensityUtils.getScreenWidth(context);
        int screenHeight = DensityUtils.getScreenHeight(context);
        // Swaps the two values without a temporary so that screenWidth is the longer side; for
        // example, 1080x1920 becomes 1920x1080.
        if (screenWidth < screenHeight) {
            screenWidth += screenHeight;
            screenHeight = screenWidth - screenHeight;
            screenWidth = screenWidth - screenHeight;
        }

        float widthRate = (float) screenWidth / width;
        float heightRate = (float) screenHeight / height;
        float finalRate = 1.0F;
        int marginTop = 0;
        int marginLeft = 0;
        if (widthRate == heightRate) {
            lp.width = screenWidth;
            lp.height = screenHeight;
        } else {
            // Fits the video inside the screen: for a 640x480 video on 1920x1080, widthRate is 3.0
            // and heightRate is 2.25, so width is 1440, height is 1080 and marginLeft is
            // (1920-1440)/2 = 240.
            if (widthRate > heightRate) {
                //向左右留出黑边
                finalRate = heightRate;
                lp.width = (int) (finalRate * width);
                lp.height = screenHeight;
                marginLeft = (screenWidth - lp.width) / 2;
            } else {
                //上下留出黑边
                finalRate = widthRate;
                lp.width = screenWidth;
                lp.height = (int) (finalRate * height);
                marginTop = (screenHeight - lp.height) / 2;
            }
        }
        Logger.info(TAG, "initSurfaceSize[]>>>>>final height = " + lp.height);
        Logger.info(TAG, "initSurfaceSize[]>>>>>final width = " + lp.width);
        lp.leftMargin = marginLeft;
        lp.topMargin = marginTop;
        textureView.setLayoutParams(lp);
    }

    /**
     * 停止播放，上报播放总时长，释放 WakeLock 并清空流信息，
     * 再次播放需要重新调用 start。
     */
    public void endPlayback() {
        // Stops first, so the stop reports are sent while streamUrl and sessionId are still set;
        // both are cleared below.
        stopPlayer();
        if (liveStartRealtime > 0) {
            // Total seconds are the current segment plus the accumulated time; for example, 90000
            // ms accumulated plus 30500 ms gives 120. Whole seconds under one are not reported.
            long playTime = (SystemClock.elapsedRealtime() - liveStartRealtime + accumulatedLiveTime) / 1000;
            Logger.info("adhoc_sdk", "手机直播播放总时长 ---> alllive_time --[" + playTime + "秒]");
            if (playTime > 0) {
                AdhocTracker.incrementStat(getContext(), "alllive_time", playTime);
            }
        }
        // Resetting both makes the next updateLiveTime count a new play.
        if (liveStartRealtime != 0) {
            liveStartRealtime = 0;
        }

        if (accumulatedLiveTime != 0) {
            accumulatedLiveTime = 0;
        }

        if (wakeLock != null && wakeLock.isHeld()) {
            wakeLock.release();
        }

        micInfo = null;
        streamUrl = null;
        screenId = 0;
    }

    /**
     * 在不销毁自身的情况下，停止播放
     */
    final void stopPlayer() {
        // requested is cleared even when the method returns early, so an idle player won't be
        // resumed by the phone or foreground handlers.
        Logger.debug(TAG, "Player Stop");
        requested = false;
        if (state == State.INIT || state == State.PREPARED) {
            Logger.debug(TAG, "Player isn't in playing, so needn't stop");
            return;
        }
        // A player in WAITING has no running player to release, so only the state changes.
        if (state == State.WAITING) {
            state = State.PREPARED;
            Logger.debug(TAG, "Player in waiting, so just change the state");
            return;
        }
        // A session without stream retries or reopens sends the normal stop report; otherwise the
        // play-stop report carries the retry counts, so the counters are reset only after this
        // point.
        if (streamRetryCount == 0 && reopenCount == 0) {
            reportStopStat();
        } else {
            reportPlayStop();
        }
        // Buffered stuck records, counters and pending tasks are all cleared, so a later start
        // begins with no leftovers from this session.
        stuckTime = null;
        stuckTimes.clear();
        micInfoRetryCount = 0;
        streamRetryCount = 0;
        reopenCount = 0;
        bufferingCount = 0;
        state = State.PREPARED;
        clearRequests();
        taskScheduler.removeCallbacks(micInfoRetryTask);
        taskScheduler.removeCallbacks(streamRetryTask);
        taskScheduler.removeCallbacks(stuckCheckTask);
        taskScheduler.removeCallbacks(statReportTask);
        releasePlayer();
    }

    @Override
    public boolean takeSnapshot(String path) {
        // A snapshot is only possible while a player exists; the player decides whether it
        // succeeds.
        return mediaPlayer != null && mediaPlayer.snapShot(path);
    }

    @Override
    public int getVideoWidth() {
        // -1 means there is no player; the height getter below follows the same rule.
        return mediaPlayer == null ? -1 : mediaPlayer.getVideoWidth();
    }

    @Override
    public int getVideoHeight() {
        return mediaPlayer == null ? -1 : mediaPlayer.getVideoHeight();
    }

    private TextureView.SurfaceTextureListener surfaceListener = new SurfaceListener(this);

    /**
     * Cancels each outstanding request whose id is in requestIds and empties the set.
     */
    private void clearRequests() {
        Logger.debug(TAG, "Clear Requests " + requestIds.size());
        if (requestIds != null && requestIds.size() > 0) {
            for (Long requestId : requestIds) {
                LFHttpClientSpec.getInstance().cancelRequest(requestId);
            }
            requestIds.clear();
        }
    }

    public State getState() {
        return state;
    }

    /**
     * 永久销毁这个播放器：注销事件并进入 INIT 状态，只在 PREPARED 状态下生效。
     */
    public void release() {
        Logger.debug(TAG, "Player Release");
        // Only an idle player can be released, so callers have to stop playback with endPlayback
        // first; otherwise the view stays registered on the bus.
        if (state != State.PREPARED) {
            Logger.debug(TAG, "Player isn't in prepared, so needn't release");
        } else {
            EventBus.getDefault().unregister(this);
            state = State.INIT;
        }
    }

    /**
     * 麦序变化时，主播或推流状态改变则重新获取流或进入等待
     */
    public void onEventMainThread(MicChangeEvent event) {
        // Events arriving after a stop are ignored, and so are events that come before the first
        // mic info is known (micInfo null).
        Logger.debug(TAG, "Live House Mic Change " + event.responseArgs);
        if (state == State.PREPARED || state == State.INIT) {
            Logger.warn(TAG, "Do not handle mic change event, because have stop before");
            return;
        }
        if (micInfo != null) {
            JSONObject json = null;
            try {
                json = new JSONObject(event.responseArgs);
                String body = json.optString("body");
                MicInfo newInfo = JsonParser.parse(body, MicInfo.class);
                // A different host (u) or push state (st) restarts playback; otherwise only the
                // stored mic info is replaced.
                if (micInfo.ms.u != newInfo.ms.u || micInfo.ms.st != newInfo.ms.st) {
                    stopPlayer();
                    // stopPlayer clears requested, so it is set again to keep phone and background
                    // handling aware that playback is wanted.
                    requested = true;
                    streamUrl = null;
                    micInfo = newInfo;
                    // st 1 means the new stream can be fetched now; any other value parks the
                    // player in WAITING until a later change event.
                    if (micInfo.ms.st == 1) {
                        connectStartTime = System.currentTimeMillis();
                        state = State.CONNECTING;
                        if (stateListener != null) {
                            stateListener.onConnecting();
                        }
                        getStreamUrl();
                    } else {
                        Logger.warn(TAG, "The stream have not prepared, so waiting.");
                        state = State.WAITING;
                        if (stateListener != null) {
                            stateListener.onWaiting();
                        }
                    }
                } else {
                    micInfo = newInfo;
                }
            } catch (JSONException ex) {
                ex.printStackTrace();
            }
        }
    }

    /**
     * 同一主播的推流信息变化：推流中且推流标识相同时只更新信息，
     * 否则停止播放，推流中则重新获取流，未推流则进入等待。
     */
    public void onEventMainThread(StreamChangeEvent event) {
        // Applies only to changes for the current host (same u); the state rules are the same as
        // for mic changes.
        Logger.debug(TAG, "Live House Stream Change " + event.responseArgs);
        if (state == State.PREPARED || state == State.INIT) {
            Logger.warn(TAG, "Do not handle Stream Change event, because have stop before");
            return;
        }
        if (micInfo != null) {
            JSONObject json = null;
            try {
                json = new JSONObject(event.responseArgs);
                String body = json.optJSONObject("body").optString("s");
                MicStream newStream = JsonParser.parse(body, MicStream.class);
                if (micInfo.ms.u == newStream.u) {
                    if (newStream.st == 1) {
                        // Reconnects when the new stream is pushing but the key uk is missing,
                        // different, or the previous stream was not pushing; the same pushing
                        // stream only updates micInfo.ms.
                        if (TextUtils.isEmpty(micInfo.ms.uk) || !micInfo.ms.uk.equals(newStream.uk) || micInfo.ms.st != 1) {
                            stopPlayer();
                            requested = true;
                            streamUrl = null;
                            micInfo.ms = newStream;
                            connectStartTime = System.currentTimeMillis();
                            state = State.CONNECTING;
                            if (stateListener != null) {
                                stateListener.onConnecting();
                            }
                            getStreamUrl();
                        } else {
                            Logger.warn(TAG, "Same stream, do nothing.");
                            micInfo.ms = newStream;
                        }
                    } else {
                        // A non-pushing stream stops playback and waits, keeping requested true.
                        stopPlayer();
                        requested = true;
                        streamUrl = null;
                        micInfo.ms = newStream;
                        Logger.warn(TAG, "The stream have not prepared, so waiting.");
                        state = State.WAITING;
                        if (stateListener != null) {
                            stateListener.onWaiting();
                        }
                    }
                }
            } catch (JSONException ex) {
                ex.printStackTrace();
            }
        }
    }

    /**
     * 来电时停止播放，电话结束后恢复播放。
     */
    public void onEventMainThread(PhoneCallEvent event) {
        Logger.debug(TAG, "Phone Event isCallingComing = " + event.isCallingComing);
        // The player is stopped on an incoming call only if playback was wanted; the idle branch
        // restarts it once through start().
        if (event.isCallingComing) {
            Logger.debug(TAG, "Phone ring");
            // The wake lock is released here because stopPlayer does not release it.
            if (requested) {
                this.resumeOnPhoneIdle = true;
                stopPlayer();
                if (wakeLock != null && wakeLock.isHeld()) {
                    wakeLock.release();
                }
            }
        } else {
            Logger.debug(TAG, "phone idle");
            if (resumeOnPhoneIdle) {
                resumeOnPhoneIdle = false;
                start();
            }
        }
    }

    /**
     * 应用的前后台变化，只对运行时状态生效
     */
    public void onEventMainThread(AppEvents.AppForeBackStateChange event) {
        // The local name state hides the field of the same name; only the event's state is
        // switched on here.
        AppEvents.AppForeBackStateChange.EnumForeBackState state = event.getState();
        switch (state) {
            case Back:
                Logger.debug(TAG, "App Background");
                if (requested) {
                    resumeOnForeground = true;
                    stopPlayer();
                    if (wakeLock != null && wakeLock.isHeld()) {
                        wakeLock.release();
                    }
                    // screenId is cleared so that start reports after resuming wait for a fresh
                    // setScreenId.
                    screenId = 0;
                }
                break;
            case Fore:
                Logger.debug(TAG, "App Foreground");
                if (resumeOnForeground) {
                    resumeOnForeground = false;
                    start();
                    // Cleared after start(), so the start reports of the resumed session are
                    // deferred until setScreenId is called again.
                    screenId = 0;
                }
                break;
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Attaching always turns on full interception; setIntercept(false) is needed before
        // children receive touches.
        setIntercept(true);
    }

    public void setIntercept(boolean flag) {
        this.intercept = flag;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // With interception on, every touch is taken by this view.
        if (!intercept) {
            // A pending consumeTouch turns the next ACTION_DOWN into a HideMenuEvent and consumes
            // it once; other events go through normal dispatch.
            if (ev.getAction() == MotionEvent.ACTION_DOWN && consumeTouch) {
                EventBus.getDefault().post(new HideMenuEvent());
                consumeTouch = false;
            } else {
                return super.onInterceptTouchEvent(ev);
            }
            return true;
        }
        return true;
    }

    /**
     * 设置下一次按下事件是否被拦截
     */
    public void onEventMainThread(InterceptToggleEvent event) {
        this.consumeTouch = event.intercept;
    }

    /**
     * Regenerated for each play-start report and reused by the later stop, stuck and end reports
     * of the same playback.
     */
    private String sessionId;

    /**
     * Both are set around the stream-list request and zeroed in onVideoStart after the debug
     * timing is computed.
     */
    long playlistRequestTime;
    long playlistResponseTime;

    private void generateSessionId() {
        // Built from the push token and the current time, prefixed with "lr-".
        sessionId = "lr-" + PushManager.getToken(LibAppApplication.getAppContext()) + "-" + System.currentTimeMillis();
    }

    private void reportPlayStart() {
        generateSessionId();
        reportTime = System.currentTimeMillis();
        // Load time runs from the player's prepareAsync (streamStartTime) to this report.
        long loadTime = reportTime - streamStartTime;
        PlayerReporter.getInstance().ReportMPR(context, sessionId, roomId, loadTime, reopenCount, 0, 0, 0, streamUrl, "");
    }

    private void reportPlayStop() {
        boolean network_exception = false;
        int retryCount = 0;
        int errorType = 0;
        // Stream-list failures take priority and give errorType 1; reopens give errorType 0; both
        // set the network exception flag to 1.
        if (streamRetryCount != 0) {
            network_exception = true;
            errorType = 1;
            retryCount = streamRetryCount;
        } else if (reopenCount != 0) {
            network_exception = true;
            errorType = 0;
            retryCount = reopenCount;
        }
        PlayerReporter.getInstance().ReportMPR(context, sessionId, roomId, 0L, retryCount, errorType, network_exception ? 1 : 0, 1, streamUrl, "");
    }

    /**
     * Sent only when a stream URL exists; reopenStream and stopPlayer both call this.
     */
    private void reportStopStat() {
        if (!TextUtils.isEmpty(streamUrl)) {
            PlayerReporter.getInstance().ReportMPE(sessionId, roomId, streamUrl);
        }
    }

    private Runnable statReportTask = new StatReportTask(this);

    /**
     * Cancels any pending stats task, sends the buffering count, clears the collected stuck
     * records and buffering count, then posts statReportTask again after 60000 ms.
     */
    final void reportStuckTimes() {
        taskScheduler.removeCallbacks(statReportTask);
        KaData data = new KaData();
        data.data = stuckTimes;
        String kad = JsonParser.toJson(data);
        stuckTimes.clear();
        PlayerReporter.getInstance().ReportCV(LibAppApplication.getAppContext(), sessionId, roomId, bufferingCount, streamUrl);
        bufferingCount = 0;
        taskScheduler.postDelayed(statReportTask, 60000);
    }

}

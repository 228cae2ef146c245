/*
 * Drives one video player core through an open, play, pause, resume, stop and release lifecycle,
 * with a State field deciding which commands and core events take effect. The play, pause, resume
 * and release requests are sent as numbered messages to a private "PlayerThread" handler, which
 * runs them one at a time. Core events arrive through IPlayerListener and update State. Listener
 * callbacks and the periodic progress, clock and stats tasks run through a WeakHandler. init must
 * run before any command; it also subscribes to phone, FaceTime and foreground/background events
 * that pause and resume playback, and sets up a screen wake lock held while a session is open.
 */
package com.youku.laifeng.playerwidget.controller;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;
import android.os.PowerManager;
import android.text.TextUtils;
import android.view.Surface;

import com.badoo.mobile.util.WeakHandler;
import com.youku.laifeng.baselib.event.AppEvents;
import com.youku.laifeng.baselib.event.room.LiveRoomEvents;
import com.youku.laifeng.baselib.support.data.StreamAPI;
import com.youku.laifeng.baselib.support.storage.AppStateHolder;
import com.youku.laifeng.baseutil.utils.LogUtil;
import com.youku.laifeng.lib.diff.service.player.IPlayerCore;
import com.youku.laifeng.lib.diff.service.player.IPlayerListener;
import com.youku.laifeng.playerwidget.helper.ShortVideoTransHelper;
import com.youku.laifeng.playerwidget.monitor.VideoPlayerMonitor;
import com.youku.laifeng.playerwidget.utils.PlayerUtils;
import com.youku.laifeng.playerwidget.view.PlayerView;
import com.youku.laifeng.playerwidget.view.SurfaceListener;

import java.util.Formatter;
import java.util.Locale;

import de.greenrobot.event.EventBus;

/**
 * 短视频localplayer控制器
 */

public class ShortVideoController implements Handler.Callback,
        IPlayerListener, SurfaceListener {

    private static final String TAG = "Video-Local-Controller";

    private PlayerView videoView;
    private IPlayerCore playerCore;

    /**
     * Built when the controller is constructed, so it runs on that thread's looper; every
     * PlaybackListener call and the progress, clock and stats tasks go through it, and
     * releasePlayer drops all of its pending posts.
     */
    private WeakHandler mHandler = new WeakHandler();

    private PlaybackListener playbackListener;

    private PowerManager.WakeLock mWakeLock;

    private boolean logEnabled;

    /**
     * Stays null until init sets PREPARED. startPlayback moves it to OPENING, onPlayerStart to
     * PLAYING, buffering toggles LOADING, pause gives PAUSE; stop, error and completion return it
     * to PREPARED, and release leaves INIT, which blocks any later play.
     */
    private State state;

    private HandlerThread mPlayerThread;
    /**
     * Its callback is this controller, so messages 1 to 7 reach handleMessage on PlayerThread and
     * core calls made there run one after another.
     */
    private Handler playerHandler;

    /**
     * A nonzero value fixes the progress refresh period; 0 makes progressTask derive it from the
     * duration. release resets it to 0 on the calling thread.
     */
    private long progressIntervalMs;

    private StringBuilder timeBuilder;

    private Formatter timeFormatter;

    /**
     * Shared by phone and FaceTime events, so only a pause caused by a ring is undone when the
     * call ends.
     */
    private boolean pausedByPhoneCall;

    private boolean pausedByAppBackground;

    private VideoPlayerMonitor playerMonitor;//播放监控管理器

    /**
     * Set by openSource for urls starting with "http". Monitor reports are gated on it, except the
     * pause and resume reports.
     */
    private boolean isOnlineUrl;//是否是在线播放链接，false则为本地地址

    private String mUrl;//播放地址

    private boolean mMute;//是否静音

    private boolean looping;//是否循环播放

    /**
     * 视频尺寸转换处理工具
     */
    private ShortVideoTransHelper transHelper = new ShortVideoTransHelper();

    public static enum State {
        INIT,
        PREPARED,
        OPENING,
        PLAYING,
        LOADING,
        PAUSE
    }

    /**
     * Runs on PlayerThread. Codes: 1 start playback, 2 stop, 3 pause, 4 resume, 5 release, 6 stop
     * with view reset, 7 release with view reset.
     */
    @Override
    public boolean handleMessage(Message msg) {
        switch (msg.what) {
            case 1:
                startPlayback();
                break;
            case 2:
                stopPlayer(false);
                break;
            case 3:
                pauseAsync();
                break;
            case 4:
                startAsync();
                break;
            case 5:
                releasePlayer(false);
                break;
            case 6:
                stopPlayer(true);
                break;
            case 7:
                releasePlayer(true);
                break;
        }

        return false;
    }

    /**
     * Must be set before init and play, because every command and query uses playerCore.
     * Registering the listener here is what routes core events to this controller.
     */
    public void setPlayerCore(IPlayerCore playerCore) {
        this.playerCore = playerCore;
        this.playerCore.setListener(this);
    }

    /**
     * Lets onSurfaceCreated hand later surfaces to the core, and gives transHelper the view it
     * scales.
     */
    public void setPlayerView(PlayerView videoView) {
        this.videoView = videoView;
        this.videoView.setSurfaceListener(this);
        transHelper.setVideoView(videoView);
    }

    public void setTransSize(int width, int height) {
        transHelper.setMaxSize(width, height);
    }

    public void setTransType(ShortVideoTransHelper.Type type) {
        transHelper.setScaleType(type);
    }

    public void setPlaybackListener(PlaybackListener playbackListener) {
        this.playbackListener = playbackListener;
    }

    public void setLogEnabled(boolean logEnabled) {
        this.logEnabled = logEnabled;
    }

    /**
     * Sets state to PREPARED last; that is the only state from which startPlayback proceeds.
     * Calling play, pause, start or release before init finds playerHandler null.
     */
    @SuppressLint("InvalidWakeLockTag")
    public void init(Context context) {
        EventBus.getDefault().register(this);
        PowerManager powerManager = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
        mWakeLock = powerManager.newWakeLock(PowerManager.SCREEN_BRIGHT_WAKE_LOCK | PowerManager.ON_AFTER_RELEASE, "Video-Local-Controller");
        mPlayerThread = new HandlerThread("PlayerThread");
        mPlayerThread.start();
        playerHandler = new Handler(mPlayerThread.getLooper(), this);

        timeBuilder = new StringBuilder();
        timeFormatter = new Formatter(timeBuilder, Locale.getDefault());

        playerMonitor = new VideoPlayerMonitor(VideoPlayerMonitor.Type.VIDEO);
        playerMonitor.setRenderRate(PlayerUtils.getScreenSize(context));

        state = State.PREPARED;
    }

    public VideoPlayerMonitor getPlayerMonitor() {
        return playerMonitor;
    }

    public void setUrl(String url) {
        this.mUrl = url;
    }

    /**
     * Returns at once; the real work happens in startPlayback once PlayerThread takes message 1.
     */
    public void play() {
        playerHandler.obtainMessage(1).sendToTarget();
    }

    /**
     * 开始播放
     * 先停止再播放
     */
    private void startPlayback() {
        if (TextUtils.isEmpty(mUrl)) {
            LogUtil.d(TAG, "Play error, no Url.");
            return;
        }

        // A released controller stays released, because its thread has quit. Any state other than
        // PREPARED means a session is already open or opening, so a second play is ignored until
        // stopPlayer runs.
        if (state == State.INIT) {
            LogUtil.d(TAG, "Play error, have released before.");
            return;
        }

        if (state != State.PREPARED) {
            LogUtil.d(TAG, "Play error, already in playing.");
            return;
        }

        // Set before the core is opened, so play messages queued behind this one are rejected.
        // PLAYING is reached only when the core calls onPlayerStart.
        state = State.OPENING;

        screenOn();
        // Resetting and releasing first makes each session start from a freshly initialised core.
        // Mute and looping come from fields because the new core does not keep the old settings.
        playerCore.reset();
        playerCore.release();
        playerCore.init(true, false);
        playerCore.mute(mMute);
        playerCore.setLooping(looping);
        playerCore.openLog(logEnabled);

        Surface surface = videoView.getSurface();
        // If the view has no surface yet, onSurfaceCreated attaches one when it appears.
        if (surface != null) {
            playerCore.setSurface(surface);
        }

        openSource();
    }

    private void openSource() {
        // Any "http" prefix counts as online, https included. When StreamAPI reports it is not
        // online, the url is first passed through getRealUrl; local paths open unchanged.
        if (mUrl.startsWith("http")) {
            isOnlineUrl = true;
            if (StreamAPI.getInstance().isOnline()) {
                openUrl(mUrl);
            } else {
                openUrl(StreamAPI.getInstance().getRealUrl(mUrl));
            }
        } else {
            isOnlineUrl = false;
            openUrl(mUrl);
        }
    }

    //播放url
    private void openUrl(String url) {
        playerCore.setUrl(url);
        playerCore.prepare();
        // PLAY_PLAY is reported only for online urls, matching the later start, stop and error
        // reports.
        if (isOnlineUrl) {
            playerMonitor.onPlayState(VideoPlayerMonitor.PlayState.PLAY_PLAY);
        }
    }

    /**
     * 暂停
     */
    public void pause() {
        playerHandler.obtainMessage(3).sendToTarget();
    }

    private void pauseAsync() {
        // Only an active session, playing or buffering, can pause. progressTask and clockTask stop
        // rescheduling on their own once isPlaying turns false.
        if (state != State.PLAYING && state != State.LOADING) {
            LogUtil.d(TAG, "Pause error, have not played.");
            return;
        }
        state = State.PAUSE;
        playerCore.pause();
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                if (playbackListener != null) {
                    playbackListener.onPause();
                }
            }
        });
        if (playerMonitor != null) {
            playerMonitor.onPlayState(VideoPlayerMonitor.PlayState.PAUSE);
        }
    }

    /**
     * 恢复播放
     */
    public void start() {
        playerHandler.obtainMessage(4).sendToTarget();
    }

    public void startAsync() {
        // Only resumes from PAUSE. State goes to PLAYING without waiting for a core callback. The
        // two tasks are posted again because they stopped while paused.
        if (state != State.PAUSE) {
            LogUtil.d(TAG, "Start error, not in pause state.");
            return;
        }
        state = State.PLAYING;
        playerCore.start();
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                if (playbackListener != null) {
                    playbackListener.onStart();
                }
            }
        });
        mHandler.post(progressTask);
        mHandler.post(clockTask);
        if (playerMonitor != null) {
            playerMonitor.onPlayState(VideoPlayerMonitor.PlayState.RESUME);
        }
    }

    /**
     * 获取所播放的总时长
     */
    public long getDuration() {
        return playerCore.getDuration();
    }

    /**
     * 获取当前播放的位置
     */
    public long getCurrentPosition() {
        return playerCore.getCurrentPosition();
    }

    /**
     * Checks whether the player is playing.
     *
     * @return true if currently playing, false otherwise
     */
    public boolean isPlaying() {
        return playerCore.isPlaying();
    }

    /**
     * 跳到指定位置
     *
     * @param millis
     */
    public void seekTo(long millis) {
        // Not queued on PlayerThread and not checked against state, as is also true of the getters
        // above.
        playerCore.seekTo(millis);
    }

    /**
     * 停止播放器
     *
     * @param resetView 是否重置视图
     */
    public void stopPlayer(boolean resetView) {
        // Before play or after a stop, this returns without side effects, so repeated stops are
        // harmless. Otherwise state goes back to PREPARED, so play can open a new session.
        if (state == State.INIT || state == State.PREPARED) {
            LogUtil.d(TAG, "Player isn't in playing, so needn't stop");
            return;
        }
        state = State.PREPARED;
        // The view is cleared before the core is torn down. The wake lock is then dropped, and
        // onStop is posted to the listener.
        if (resetView) {
            resetVideoView();
        }
        playerCore.reset();
        playerCore.release();
        screenOff();
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                if (playbackListener != null) {
                    playbackListener.onStop();
                }
            }
        });
        if (isOnlineUrl) {
            playerMonitor.onPlayState(VideoPlayerMonitor.PlayState.PLAY_STOP);
        }
    }

    /**
     * 释放播放器
     */
    public void release() {
        release(false);
    }

    /**
     * 释放播放器
     *
     * @param resetView 是否重置视图
     */
    public void release(boolean resetView) {
        // Both codes end in releasePlayer and differ only in clearing the view. progressIntervalMs
        // is reset right away, before the queued release runs.
        if (resetView) {
            playerHandler.obtainMessage(7).sendToTarget();
        } else {
            playerHandler.obtainMessage(5).sendToTarget();
        }
        progressIntervalMs = 0;
    }

    public void releasePlayer(boolean resetView) {
        stopPlayer(resetView);
        // After stopPlayer the state is PREPARED unless it was already INIT, so a second release
        // returns here instead of quitting the thread again.
        if (state != State.PREPARED) {
            LogUtil.d(TAG, "Player isn't in prepared, so needn't release");
            return;
        }
        // Drops queued commands and pending callbacks. After the quit, later messages to
        // playerHandler are no longer handled, and INIT makes startPlayback refuse to run.
        playerHandler.removeCallbacksAndMessages(null);
        mHandler.removeCallbacksAndMessages(null);
        mPlayerThread.quit();
        EventBus.getDefault().unregister(this);
        state = State.INIT;
    }

    @Override
    public void onPlayerStart() {
        //启动了
        LogUtil.d(TAG, "Player start");
        // The size goes to transHelper now, but applyScaleType and onPlay are posted through
        // mHandler because they work with the view. Both periodic tasks start from here.
        state = State.PLAYING;
        final int width = playerCore.getVideoWidth();
        final int height = playerCore.getVideoHeight();
        //transHelper刷新尺寸
        transHelper.setVideoSize(width, height);
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                //尺寸
                transHelper.applyScaleType();
                if (playbackListener != null) {
                    playbackListener.onPlay();
                }
            }
        });
        mHandler.post(progressTask);
        mHandler.post(clockTask);
        // For online urls, records size, duration and stream stats at start, then samples the
        // stats once more 100 ms later through statsTask.
        if (isOnlineUrl) {
            playerMonitor.setVideoSize(width, height);
            playerMonitor.setDuration(playerCore.getDuration());
            playerMonitor.setLocation(playerCore.getFramesPerSecond(), playerCore.getBitRate(), playerCore.getAvgKeyFrameSize());
            playerMonitor.onPlayState(VideoPlayerMonitor.PlayState.PLAY_START);
            mHandler.postDelayed(statsTask, 100);
        }
    }

    @Override
    public void onSurfaceChanged(int width, int height) {

    }

    @Override
    public void onRotationChange(final long rotation) {
        // transHelper takes the rotation at once; the view itself is rotated through mHandler.
        transHelper.setVideoRotation(rotation);
        LogUtil.d(TAG, "Player rotation change" + rotation);
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                videoView.setVideoRotation(rotation);
            }
        });
    }

    @Override
    public void onPlayerLoading() {
        // Buffering is reported only while PLAYING, so buffer events during opening or pause are
        // ignored.
        if (state != State.PLAYING) {
            return;
        }
        LogUtil.d(TAG, "Player start loading");
        state = State.LOADING;
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                if (playbackListener != null) {
                    playbackListener.onLoadingStart();
                }
            }
        });
        if (isOnlineUrl) {
            playerMonitor.onPlayState(VideoPlayerMonitor.PlayState.LOADING_START);
        }
    }

    @Override
    public void onPlayerEndLoading() {
        // Only ends a buffering phase that onPlayerLoading began. The tasks are posted again
        // because they stop rescheduling whenever isPlaying is false.
        if (state != State.LOADING) {
            return;
        }
        LogUtil.d(TAG, "Player start loading");
        state = State.PLAYING;
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                if (playbackListener != null) {
                    playbackListener.onLoadingEnd();
                }
            }
        });
        mHandler.post(progressTask);
        mHandler.post(clockTask);
        if (isOnlineUrl) {
            playerMonitor.onPlayState(VideoPlayerMonitor.PlayState.LOADING_STOP);
        }
    }

    @Override
    public void onPlayerError(int errorCode) {
        LogUtil.d(TAG, "Player error");
        // Any state drops to PREPARED, so play can be retried. The core teardown is posted to
        // PlayerThread rather than run here. The error code is not passed to the listener.
        state = State.PREPARED;
        releaseCoreAfterEnd();
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                if (playbackListener != null) {
                    playbackListener.onError();
                }
            }
        });
        if (isOnlineUrl) {
            playerMonitor.onPlayState(VideoPlayerMonitor.PlayState.PLAY_ERROR);
        }
    }

    @Override
    public void onPlayListBack(String workStatus) {

    }

    @Override
    public void onPlayerStreamExpired(String workId, String userId) {

    }

    @Override
    public void onStuttering(long timestamp) {

    }

    @Override
    public void onPlayerComplete() {
        LogUtil.d(TAG, "Player error");
        // Same path as an error, but it reports onComplete and PLAY_STOP.
        state = State.PREPARED;
        releaseCoreAfterEnd();
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                if (playbackListener != null) {
                    playbackListener.onComplete();
                }
            }
        });
        if (isOnlineUrl) {
            playerMonitor.onPlayState(VideoPlayerMonitor.PlayState.PLAY_STOP);
        }
    }

    // Tears down the core and drops the wake lock on PlayerThread once a session has ended.
    private void releaseCoreAfterEnd() {
        playerHandler.post(new Runnable() {
            @Override
            public void run() {
                playerCore.reset();
                playerCore.release();
                screenOff();
            }
        });
    }

    @Override
    public void onFarAecProcess(byte[] samples, int sampleRate) {

    }

    // Progress refresh interval: duration / 600, clamped to 100..1000 ms
    private int calcProgressInterval(long duration) {
        // Examples: 30 000 ms gives 50, clamped to 100; 120 000 ms gives 200; 900 000 ms gives
        // 1500, clamped to 1000.
        int second = (int) (duration / 600);
        if (second > 1000) {
            return 1000;
        } else if (second < 100) {
            return 100;
        } else {
            return second;
        }
    }

    /**
     * Turns a position in ms into "mm:ss", or "h:mm:ss" from one hour up, with hours not wrapped.
     * Example: 3 725 000 ms is 3725 s, giving 1:02:05; 65 000 ms gives 01:05.
     */
    private String formatTime(int ms) {
        int seconds = ms / 1000;
        int s = seconds % 60;
        int m = (seconds / 60) % 60;
        int h = (seconds / 3600);
        // The Formatter appends to timeBuilder, so it must be emptied first, or each call would
        // return all earlier times as well.
        timeBuilder.setLength(0);

        return h > 0 ? timeFormatter.format("%d:%02d:%02d", h, m, s).toString()
                : timeFormatter.format("%02d:%02d", m, s).toString();
    }

    @Override
    public void onSurfaceDestroyed() {

    }

    @Override
    public void onSurfaceCreated(Surface surface) {
        // Covers surfaces created after startPlayback, which found none at open time.
        playerCore.setSurface(surface);
    }

    /**
     * Reports progress in thousandths of the duration. Example: position 45 000 of 90 000 gives
     * 500; an unknown or zero duration reports 1000. It stops when playback stops and is restarted
     * by onPlayerStart, startAsync and onPlayerEndLoading.
     */
    private final Runnable progressTask = new Runnable() {
        @Override
        public void run() {

            if (!isPlaying()) {
                return;
            }

            // Removing pending copies first means extra posts from the restart paths collapse into
            // one scheduled run.
            mHandler.removeCallbacks(progressTask);

            long position = getCurrentPosition();
            long duration = getDuration();

            long progress = duration > 0 ? 1000 * position / duration : 1000;
            if (playbackListener != null) {
                playbackListener.onProgressUpdate((int) progress);
            }

            if (progressIntervalMs != 0) {
                mHandler.postDelayed(progressTask, progressIntervalMs);
            } else {
                mHandler.postDelayed(progressTask, calcProgressInterval(duration));
            }
        }
    };

    private final Runnable clockTask = new Runnable() {
        @Override
        public void run() {

            if (!isPlaying()) {
                return;
            }

            mHandler.removeCallbacks(clockTask);

            long position = getCurrentPosition();
            String text = formatTime((int) position);
            if (playbackListener != null) {
                playbackListener.onTimeUpdate(text);
            }

            // Aims the next tick at the next whole second. Example: position 12 340 waits 660 ms,
            // so the text changes close to 13 000.
            mHandler.postDelayed(clockTask, 1000 - position % 1000);
        }
    };

    /**
     * 开始统计
     */
    private final Runnable statsTask = new Runnable() {
        @Override
        public void run() {
            if (!isPlaying()) {
                return;
            }

            // Runs once per onPlayerStart; it never reschedules itself.
            mHandler.removeCallbacks(statsTask);

            if (isOnlineUrl) {
                playerMonitor.setLocation(playerCore.getFramesPerSecond(), playerCore.getBitRate(), playerCore.getAvgKeyFrameSize());
            }
        }
    };

    private void screenOn() {
        // The isHeld checks keep acquire and release paired, since a wake lock is
        // reference-counted by default and extra acquires would need matching releases.
        if (mWakeLock != null && !mWakeLock.isHeld()) {
            mWakeLock.acquire();
        }
    }

    private void screenOff() {
        if (mWakeLock != null && mWakeLock.isHeld()) {
            mWakeLock.release();
        }
    }

    /**
     * EventBus calls this on the main thread because of the onEventMainThread name. It pauses only
     * an active session and resumes only if the pause came from a call.
     */
    public void onEventMainThread(LiveRoomEvents.PhoneCallEvent event) {
        LogUtil.d(TAG, "Phone Event isCallingComing = " + event.isCallingComing);
        if (event.isCallingComing) {
            LogUtil.d(TAG, "Phone ring");
            if (state == State.PLAYING || state == State.LOADING) {
                pausedByPhoneCall = true;
                pause();
            }
        } else {
            LogUtil.d(TAG, "phone idle");
            if (pausedByPhoneCall) {
                pausedByPhoneCall = false;
                start();
            }
        }
    }

    public void onEventMainThread(AppEvents.FaceTimeCallEvent event) {
        LogUtil.d(TAG, "Face time Event isCallingComing = " + event.isRing());
        if (event.isRing()) {
            LogUtil.d(TAG, "Face time ring");
            if (state == State.PLAYING || state == State.LOADING) {
                pausedByPhoneCall = true;
                pause();
            }
        } else {
            LogUtil.d(TAG, "Face time idle");
            if (pausedByPhoneCall) {
                pausedByPhoneCall = false;
                start();
            }
        }
    }

    public void onEventMainThread(AppEvents.AppForeBackStateChange event) {
        // When background play is enabled these events are ignored entirely. A separate flag means
        // returning to the foreground undoes only a pause caused by going to the background.
        if (AppStateHolder.getInstance().isBackgroundPlayEnabled()) {
            return;
        }
        switch (event.getState()) {
            case Back:
                LogUtil.d(TAG, "App Background");
                if (state == State.PLAYING || state == State.LOADING) {
                    pausedByAppBackground = true;
                    pause();
                }
                break;
            case Fore:
                LogUtil.d(TAG, "App Foreground");
                if (pausedByAppBackground) {
                    pausedByAppBackground = false;
                    start();
                }
                break;
        }
    }

    /**
     * 设置是否静音
     *
     * @param mute
     */
    public void mute(boolean mute) {
        // Stored so that the next startPlayback applies it again to the new core. It is also
        // applied at once to the current core, outside PlayerThread.
        this.mMute = mute;
        playerCore.mute(mute);
    }

    public void setLooping(boolean isLooping) {
        this.looping = isLooping;
        playerCore.setLooping(isLooping);
    }

    private void resetVideoView() {
        if (videoView != null) {
            videoView.clearScreen();
        }
    }

    /**
     * Every method is called on mHandler's thread, never on PlayerThread. onProgressUpdate gets
     * thousandths of the duration, and onTimeUpdate gets formatTime text.
     */
    public interface PlaybackListener {
        void onLoadingStart();

        void onLoadingEnd();

        void onComplete();

        void onError();

        void onPause();

        void onPlay();

        void onProgressUpdate(int progress);

        void onStart();

        void onStop();

        void onTimeUpdate(String time);
    }

    /**
     * Empty implementations, so a caller overrides only the callbacks it needs.
     */
    public static class PlaybackListenerAdapter implements PlaybackListener {

        @Override
        public void onLoadingStart() {

        }

        @Override
        public void onLoadingEnd() {

        }

        @Override
        public void onComplete() {

        }

        @Override
        public void onError() {

        }

        @Override
        public void onPause() {

        }

        @Override
        public void onPlay() {

        }

        @Override
        public void onProgressUpdate(int progress) {

        }

        @Override
        public void onStart() {

        }

        @Override
        public void onStop() {

        }

        @Override
        public void onTimeUpdate(String time) {

        }
    }
}

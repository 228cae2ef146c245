/*
 * Drives replay playback by binding an IPlayerCore to a PlayerView, moving through a small state
 * machine and reporting each step to a ControllerCallback and a VideoPlayerMonitor. Callers must
 * call setPlayer and setPlayerView before init, because init reads the view's context and play,
 * the surface hooks and the player callbacks all use mPlayer. play() opens the stream only from
 * PREPARED, and the player's callbacks then move state through PLAYING and LOADING; stop, error or
 * completion return it to PREPARED, and release drops it to INIT. Phone, video-call and network
 * events arrive through EventBus and can stop playback and later restart it through play(). A wake
 * lock is held from play() until playback stops, fails or completes, and on start the view or
 * surface is resized to fit the video's shape.
 */
package com.youku.laifeng.playerwidget.controller;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.PowerManager;
import android.text.TextUtils;
import android.view.Surface;
import android.view.View;
import android.view.ViewGroup;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.badoo.mobile.util.WeakHandler;
import com.youku.laifeng.baselib.event.AppEvents;
import com.youku.laifeng.baselib.event.room.LiveRoomEvents;
import com.youku.laifeng.baselib.utils.UIUtil;
import com.youku.laifeng.baseutil.networkevent.NetworkState;
import com.youku.laifeng.baseutil.networkevent.event.NetworkChangeEvent;
import com.youku.laifeng.baseutil.utils.LogUtil;
import com.youku.laifeng.lib.diff.service.player.IPlayerCore;
import com.youku.laifeng.lib.diff.service.player.IPlayerListener;
import com.youku.laifeng.playerwidget.monitor.VideoPlayerMonitor;
import com.youku.laifeng.playerwidget.utils.PlayerUtils;
import com.youku.laifeng.playerwidget.view.PlayerView;
import com.youku.laifeng.playerwidget.view.SurfaceListener;

import de.greenrobot.event.EventBus;

public class ReplayerController implements IPlayerListener, SurfaceListener {
    /**
     * Each method first asks the runtime hook about its own key; when support is reported, the
     * call goes through ipc$dispatch and the body below is skipped.
     */
    private static transient IpChange $ipChange;
    /**
     * Target frame size in pixels, written only by setOrientation and read by the layout methods.
     */
    private int frameHeight;
    private int frameWidth;
    /**
     * True between a ring event and the matching idle event; while set, play() defers instead of
     * opening the stream.
     */
    private boolean inCall;
    private boolean landscape;
    /**
     * Passed to openLog each time resetPlayer rebuilds the player.
     */
    private boolean logEnabled;
    private ControllerCallback mCallback;
    private Context mContext;
    private WeakHandler mHandler = new WeakHandler();
    private boolean mIsBackground;
    /**
     * Set when play() actually opens a stream and cleared by stop(); the event handlers stop
     * playback and mark a resume only when this is set.
     */
    private boolean mIsPlaying;
    private VideoPlayerMonitor mMonitor;
    private IPlayerCore mPlayer;
    private String mStreamUrl;
    private PowerManager.WakeLock mWakeLock;
    private boolean noNetwork;
    /**
     * Resume flags: play() sets one when it defers for that reason, and the matching event handler
     * clears it and calls play() again.
     */
    private boolean playAfterBackground;
    private boolean playAfterCall;
    private boolean playAfterNetwork;
    private State state;
    private PlayerView view;
    /**
     * Posted once, 100 ms after playback starts, to send fresh rate, bitrate and key-frame figures
     * to the monitor. It does not post itself again, and it does nothing if the player is no
     * longer playing by then.
     */
    private final Runnable statsRunnable = new Runnable() {
        private static transient IpChange $ipChange;

        @Override
        public void run() {
            if (AndroidInstantRuntime.support($ipChange, "33540")) {
                $ipChange.ipc$dispatch("33540", new Object[]{this});
            } else if (!ReplayerController.this.isPlaying()) {
            } else {
                // Drops any other pending copy of this runnable before it reports.
                ReplayerController.this.mHandler.removeCallbacks(ReplayerController.this.statsRunnable);
                ReplayerController.this.mMonitor.setLocation(ReplayerController.this.mPlayer.getFramesPerSecond(), ReplayerController.this.mPlayer.getBitRate(), ReplayerController.this.mPlayer.getAvgKeyFrameSize());
            }
        }
    };
    /**
     * Set by seekTo and cleared only by stop().
     */
    private boolean seeking = false;

    public void setPlayer(IPlayerCore player) {
        if (AndroidInstantRuntime.support($ipChange, "33613")) {
            $ipChange.ipc$dispatch("33613", new Object[]{this, player});
            return;
        }
        this.mPlayer = player;
        // Registers this controller for the player's start, loading, error and completion
        // callbacks, so those methods run only after this call.
        this.mPlayer.setListener(this);
    }

    public void setPlayerView(PlayerView playerView) {
        if (AndroidInstantRuntime.support($ipChange, "33617")) {
            $ipChange.ipc$dispatch("33617", new Object[]{this, playerView});
            return;
        }
        this.view = playerView;
        // The view reports surface creation here; onSurfaceCreated then hands the surface to
        // mPlayer.
        this.view.setSurfaceListener(this);
        this.mContext = playerView.getContext();
        // A new monitor is created on each call, so binding a second view discards earlier
        // statistics.
        this.mMonitor = new VideoPlayerMonitor(VideoPlayerMonitor.Type.REPLAY);
        this.mMonitor.setRenderRate(PlayerUtils.getScreenSize(this.mContext));
    }

    /**
     * Landscape uses the full screen width at a 16:9 height, for example 1080 wide gives 1080 * 9
     * / 16 = 607 after integer division. Portrait uses the full screen width and the full activity
     * height.
     */
    private void setOrientation(boolean isLandscape) {
        if (AndroidInstantRuntime.support($ipChange, "33628")) {
            $ipChange.ipc$dispatch("33628", new Object[]{this, Boolean.valueOf(isLandscape)});
            return;
        }
        this.landscape = isLandscape;
        int screenWidth = UIUtil.getScreenWidth(this.mContext);
        int fullActivityHeight = PlayerUtils.getFullActivityHeight(this.mContext);
        if (isLandscape) {
            setFrameSize(screenWidth, (screenWidth * 9) / 16);
        } else {
            setFrameSize(screenWidth, fullActivityHeight);
        }
    }

    public void setCallback(ControllerCallback controllerCallback) {
        if (AndroidInstantRuntime.support($ipChange, "33644")) {
            $ipChange.ipc$dispatch("33644", new Object[]{this, controllerCallback});
            return;
        }
        this.mCallback = controllerCallback;
    }

    public void setPlayUrl(String streamUrl) {
        if (AndroidInstantRuntime.support($ipChange, "33653")) {
            $ipChange.ipc$dispatch("33653", new Object[]{this, streamUrl});
            return;
        }
        this.mStreamUrl = streamUrl;
    }

    @SuppressLint({"InvalidWakeLockTag"})
    public void init() {
        if (AndroidInstantRuntime.support($ipChange, "33686")) {
            $ipChange.ipc$dispatch("33686", new Object[]{this});
            return;
        }
        EventBus.getDefault().register(this);
        // The wake lock is created here but held only between screenOn and screenOff.
        this.mWakeLock = ((PowerManager) this.mContext.getSystemService("power")).newWakeLock(536870922, "Video-Controller");
        this.state = State.PREPARED;
    }

    /**
     * The checks run in a fixed order: background, call, network, URL, state. Only the first three
     * record a resume flag, so an empty URL or a wrong state simply drops the request. For
     * example, if a call ends while there is still no network, play() sets playAfterNetwork and
     * waits for a network event.
     */
    public void play() {
        if (AndroidInstantRuntime.support($ipChange, "33690")) {
            $ipChange.ipc$dispatch("33690", new Object[]{this});
        } else if (this.mIsBackground) {
            LogUtil.d("Video-Controller", "App is in background, so do not play this time");
            this.playAfterBackground = true;
        } else if (this.inCall) {
            LogUtil.d("Video-Controller", "In calling, so do not play this time");
            this.playAfterCall = true;
        } else if (this.noNetwork) {
            LogUtil.d("Video-Controller", "No network, so do not play this time");
            this.playAfterNetwork = true;
        } else if (TextUtils.isEmpty(this.mStreamUrl)) {
            LogUtil.d("Video-Controller", "No stream url, so don't play this time.");
        } else if (this.state != State.PREPARED) {
            LogUtil.d("Video-Controller", "Player isn't in prepared state, so don't play this time");
        } else {
            this.mIsPlaying = true;
            this.state = State.OPENING;
            // Takes the wake lock before the stream opens, and each path that later returns state
            // to PREPARED calls screenOff.
            screenOn();
            ControllerCallback controllerCallback = this.mCallback;
            if (controllerCallback != null) {
                controllerCallback.onOpening();
            }
            LogUtil.d("Video-Controller", "Play at " + System.currentTimeMillis());
            this.state = State.OPENING;
            // Rebuilds the player on every play rather than reusing the previous session.
            resetPlayer(this.mStreamUrl);
        }
    }

    private void resetPlayer(String url) {
        if (AndroidInstantRuntime.support($ipChange, "33694")) {
            $ipChange.ipc$dispatch("33694", new Object[]{this, url});
            return;
        }
        // The player is reset, released and initialised again before the URL is set, so no state
        // from an earlier stream carries over.
        this.mPlayer.reset();
        this.mPlayer.release();
        this.mPlayer.init(true, false);
        this.mPlayer.openLog(this.logEnabled);
        prepareUrl(url);
    }

    private void prepareUrl(String url) {
        if (AndroidInstantRuntime.support($ipChange, "33713")) {
            $ipChange.ipc$dispatch("33713", new Object[]{this, url});
            return;
        }
        // The surface may not exist yet; in that case onSurfaceCreated attaches it once the view
        // creates it.
        Surface surface = this.view.getSurface();
        if (surface != null) {
            this.mPlayer.setSurface(surface);
        }
        this.mPlayer.setUrl(url);
        this.mPlayer.prepare();
        // The monitor records a play attempt here, before the player reports a start.
        this.mMonitor.onPlayState(VideoPlayerMonitor.PlayState.PLAY_PLAY);
    }

    /**
     * Removes every pending handler post, including statsRunnable. It also clears mIsPlaying and
     * seeking before the state check, so these reset even when nothing is playing.
     */
    public void stop() {
        if (AndroidInstantRuntime.support($ipChange, "33724")) {
            $ipChange.ipc$dispatch("33724", new Object[]{this});
            return;
        }
        LogUtil.d("Video-Controller", "Player Stop");
        this.mHandler.removeCallbacksAndMessages(null);
        this.mIsPlaying = false;
        this.seeking = false;
        State currentState = this.state;
        // From INIT or PREPARED there is no open stream, so the player and wake lock are left
        // alone.
        if (currentState == State.INIT || currentState == State.PREPARED) {
            LogUtil.d("Video-Controller", "Player isn't in playing, so needn't stop");
            return;
        }
        // Returns to PREPARED so that a later play() is accepted again.
        this.state = State.PREPARED;
        this.mPlayer.reset();
        this.mPlayer.release();
        screenOff();
        this.mMonitor.onPlayState(VideoPlayerMonitor.PlayState.PLAY_STOP);
    }

    /**
     * Runs only from PREPARED, so a playing controller must be stopped first. Afterwards state is
     * INIT, EventBus events stop arriving, and play() is refused until init is called again.
     */
    public void release() {
        if (AndroidInstantRuntime.support($ipChange, "33744")) {
            $ipChange.ipc$dispatch("33744", new Object[]{this});
            return;
        }
        LogUtil.d("Video-Controller", "Player Release");
        if (this.state != State.PREPARED) {
            LogUtil.d("Video-Controller", "Player isn't in prepared, so needn't release");
            return;
        }
        this.view.releaseSurface();
        this.mPlayer.release();
        EventBus.getDefault().unregister(this);
        // With the lock gone, screenOn and screenOff become no-ops.
        this.mWakeLock = null;
        this.state = State.INIT;
    }

    @Override
    public void onPlayerStart() {
        if (AndroidInstantRuntime.support($ipChange, "33747")) {
            $ipChange.ipc$dispatch("33747", new Object[]{this});
            return;
        }
        LogUtil.d("Video-Controller", "Video start at " + System.currentTimeMillis());
        int videoWidth = this.mPlayer.getVideoWidth();
        int videoHeight = this.mPlayer.getVideoHeight();
        boolean isLandscape = true;
        // Only a strictly wider video counts as landscape, so a square 720x720 video is laid out
        // as portrait.
        if (videoWidth <= videoHeight) {
            isLandscape = false;
        }
        setOrientation(isLandscape);
        updateVideoLayout();
        this.state = State.PLAYING;
        ControllerCallback controllerCallback = this.mCallback;
        if (controllerCallback != null) {
            controllerCallback.onPlaying();
        }
        this.mMonitor.setVideoSize(videoWidth, videoHeight);
        this.mMonitor.setDuration(this.mPlayer.getDuration());
        this.mMonitor.setLocation(this.mPlayer.getFramesPerSecond(), this.mPlayer.getBitRate(), this.mPlayer.getAvgKeyFrameSize());
        // A second statistics sample is taken 100 ms after start, once the player has had time to
        // measure.
        this.mHandler.postDelayed(this.statsRunnable, 100);
        this.mMonitor.onPlayState(VideoPlayerMonitor.PlayState.PLAY_START);
    }

    /**
     * Resizes the view for landscape or crops the surface for portrait. It then passes the frame's
     * aspect ratio and a crop mode to the player, centred at 0.5, 0.5.
     */
    private void updateVideoLayout() {
        int videoWidth;
        int videoHeight;
        if (AndroidInstantRuntime.support($ipChange, "33761")) {
            $ipChange.ipc$dispatch("33761", new Object[]{this});
            return;
        }
        IPlayerCore iPlayerCore = this.mPlayer;
        if (iPlayerCore != null) {
            videoWidth = iPlayerCore.getVideoWidth();
            videoHeight = this.mPlayer.getVideoHeight();
        } else {
            // Placeholders used only in the log line; when there is no player, the aspect-ratio
            // and crop-mode calls below are skipped.
            videoWidth = -1;
            videoHeight = -1;
        }
        if (this.landscape) {
            setViewSize();
        } else {
            fitPortraitSurface();
        }
        // Float division, for example a 1080x607 frame gives about 1.779.
        float frameRatio = (float) this.frameWidth / this.frameHeight;
        IPlayerCore player = this.mPlayer;
        if (player != null) {
            player.setLayoutAspectRatio(frameRatio);
            LogUtil.d("Video-Controller", "transPlayer setLayoutAspectRatio videoSize: " + videoWidth + ", " + videoHeight + ", v= " + frameRatio + ", " + this.mPlayer.getType());
            float videoRatio = (float) videoWidth / videoHeight;
            // Wider-than-tall video uses mode 2, anything else mode 1. For example, 1280x720 gives
            // a ratio of 1.78 and mode 2, while 720x1280 gives 0.5625 and mode 1.
            int cutMode = 1;
            if (videoRatio > 1.0f) {
                cutMode = 2;
            }
            this.mPlayer.setVideoCutMode(cutMode, 0.5f, 0.5f);
            LogUtil.d("Video-Controller", "transPlayer setVideoCutMode mode= " + cutMode + ", v= " + videoRatio + ", " + this.mPlayer.getType());
        }
    }

    /**
     * Landscape path: the whole player view takes the frame size computed by setOrientation.
     */
    private void setViewSize() {
        if (AndroidInstantRuntime.support($ipChange, "33772")) {
            $ipChange.ipc$dispatch("33772", new Object[]{this});
            return;
        }
        View view = (View) this.view;
        ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
        layoutParams.width = this.frameWidth;
        layoutParams.height = this.frameHeight;
        LogUtil.i("Video-Controller", "transVideoView width = " + layoutParams.width);
        LogUtil.i("Video-Controller", "transVideoView height = " + layoutParams.height);
        LogUtil.i("Video-Controller", "transVideoView end-------------------");
        view.setLayoutParams(layoutParams);
    }

    // Scales the surface to cover the frame and centres the overflow with negative margins.
    private void fitPortraitSurface() {
        if (!AndroidInstantRuntime.support($ipChange, "33785")) {
            View surfaceView = this.view.getSurfaceView();
            ViewGroup.MarginLayoutParams marginLayoutParams = (ViewGroup.MarginLayoutParams) surfaceView.getLayoutParams();
            // Each ratio is the scale that would make that dimension fill the frame; the larger
            // one is applied so the video covers the frame.
            float widthRatio = (float) this.frameWidth / getVideoWidth();
            float heightRatio = (float) this.frameHeight / getVideoHeight();
            LogUtil.v("Video-Controller", "initPortraitFullSurfaceView widthRatio = " + widthRatio);
            LogUtil.v("Video-Controller", "initPortraitFullSurfaceView heightRatio = " + heightRatio);
            int leftMargin = 0;
            int topMargin;
            if (widthRatio == heightRatio) {
                marginLayoutParams.width = this.frameWidth;
                marginLayoutParams.height = this.frameHeight;
                topMargin = 0;
            } else if (widthRatio > heightRatio) {
                int scaledHeight = (int) (getVideoHeight() * widthRatio);
                marginLayoutParams.width = this.frameWidth;
                marginLayoutParams.height = scaledHeight;
                topMargin = -(scaledHeight - this.frameHeight) / 2;
            } else {
                int scaledWidth = marginLayoutParams.width = (int) (getVideoWidth() * heightRatio);
                marginLayoutParams.height = this.frameHeight;
                leftMargin = -(scaledWidth - this.frameWidth) / 2;
                topMargin = 0;
            }
            marginLayoutParams.leftMargin = leftMargin;
            marginLayoutParams.topMargin = topMargin;
            LogUtil.i("Video-Controller", "initPortraitFullSurfaceView frameWidth = " + this.frameWidth);
            LogUtil.i("Video-Controller", "initPortraitFullSurfaceView frameHeight = " + this.frameHeight);
            LogUtil.i("Video-Controller", "initPortraitFullSurfaceView svWidth = " + marginLayoutParams.width);
            LogUtil.i("Video-Controller", "initPortraitFullSurfaceView svHeight = " + marginLayoutParams.height);
            LogUtil.i("Video-Controller", "initPortraitFullSurfaceView topMargin = " + marginLayoutParams.topMargin);
            LogUtil.i("Video-Controller", "initPortraitFullSurfaceView leftMargin = " + marginLayoutParams.leftMargin);
            LogUtil.i("Video-Controller", "initPortraitFullSurfaceView end-------------------");
            surfaceView.setLayoutParams(marginLayoutParams);
        } else {
            $ipChange.ipc$dispatch("33785", new Object[]{this});
        }
    }

    private void setFrameSize(int width, int height) {
        if (AndroidInstantRuntime.support($ipChange, "33798")) {
            $ipChange.ipc$dispatch("33798", new Object[]{this, Integer.valueOf(width), Integer.valueOf(height)});
            return;
        }
        this.frameWidth = width;
        this.frameHeight = height;
    }

    @Override
    public void onPlayerLoading() {
        if (AndroidInstantRuntime.support($ipChange, "33825")) {
            $ipChange.ipc$dispatch("33825", new Object[]{this});
        } else if (this.state == State.PLAYING) {
            LogUtil.d("Video-Controller", "Player start loading");
            this.state = State.LOADING;
            ControllerCallback controllerCallback = this.mCallback;
            if (controllerCallback != null) {
                controllerCallback.onLoading();
            }
            this.mMonitor.onPlayState(VideoPlayerMonitor.PlayState.LOADING_START);
        }
    }

    @Override
    public void onPlayerEndLoading() {
        if (AndroidInstantRuntime.support($ipChange, "33841")) {
            $ipChange.ipc$dispatch("33841", new Object[]{this});
        } else if (this.state == State.LOADING) {
            LogUtil.d("Video-Controller", "Player end loading");
            this.state = State.PLAYING;
            ControllerCallback controllerCallback = this.mCallback;
            if (controllerCallback != null) {
                controllerCallback.onEndLoading();
            }
            this.mMonitor.onPlayState(VideoPlayerMonitor.PlayState.LOADING_STOP);
        }
    }

    @Override
    public void onPlayerError(int errorCode) {
        if (AndroidInstantRuntime.support($ipChange, "33849")) {
            $ipChange.ipc$dispatch("33849", new Object[]{this, Integer.valueOf(errorCode)});
            return;
        }
        LogUtil.d("Video-Controller", "Player error");
        ControllerCallback controllerCallback = this.mCallback;
        if (controllerCallback != null) {
            controllerCallback.onError();
        }
        this.state = State.PREPARED;
        screenOff();
        this.mMonitor.onPlayState(VideoPlayerMonitor.PlayState.PLAY_ERROR);
    }

    @Override
    public void onPlayerComplete() {
        if (AndroidInstantRuntime.support($ipChange, "33866")) {
            $ipChange.ipc$dispatch("33866", new Object[]{this});
            return;
        }
        LogUtil.d("Video-Controller", "Player complete");
        ControllerCallback controllerCallback = this.mCallback;
        if (controllerCallback != null) {
            controllerCallback.onComplete();
        }
        this.state = State.PREPARED;
        screenOff();
        this.mMonitor.onPlayState(VideoPlayerMonitor.PlayState.PLAY_STOP);
    }

    @Override
    public void onRotationChange(long rotation) {
        if (AndroidInstantRuntime.support($ipChange, "33876")) {
            $ipChange.ipc$dispatch("33876", new Object[]{this, Long.valueOf(rotation)});
        }
    }

    @Override
    public void onFarAecProcess(byte[] data, int length) {
        if (AndroidInstantRuntime.support($ipChange, "34301")) {
            $ipChange.ipc$dispatch("34301", new Object[]{this, data, Integer.valueOf(length)});
        }
    }

    @Override
    public void onSurfaceChanged(int width, int height) {
        if (AndroidInstantRuntime.support($ipChange, "34007")) {
            $ipChange.ipc$dispatch("34007", new Object[]{this, Integer.valueOf(width), Integer.valueOf(height)});
        }
    }

    @Override
    public void onPlayListBack(String workStatus) {
        if (AndroidInstantRuntime.support($ipChange, "34279")) {
            $ipChange.ipc$dispatch("34279", new Object[]{this, workStatus});
        }
    }

    @Override
    public void onPlayerStreamExpired(String workId, String userId) {
        if (AndroidInstantRuntime.support($ipChange, "34290")) {
            $ipChange.ipc$dispatch("34290", new Object[]{this, workId, userId});
        }
    }

    @Override
    public void onSurfaceCreated(Surface surface) {
        if (AndroidInstantRuntime.support($ipChange, "33916")) {
            $ipChange.ipc$dispatch("33916", new Object[]{this, surface});
            return;
        }
        this.mPlayer.setSurface(surface);
    }

    @Override
    public void onSurfaceDestroyed() {
        if (AndroidInstantRuntime.support($ipChange, "33952")) {
            $ipChange.ipc$dispatch("33952", new Object[]{this});
        }
    }

    /**
     * The isHeld checks keep acquire and release balanced when they are called more than once.
     */
    private void screenOn() {
        if (AndroidInstantRuntime.support($ipChange, "34064")) {
            $ipChange.ipc$dispatch("34064", new Object[]{this});
            return;
        }
        PowerManager.WakeLock wakeLock = this.mWakeLock;
        if (wakeLock != null && !wakeLock.isHeld()) {
            this.mWakeLock.acquire();
        }
    }

    private void screenOff() {
        if (AndroidInstantRuntime.support($ipChange, "34068")) {
            $ipChange.ipc$dispatch("34068", new Object[]{this});
            return;
        }
        PowerManager.WakeLock wakeLock = this.mWakeLock;
        if (wakeLock != null && wakeLock.isHeld()) {
            this.mWakeLock.release();
        }
    }

    /**
     * These getters call mPlayer with no null check, unlike getVideoWidth and getVideoHeight,
     * which return 0 when no player is bound.
     */
    public long getDuration() {
        if (AndroidInstantRuntime.support($ipChange, "34088")) {
            return ((Long) $ipChange.ipc$dispatch("34088", new Object[]{this})).longValue();
        }
        return this.mPlayer.getDuration();
    }

    public long getCurrentPosition() {
        if (AndroidInstantRuntime.support($ipChange, "34111")) {
            return ((Long) $ipChange.ipc$dispatch("34111", new Object[]{this})).longValue();
        }
        return this.mPlayer.getCurrentPosition();
    }

    /**
     * Marks a seek as in progress; nothing here clears the flag when the seek ends, only stop()
     * does.
     */
    public void seekTo(long position) {
        if (AndroidInstantRuntime.support($ipChange, "34115")) {
            $ipChange.ipc$dispatch("34115", new Object[]{this, Long.valueOf(position)});
            return;
        }
        this.seeking = true;
        this.mPlayer.seekTo(position);
    }

    @Override
    public void onStuttering(long timestamp) {
        if (AndroidInstantRuntime.support($ipChange, "34305")) {
            $ipChange.ipc$dispatch("34305", new Object[]{this, Long.valueOf(timestamp)});
        }
    }

    /**
     * Pauses and resumes the player in place, with no state change and no handling of the wake
     * lock; only the monitor records PAUSE or RESUME.
     */
    public void pause() {
        if (AndroidInstantRuntime.support($ipChange, "34136")) {
            $ipChange.ipc$dispatch("34136", new Object[]{this});
            return;
        }
        this.mPlayer.pause();
        this.mMonitor.onPlayState(VideoPlayerMonitor.PlayState.PAUSE);
    }

    public void start() {
        if (AndroidInstantRuntime.support($ipChange, "34163")) {
            $ipChange.ipc$dispatch("34163", new Object[]{this});
            return;
        }
        this.mPlayer.start();
        this.mMonitor.onPlayState(VideoPlayerMonitor.PlayState.RESUME);
    }

    public boolean isPlaying() {
        if (AndroidInstantRuntime.support($ipChange, "34187")) {
            return ((Boolean) $ipChange.ipc$dispatch("34187", new Object[]{this})).booleanValue();
        }
        return this.mPlayer.isPlaying();
    }

    public long getPlayableDuration() {
        if (AndroidInstantRuntime.support($ipChange, "34214")) {
            return ((Long) $ipChange.ipc$dispatch("34214", new Object[]{this})).longValue();
        }
        return this.mPlayer.getPlayableDuration();
    }

    public boolean isSeeking() {
        if (AndroidInstantRuntime.support($ipChange, "34230")) {
            return ((Boolean) $ipChange.ipc$dispatch("34230", new Object[]{this})).booleanValue();
        }
        return this.seeking;
    }

    /**
     * On a ring, sets inCall and, if a stream is open, stops it and marks it for resume after the
     * call. On idle, clears inCall and calls play() if a resume was marked, and play() may still
     * defer for another reason.
     */
    public void onEventMainThread(LiveRoomEvents.PhoneCallEvent phoneCallEvent) {
        if (AndroidInstantRuntime.support($ipChange, "34233")) {
            $ipChange.ipc$dispatch("34233", new Object[]{this, phoneCallEvent});
            return;
        }
        LogUtil.d("Video-Controller", "Phone Event isCallingComing = " + phoneCallEvent.isCallingComing);
        if (phoneCallEvent.isCallingComing) {
            LogUtil.d("Video-Controller", "Phone ring");
            this.inCall = true;
            if (!this.mIsPlaying) {
                return;
            }
            this.playAfterCall = true;
            ControllerCallback controllerCallback = this.mCallback;
            if (controllerCallback != null) {
                controllerCallback.onInterrupt();
            }
            stop();
            return;
        }
        LogUtil.d("Video-Controller", "phone idle");
        this.inCall = false;
        if (this.playAfterCall) {
            this.playAfterCall = false;
            play();
        }
    }

    /**
     * Shares inCall and playAfterCall with the phone-call handler, so an idle event from either
     * source clears inCall even if the other is still ringing.
     */
    public void onEventMainThread(AppEvents.FaceTimeCallEvent faceTimeCallEvent) {
        if (AndroidInstantRuntime.support($ipChange, "34238")) {
            $ipChange.ipc$dispatch("34238", new Object[]{this, faceTimeCallEvent});
            return;
        }
        LogUtil.d("Video-Controller", "Face time Event isCallingComing = " + faceTimeCallEvent.isRing());
        if (faceTimeCallEvent.isRing()) {
            LogUtil.d("Video-Controller", "face time ring");
            this.inCall = true;
            if (!this.mIsPlaying) {
                return;
            }
            this.playAfterCall = true;
            ControllerCallback controllerCallback = this.mCallback;
            if (controllerCallback != null) {
                controllerCallback.onInterrupt();
            }
            stop();
            return;
        }
        LogUtil.d("Video-Controller", "face time idle");
        this.inCall = false;
        if (this.playAfterCall) {
            this.playAfterCall = false;
            play();
        }
    }

    /**
     * WIFI and MOBILE count as connected and resume a deferred play. Any other type counts as no
     * network and stops an open stream, marking it for resume.
     */
    public void onEventMainThread(NetworkChangeEvent event) {
        if (AndroidInstantRuntime.support($ipChange, "34258")) {
            $ipChange.ipc$dispatch("34258", new Object[]{this, event});
            return;
        }
        NetworkState.ConnectivityType type = event.getConnectivityType();
        if (type == NetworkState.ConnectivityType.WIFI) {
            LogUtil.d("Video-Controller", "Network WIFI");
            this.noNetwork = false;
            if (this.playAfterNetwork) {
                this.playAfterNetwork = false;
                play();
            }
        } else if (type == NetworkState.ConnectivityType.MOBILE) {
            LogUtil.d("Video-Controller", "Network Mobile");
            this.noNetwork = false;
            if (this.playAfterNetwork) {
                this.playAfterNetwork = false;
                play();
            }
        } else {
            LogUtil.d("Video-Controller", "Network None");
            this.noNetwork = true;
            if (!this.mIsPlaying) {
                return;
            }
            this.playAfterNetwork = true;
            ControllerCallback controllerCallback = this.mCallback;
            if (controllerCallback != null) {
                controllerCallback.onInterrupt();
            }
            stop();
        }
    }

    /**
     * Returns 0 when no player is bound; fitPortraitSurface divides by this value.
     */
    public int getVideoWidth() {
        if (AndroidInstantRuntime.support($ipChange, "34316")) {
            return ((Integer) $ipChange.ipc$dispatch("34316", new Object[]{this})).intValue();
        }
        IPlayerCore player = this.mPlayer;
        if (player != null) {
            return player.getVideoWidth();
        }
        return 0;
    }

    public int getVideoHeight() {
        if (AndroidInstantRuntime.support($ipChange, "34322")) {
            return ((Integer) $ipChange.ipc$dispatch("34322", new Object[]{this})).intValue();
        }
        IPlayerCore player = this.mPlayer;
        if (player != null) {
            return player.getVideoHeight();
        }
        return 0;
    }

    /**
     * Receives playback milestones: onOpening from play(), onPlaying from onPlayerStart, onLoading
     * and onEndLoading around buffering, onError and onComplete from the player, and onInterrupt
     * when a call or network loss stops playback.
     */
    public interface ControllerCallback {
        void onComplete();

        void onEndLoading();

        void onError();

        void onInterrupt();

        void onLoading();

        void onOpening();

        void onPlaying();
    }

    /**
     * play() moves PREPARED to OPENING and onPlayerStart sets PLAYING, while the loading callbacks
     * switch between PLAYING and LOADING. stop, error and completion return to PREPARED, and
     * release goes to INIT.
     */
    public enum State {
        INIT,
        PREPARED,
        OPENING,
        PLAYING,
        LOADING,
        PAUSE
    }
}

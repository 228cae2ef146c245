package com.youku.laifeng.player;

import android.content.Context;
import android.view.Surface;

import com.youku.laifeng.player.listener.PlayerCallback;
import com.youku.laifeng.player.listener.PlayerErrorListener;
import com.youku.laifeng.player.listener.PlayerListener;
import com.youku.laifeng.player.listener.PlayerLoadingListener;
import com.youku.laifeng.player.listener.PlayerProgressListener;
import com.youku.laifeng.player.listener.PlayerSeiListener;

/**
 * Stand-in for the live video player (its decoder is a native core that is not here). It keeps
 * the url, options, listeners and play state that the callers set; play() starts preparing the
 * stream, and with no core no frame, SEI data or error ever comes back.
 */
public class VideoPlayer {
    public static final int STATE_IDLE = 0;
    public static final int STATE_PREPARING = 1;
    public static final int STATE_PLAYING = 3;
    public static final int STATE_PAUSED = 4;
    public static final int STATE_STOPPED = 5;

    private final Context mContext;
    private final b_2 mPlayInfo = new b_2();
    private String mUrl;
    private boolean mMute;
    private boolean mAutoPlay;
    private int mVideoScalingMode;
    private Surface mSurface;
    private int mState = STATE_IDLE;
    private PlayerListener mPlayerListener;
    private PlayerErrorListener mErrorListener;
    private PlayerSeiListener mSeiListener;
    private PlayerCallback mCompletionListener;
    private boolean mLooping;
    private long mPosition;

    public VideoPlayer(Context context) {
        this.mContext = context;
    }

    public void setUrl(String url) {
        this.mUrl = url;
        this.mPlayInfo.url = url;
    }

    public String getUrl() {
        return mUrl;
    }

    public void setMute(boolean mute) {
        this.mMute = mute;
    }

    public void setAutoPlay(boolean autoPlay) {
        this.mAutoPlay = autoPlay;
    }

    public void setVideoScalingMode(int mode) {
        this.mVideoScalingMode = mode;
    }

    public void setSurface(Surface surface) {
        this.mSurface = surface;
    }

    public void surfaceChanged() {
    }

    public b_2 getPlayInfo() {
        return mPlayInfo;
    }

    /** The same play info, under the names the replay and short-video pages use. */
    public b_2 getPlayerInfo() {
        return mPlayInfo;
    }

    public b_2 getPlayerConfig() {
        return mPlayInfo;
    }

    public void setLooping(boolean looping) {
        this.mLooping = looping;
    }

    public void setPlayerCallback(PlayerCallback callback) {
        this.mCompletionListener = callback;
    }

    public void addCompletionListener(PlayerCallback callback) {
        this.mCompletionListener = callback;
    }

    public void addPreparedListener(PlayerListener listener) {
        this.mPlayerListener = listener;
    }

    public void addErrorListener(PlayerErrorListener listener) {
        this.mErrorListener = listener;
    }

    public void setPlayerListener(PlayerListener listener) {
        this.mPlayerListener = listener;
    }

    public void setErrorListener(PlayerErrorListener listener) {
        this.mErrorListener = listener;
    }

    public void setSeiListener(PlayerSeiListener listener) {
        this.mSeiListener = listener;
    }

    /** Starts preparing the url that was set; nothing happens without one. */
    public void play() {
        if (mUrl == null || mUrl.length() == 0) {
            return;
        }
        mPlayInfo.playTime = System.currentTimeMillis();
        mState = STATE_PREPARING;
    }

    /** Resumes a paused player. */
    public void start() {
        if (mState == STATE_PAUSED) {
            mState = STATE_PREPARING;
        }
    }

    /** Pauses a preparing or playing player; start() resumes it. */
    public void pause() {
        if (mState == STATE_PREPARING || mState == STATE_PLAYING) {
            mState = STATE_PAUSED;
        }
    }

    /** The position to play from; with no core, the position stays where it was set. */
    public void seekTo(long positionMs) {
        mPosition = positionMs < 0 ? 0 : positionMs;
    }

    public int getCurrentPosition() {
        return (int) mPosition;
    }

    /** The stream's length, which only the core knows: 0 here. */
    public long getDuration() {
        return 0;
    }

    public void stop() {
        mState = STATE_STOPPED;
    }

    public void release() {
        mState = STATE_IDLE;
        mSurface = null;
        mPlayerListener = null;
        mErrorListener = null;
        mSeiListener = null;
        mCompletionListener = null;
    }

    public boolean isPlaying() {
        return mState == STATE_PLAYING;
    }

    public int getState() {
        return mState;
    }

    /** room screens (issue 9): the replay's buffering and position listeners; with no core neither is ever told. */
    private PlayerLoadingListener mLoadingListener;
    private PlayerProgressListener mProgressListener;

    public void addLoadingListener(PlayerLoadingListener listener) {
        this.mLoadingListener = listener;
    }

    public void addProgressListener(PlayerProgressListener listener) {
        this.mProgressListener = listener;
    }
}

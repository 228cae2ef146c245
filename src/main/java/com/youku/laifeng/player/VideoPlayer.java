package com.youku.laifeng.player;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.view.Surface;

import com.youku.laifeng.player.listener.PlayerCallback;
import com.youku.laifeng.player.listener.PlayerErrorListener;
import com.youku.laifeng.player.listener.PlayerListener;
import com.youku.laifeng.player.listener.PlayerLoadingListener;
import com.youku.laifeng.player.listener.PlayerProgressListener;
import com.youku.laifeng.player.listener.PlayerSeiListener;

/**
 * Stand-in for the live video player (its decoder is a native core that is not here). It keeps
 * the url, options, listeners and play state that the callers set. play() opens the stream as the
 * core does, on a thread of its own: an http(s) or file stream that can be read is prepared (an
 * HLS playlist with its end tag, an MP4 or an FLV with its duration has that length, any other
 * stream is live, with none) and plays on the clock, to its end; one that cannot be read is an
 * error. Streams of other schemes (rtmp) need the core and stay preparing. No frame or SEI data
 * ever comes.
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
    /** The stream's length in ms (0: live or not known yet), and the uptime since which it plays from mPosition. */
    private long mDuration;
    private long mPlayingSince;
    private boolean mPrepared;
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private final Runnable mEnd = new Runnable() {
        @Override
        public void run() {
            onEnd();
        }
    };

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

    /** Opens the url that was set and prepares it; nothing happens without one. */
    public void play() {
        if (mUrl == null || mUrl.length() == 0) {
            return;
        }
        mHandler.removeCallbacks(mEnd);
        mPlayInfo.playTime = System.currentTimeMillis();
        mState = STATE_PREPARING;
        mPrepared = false;
        mPosition = 0;
        mDuration = 0;
        final String url = mUrl;
        if (!url.startsWith("http://") && !url.startsWith("https://") && !url.startsWith("file:") && !url.startsWith("/")) {
            return;
        }
        new Thread(new Runnable() {
            @Override
            public void run() {
                long length;
                try {
                    length = StreamLength.of(url);
                } catch (Exception e) {
                    final String message = String.valueOf(e.getMessage());
                    mHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            if (url.equals(mUrl) && mState != STATE_IDLE && mState != STATE_STOPPED && mErrorListener != null) {
                                mState = STATE_STOPPED;
                                mErrorListener.onError(-1, message);
                            }
                        }
                    });
                    return;
                }
                final long duration = length;
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        onPrepared(url, duration);
                    }
                });
            }
        }, "VideoPlayer").start();
    }

    private void onPrepared(String url, long duration) {
        if (!url.equals(mUrl) || mState == STATE_IDLE || mState == STATE_STOPPED || mPrepared) {
            return;
        }
        mPrepared = true;
        mDuration = duration;
        mPlayInfo.firstFrameTime = System.currentTimeMillis();
        if (mState == STATE_PREPARING) {
            mState = STATE_PLAYING;
            mPlayingSince = SystemClock.uptimeMillis();
            scheduleEnd();
        }
        if (mPlayerListener != null) {
            mPlayerListener.onPrepared();
        }
    }

    private void scheduleEnd() {
        mHandler.removeCallbacks(mEnd);
        if (mDuration > 0) {
            mHandler.postDelayed(mEnd, Math.max(0, mDuration - mPosition));
        }
    }

    private void onEnd() {
        if (mState != STATE_PLAYING) {
            return;
        }
        if (mLooping) {
            mPosition = 0;
            mPlayingSince = SystemClock.uptimeMillis();
            scheduleEnd();
            return;
        }
        mPosition = mDuration;
        mState = STATE_STOPPED;
        if (mCompletionListener != null) {
            mCompletionListener.onCompletion();
        }
    }

    /** Resumes a paused player. */
    public void start() {
        if (mState == STATE_PAUSED) {
            mState = mPrepared ? STATE_PLAYING : STATE_PREPARING;
            mPlayingSince = SystemClock.uptimeMillis();
            if (mPrepared) {
                scheduleEnd();
            }
        }
    }

    /** Pauses a preparing or playing player; start() resumes it. */
    public void pause() {
        if (mState == STATE_PREPARING || mState == STATE_PLAYING) {
            mPosition = getCurrentPosition();
            mState = STATE_PAUSED;
            mHandler.removeCallbacks(mEnd);
        }
    }

    /** The position to play from. */
    public void seekTo(long positionMs) {
        mPosition = positionMs < 0 ? 0 : mDuration > 0 ? Math.min(positionMs, mDuration) : positionMs;
        mPlayingSince = SystemClock.uptimeMillis();
        if (mState == STATE_PLAYING) {
            scheduleEnd();
        }
    }

    public int getCurrentPosition() {
        long position = mPosition + (mState == STATE_PLAYING ? SystemClock.uptimeMillis() - mPlayingSince : 0);
        return (int) (mDuration > 0 ? Math.min(position, mDuration) : position);
    }

    /** The stream's length once prepared; 0 for a live stream. */
    public long getDuration() {
        return mDuration;
    }

    public void stop() {
        mState = STATE_STOPPED;
        mHandler.removeCallbacks(mEnd);
    }

    public void release() {
        mState = STATE_IDLE;
        mHandler.removeCallbacks(mEnd);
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

    /** room screens: the replay's buffering and position listeners; with no core neither is ever told. */
    private PlayerLoadingListener mLoadingListener;
    private PlayerProgressListener mProgressListener;

    public void addLoadingListener(PlayerLoadingListener listener) {
        this.mLoadingListener = listener;
    }

    public void addProgressListener(PlayerProgressListener listener) {
        this.mProgressListener = listener;
    }
}

// Stand-in for ijkplayer (tv.danmaku.ijk.media:ijkplayer-java, not served; its decoder is native): keeps the
// player state that the project reads and reports prepare/complete to the listeners; no decoding, no frames. A stream
// from the network is prepared on a thread of its own from its head, as the VideoPlayer stand-in reads it (StreamLength:
// an HLS playlist with its end tag, an MP4 or an FLV with its duration has that length; any other stream, and one that
// does not answer, is live, with none); started, it plays on the clock to its end and reports its first frame's
// rendering (MEDIA_INFO_VIDEO_RENDERING_START) on the main thread, as the player does when the stream starts playing.
// A local file, whose frames and length only the native decoder reads, is prepared at once and reports none.
package tv.danmaku.ijk.media.player;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.view.Surface;

import com.youku.laifeng.player.StreamLength;

import java.util.HashMap;
import java.util.Map;

public class IjkMediaPlayer implements IMediaPlayer {
    public static final int IJK_LOG_DEBUG = 3;
    public static final int IJK_LOG_WARN = 5;
    public static final int IJK_LOG_SILENT = 8;
    // the overlay format RV32, as ijkplayer spells its four-character code
    public static final int SDL_FCC_RV32 = 0x32335652;

    public static final int OPT_CATEGORY_FORMAT = 1;
    public static final int OPT_CATEGORY_CODEC = 2;
    public static final int OPT_CATEGORY_SWS = 3;
    public static final int OPT_CATEGORY_PLAYER = 4;

    private final Map<String, Object> mOptions = new HashMap<>();
    private String mDataSource;
    private boolean mPrepared;
    private boolean mPlaying;
    private boolean mRendering;
    private boolean mLooping;
    private long mPosition;
    /** A network stream's length in ms (0: live), whether its position moves with the clock, and since when. */
    private long mDuration;
    private boolean mClocked;
    private long mPlayingSince;
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private final Runnable mEnd = new Runnable() {
        @Override
        public void run() {
            onEnd();
        }
    };
    private static int sLogLevel = IJK_LOG_SILENT;
    private float mLeftVolume = 1.0f;
    private float mRightVolume = 1.0f;
    private Surface mSurface;
    private OnPreparedListener mOnPreparedListener;
    private OnCompletionListener mOnCompletionListener;
    private OnInfoListener mOnInfoListener;
    private OnErrorListener mOnErrorListener;
    private OnNativeInvokeListener mOnNativeInvokeListener;

    public interface OnNativeInvokeListener {
        boolean onNativeInvoke(int what, Bundle args);
    }

    /** The native libraries are not here; nothing is loaded. */
    public static void loadLibrariesOnce(Object libLoader) {
    }

    public void setOption(int category, String name, long value) {
        mOptions.put(category + ":" + name, value);
    }

    public void setOption(int category, String name, String value) {
        mOptions.put(category + ":" + name, value);
    }

    public static void native_setLogLevel(int level) {
        sLogLevel = level;
    }

    public void setOnNativeInvokeListener(OnNativeInvokeListener listener) {
        mOnNativeInvokeListener = listener;
    }

    public void setVolume(float left, float right) {
        mLeftVolume = left;
        mRightVolume = right;
    }

    public void setLooping(boolean looping) {
        mLooping = looping;
    }

    public long getPlayableDuration() {
        return getCurrentPosition();
    }

    public float getVideoOutputFramesPerSecond() {
        return 0f;
    }

    public long getBitRate() {
        return 0L;
    }

    public long getAvgKeyFrameSize() {
        return 0L;
    }

    @Override
    public void setDataSource(String path) throws java.io.IOException {
        mDataSource = path;
    }

    /** An error (1, 0) without a data source; a local file is prepared at once, a network stream once its head is read. */
    @Override
    public void prepareAsync() {
        if (mDataSource == null) {
            if (mOnErrorListener != null) {
                mOnErrorListener.onError(this, 1, 0);
            }
            return;
        }
        final String source = mDataSource;
        mClocked = source.contains("://") && !source.startsWith("file:");
        if (!mClocked) {
            onPrepared(source, 0);
            return;
        }
        new Thread(new Runnable() {
            @Override
            public void run() {
                long length;
                try {
                    length = StreamLength.of(source);
                } catch (Exception e) {
                    length = 0;
                }
                final long duration = length;
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        onPrepared(source, duration);
                    }
                });
            }
        }, "IjkMediaPlayer").start();
    }

    private void onPrepared(String source, long duration) {
        if (!source.equals(mDataSource) || mPrepared) {
            return;
        }
        mPrepared = true;
        mDuration = duration;
        if (mOnPreparedListener != null) {
            mOnPreparedListener.onPrepared(this);
        }
    }

    private void scheduleEnd() {
        mHandler.removeCallbacks(mEnd);
        if (mClocked && mDuration > 0) {
            mHandler.postDelayed(mEnd, Math.max(0, mDuration - mPosition));
        }
    }

    private void onEnd() {
        if (!mPlaying) {
            return;
        }
        mPlayingSince = SystemClock.uptimeMillis();
        if (mLooping) {
            mPosition = 0;
            scheduleEnd();
            return;
        }
        mPosition = mDuration;
        mPlaying = false;
        if (mOnCompletionListener != null) {
            mOnCompletionListener.onCompletion(this);
        }
    }

    @Override
    public void start() {
        if (mPrepared) {
            if (!mPlaying) {
                mPlaying = true;
                mPlayingSince = SystemClock.uptimeMillis();
                scheduleEnd();
            }
            if (!mRendering && mClocked) {
                mRendering = true;
                final String source = mDataSource;
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (mPlaying && source.equals(mDataSource) && mOnInfoListener != null) {
                            mOnInfoListener.onInfo(IjkMediaPlayer.this, MEDIA_INFO_VIDEO_RENDERING_START, 0);
                        }
                    }
                });
            }
        }
    }

    @Override
    public void pause() {
        if (mPlaying) {
            mPosition = getCurrentPosition();
            mPlaying = false;
            mHandler.removeCallbacks(mEnd);
        }
    }

    @Override
    public void seekTo(long msec) {
        mPosition = msec < 0 ? 0 : mDuration > 0 ? Math.min(msec, mDuration) : msec;
        mPlayingSince = SystemClock.uptimeMillis();
        if (mPlaying) {
            scheduleEnd();
        }
    }

    @Override
    public void reset() {
        mDataSource = null;
        mPrepared = false;
        mPlaying = false;
        mRendering = false;
        mPosition = 0;
        mDuration = 0;
        mHandler.removeCallbacks(mEnd);
    }

    @Override
    public void release() {
        reset();
        mSurface = null;
    }

    @Override
    public boolean isPlaying() {
        return mPlaying;
    }

    @Override
    public int getVideoWidth() {
        return 0;
    }

    @Override
    public int getVideoHeight() {
        return 0;
    }

    @Override
    public long getDuration() {
        return mDuration;
    }

    @Override
    public long getCurrentPosition() {
        long position = mPosition + (mPlaying && mClocked ? SystemClock.uptimeMillis() - mPlayingSince : 0);
        return mDuration > 0 ? Math.min(position, mDuration) : position;
    }

    @Override
    public void setSurface(Surface surface) {
        mSurface = surface;
    }

    @Override
    public void setAudioStreamType(int streamType) {
    }

    @Override
    public void setScreenOnWhilePlaying(boolean screenOn) {
    }

    @Override
    public void setOnPreparedListener(OnPreparedListener listener) {
        mOnPreparedListener = listener;
    }

    @Override
    public void setOnCompletionListener(OnCompletionListener listener) {
        mOnCompletionListener = listener;
    }

    @Override
    public void setOnInfoListener(OnInfoListener listener) {
        mOnInfoListener = listener;
    }

    @Override
    public void setOnErrorListener(OnErrorListener listener) {
        mOnErrorListener = listener;
    }
}

// Stand-in for ijkplayer (tv.danmaku.ijk.media:ijkplayer-java, not served; its decoder is native): keeps the
// player state that the project reads and reports prepare/complete to the listeners; no decoding, no frames. A stream
// from the network (a live one, with no length) reports, once started after being prepared, its first frame's
// rendering (MEDIA_INFO_VIDEO_RENDERING_START) on the main thread, as the player does when the stream starts playing;
// a local file, whose frames and length only the native decoder reads, reports none.
package tv.danmaku.ijk.media.player;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.Surface;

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
    private int mLogLevel = IJK_LOG_SILENT;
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

    public void native_setLogLevel(int level) {
        mLogLevel = level;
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
        return mPosition;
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

    /** Prepared at once when a data source is set; an error (1, 0) otherwise. */
    @Override
    public void prepareAsync() {
        if (mDataSource == null) {
            if (mOnErrorListener != null) {
                mOnErrorListener.onError(this, 1, 0);
            }
            return;
        }
        mPrepared = true;
        if (mOnPreparedListener != null) {
            mOnPreparedListener.onPrepared(this);
        }
    }

    @Override
    public void start() {
        if (mPrepared) {
            mPlaying = true;
            if (!mRendering && mDataSource.contains("://") && !mDataSource.startsWith("file:")) {
                mRendering = true;
                final String source = mDataSource;
                new Handler(Looper.getMainLooper()).post(new Runnable() {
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
        mPlaying = false;
    }

    @Override
    public void seekTo(long msec) {
        mPosition = msec;
    }

    @Override
    public void reset() {
        mDataSource = null;
        mPrepared = false;
        mPlaying = false;
        mRendering = false;
        mPosition = 0;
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
        return 0L;
    }

    @Override
    public long getCurrentPosition() {
        return mPosition;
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

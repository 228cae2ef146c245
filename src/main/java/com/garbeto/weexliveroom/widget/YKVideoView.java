/*
 * Plays an FLV stream through ijkplayer inside a TextureView that fills the layout, and reports
 * playback and click events to one optional OnPlayerEventListener. Callers run init() to build a
 * fresh player, then setDataSource() and play(); both of those do nothing before init(). The
 * Surface comes from the TextureView callbacks. Either play() or onSurfaceTextureAvailable
 * attaches it, whichever runs later. On the first rendered frame the texture is resized to cover
 * the screen. Detaching from the window releases both player objects, so init() must run again
 * before the view is reused.
 */
package com.garbeto.weexliveroom.widget;

import android.content.Context;
import android.graphics.SurfaceTexture;
import android.media.AudioManager;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.Surface;
import android.view.TextureView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.youku.laifeng.baselib.utils.UIUtil;
import com.garbeto.weexLiveroomInterface.LiveRoomEngine;

import java.io.IOException;

import tv.danmaku.ijk.media.player.IMediaPlayer;
import tv.danmaku.ijk.media.player.IjkMediaPlayer;
import tv.danmaku.ijk.media.player.TextureMediaPlayer;

public class YKVideoView extends LinearLayout implements View.OnClickListener {
    /**
     * Property group under which getLivePlayer looks up its three runtime-tunable player options.
     */
    public static final String GROUP_NAME = "garbeto_android_player_dropto";
    private static final String TAG = "YKVideoView";
    private Context mContext;
    private TextureView mSurfaceView;
    /**
     * Screen size captured once in initView; resizeSurface fits the video against the screen, not
     * against this view's measured size.
     */
    private int mMaxWidth;
    private int mMaxHeight;
    /**
     * Raw player built by getLivePlayer. mCurrentPlayer wraps it, and getCurrentPosition reads
     * from it directly.
     */
    private IjkMediaPlayer mIjkMediaPlayer;
    /**
     * Video frame size, read from the player when rendering starts; resizeSurface divides the
     * screen size by these values.
     */
    private int mVideoWidth;
    private int mVideoHeight;
    /**
     * Surface over the TextureView's SurfaceTexture. It is null until the texture becomes
     * available and again after the texture is destroyed.
     */
    private Surface mSurface;

    private OnPlayerEventListener mListener;
    private TextureMediaPlayer mCurrentPlayer;

    public YKVideoView(Context context) {
        this(context, null);
    }

    public YKVideoView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public YKVideoView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContext = context;
        initView();
    }

    public void setEventListener(OnPlayerEventListener listener) {
        this.mListener = listener;
    }

    /**
     * The view is its own click listener, so a tap anywhere on it reaches onClick.
     */
    private void initView() {
        setOnClickListener(this);
        mSurfaceView = new TextureView(mContext);
        LinearLayout.LayoutParams layoutParams = new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        mSurfaceView.setLayoutParams(layoutParams);
        mSurfaceView.setSurfaceTextureListener(mSurfaceTextureListener);
        addView(mSurfaceView);
        mMaxWidth = UIUtil.getScreenWidth(mContext);
        mMaxHeight = UIUtil.getScreenHeight(mContext);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Interception is switched on at every attach, so touches stop at this layout and never
        // reach the TextureView child; this view handles them itself, which fires its click
        // listener.
        setIntercept(true);
    }

    private boolean intercept;

    public void setIntercept(boolean intercept) {
        this.intercept = intercept;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        return intercept ? true : super.onInterceptTouchEvent(ev);
    }

    /**
     * Forwards only to a player created by init(); before that the URL is ignored, and an
     * IOException is only printed.
     */
    public void setDataSource(String mUrl) {
        if (mCurrentPlayer != null) {
            try {
                mCurrentPlayer.setDataSource(mUrl);
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Releases any existing players and builds a new one that always requests hardware decoding.
     * Calling it again therefore starts over with a fresh player. The four listeners registered
     * here are the only route by which events reach mListener.
     */
    public void init() {
        if (mIjkMediaPlayer != null) {
            mIjkMediaPlayer.release();
        }
        if (mCurrentPlayer != null) {
            mCurrentPlayer.release();
        }
        mIjkMediaPlayer = getLivePlayer(true);
        mCurrentPlayer = new TextureMediaPlayer(mIjkMediaPlayer);
        mCurrentPlayer.setOnPreparedListener(mPreparedListener);
        mCurrentPlayer.setOnCompletionListener(mCompletionListener);
        mCurrentPlayer.setOnInfoListener(mInfoListener);
        mCurrentPlayer.setOnErrorListener(mErrorListener);
        mCurrentPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
        mCurrentPlayer.setScreenOnWhilePlaying(true);
    }

    public boolean isPlaying() {
        return mCurrentPlayer == null ? false : mCurrentPlayer.isPlaying();
    }

    /**
     * Attaches the Surface if the texture is already available, then starts asynchronous
     * preparation, after which onPrepared calls start(). If the texture is not ready yet,
     * onSurfaceTextureAvailable attaches the Surface later.
     */
    public void play() {
        if (mCurrentPlayer != null) {
            if (mSurface != null) {
                mCurrentPlayer.setSurface(mSurface);
            }
            mCurrentPlayer.prepareAsync();
        }
    }

    /**
     * Returns the player to its idle state but keeps it allocated, unlike release().
     */
    public void reset() {
        if (mCurrentPlayer != null) {
            mCurrentPlayer.reset();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Nulls both player fields, so afterwards play, setDataSource, reset and isPlaying do
        // nothing and getCurrentPosition returns -1 until init() runs again.
        release();
    }

    private void release() {
        if (mIjkMediaPlayer != null) {
            mIjkMediaPlayer.release();
            mIjkMediaPlayer = null;
        }
        if (mCurrentPlayer != null) {
            mCurrentPlayer.release();
            mCurrentPlayer = null;
        }

    }

    /**
     * Scales the texture so the video covers the whole screen with its aspect ratio kept, and
     * centers it with a negative margin so the overflow is cropped equally on both sides. Example:
     * a 1080x1920 screen and a 640x360 video give widthRatio 1.6875 and heightRatio about 5.333.
     * The smaller width ratio takes the second branch: width = 3413, height = 1920, leftMargin =
     * -(3413 - 1080) / 2 = -1166.
     */
    private void resizeSurface() {
        ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) mSurfaceView.getLayoutParams();
        float widthRatio = (float) mMaxWidth / (float) mVideoWidth;
        float heightRatio = (float) mMaxHeight / (float) mVideoHeight;
        int leftMargin = 0;
        int topMargin = 0;
        // Matching aspect ratios, so the video exactly fills the screen.
        if (widthRatio == heightRatio) {
            layoutParams.width = mMaxWidth;
            layoutParams.height = mMaxHeight;
        } else {
            // The video is relatively taller than the screen, so its width matches the screen and
            // the extra height is cropped evenly above and below.
            if (widthRatio > heightRatio) {
                int height = (int) ((float) mVideoHeight * widthRatio);
                layoutParams.width = mMaxWidth;
                layoutParams.height = height;
                topMargin = -(height - mMaxHeight) / 2;
            } else {
                int width = (int) ((float) mVideoWidth * heightRatio);
                layoutParams.width = width;
                layoutParams.height = mMaxHeight;
                leftMargin = -(width - mMaxWidth) / 2;
            }
            layoutParams.leftMargin = leftMargin;
            layoutParams.topMargin = topMargin;
            Log.i(TAG, "initSurfaceSize height = " + layoutParams.height);
            Log.i(TAG, "initSurfaceSize width = " + layoutParams.width);
            Log.i(TAG, "initSurfaceSize leftMargin = " + leftMargin);
            Log.i(TAG, "initSurfaceSize topMargin = " + topMargin);
            mSurfaceView.setLayoutParams(layoutParams);
        }
    }

    /**
     * Builds a raw ijkplayer configured for FLV input. hwdecode toggles MediaCodec decoding; frame
     * dropping is allowed, playback starts once preparation ends, and probing uses small size and
     * duration limits.
     */
    private IjkMediaPlayer getLivePlayer(boolean hwdecode) {
        IjkMediaPlayer ijkMediaPlayer = new IjkMediaPlayer();
        ijkMediaPlayer.setOption(IjkMediaPlayer.OPT_CATEGORY_PLAYER, "mediacodec", hwdecode ? 1 : 0);
        ijkMediaPlayer.setOption(IjkMediaPlayer.OPT_CATEGORY_PLAYER, "opensles", 0L);
        ijkMediaPlayer.setOption(IjkMediaPlayer.OPT_CATEGORY_PLAYER, "overlay-format", IjkMediaPlayer.SDL_FCC_RV32);
        ijkMediaPlayer.setOption(IjkMediaPlayer.OPT_CATEGORY_PLAYER, "framedrop", 1L);
        ijkMediaPlayer.setOption(IjkMediaPlayer.OPT_CATEGORY_PLAYER, "packet-buffering", 1L);
        ijkMediaPlayer.setOption(IjkMediaPlayer.OPT_CATEGORY_PLAYER, "start-on-prepared", 1L);
        ijkMediaPlayer.setOption(IjkMediaPlayer.OPT_CATEGORY_PLAYER, "sync-av-start", 0L);//控制播放器流程，是否先画面渲染，还是先声音播放
        ijkMediaPlayer.setOption(IjkMediaPlayer.OPT_CATEGORY_PLAYER, "iformat", "flv");

        // These three values come from the live room engine's property provider under GROUP_NAME,
        // with the given strings as defaults. The third is looked up under the key noTimeAdjust,
        // not under the option name.
        ijkMediaPlayer.setOption(IjkMediaPlayer.OPT_CATEGORY_PLAYER, "dropto", LiveRoomEngine.getInstance().getPropertyProvider().getProperty(GROUP_NAME, "dropto", "3000"));
        ijkMediaPlayer.setOption(IjkMediaPlayer.OPT_CATEGORY_PLAYER, "dropthreshold", LiveRoomEngine.getInstance().getPropertyProvider().getProperty(GROUP_NAME, "dropthreshold", "6000"));
        ijkMediaPlayer.setOption(IjkMediaPlayer.OPT_CATEGORY_PLAYER, "no-time-adjust", LiveRoomEngine.getInstance().getPropertyProvider().getProperty(GROUP_NAME, "noTimeAdjust", "1"));

        ijkMediaPlayer.setOption(IjkMediaPlayer.OPT_CATEGORY_FORMAT, "user-agent", "Lavf53.5.0");
        ijkMediaPlayer.setOption(IjkMediaPlayer.OPT_CATEGORY_FORMAT, "probesize", 3072L);
        ijkMediaPlayer.setOption(IjkMediaPlayer.OPT_CATEGORY_FORMAT, "analyzeduration", 100000L);
        ijkMediaPlayer.setOption(IjkMediaPlayer.OPT_CATEGORY_FORMAT, "flv_metadata", 1L);

        ijkMediaPlayer.setOption(IjkMediaPlayer.OPT_CATEGORY_CODEC, "skip_loop_filter", 0L);
        ijkMediaPlayer.setOption(IjkMediaPlayer.OPT_CATEGORY_CODEC, "skip_frame", 0L);
        ijkMediaPlayer.setOption(IjkMediaPlayer.OPT_CATEGORY_CODEC, "threads", 2L);
        ijkMediaPlayer.setOption(IjkMediaPlayer.OPT_CATEGORY_CODEC, "fflags", "low_delay");
        ijkMediaPlayer.setOption(IjkMediaPlayer.OPT_CATEGORY_SWS, "sws_flags", 4L);
        return ijkMediaPlayer;
    }

    /**
     * Calls start() once preparation finishes, on top of the start-on-prepared option set in
     * getLivePlayer.
     */
    private IMediaPlayer.OnPreparedListener mPreparedListener = new IMediaPlayer.OnPreparedListener() {
        @Override
        public void onPrepared(IMediaPlayer mp) {
            Log.d(TAG, "Player Prepared at " + System.currentTimeMillis());
            mp.start();
        }
    };
    private IMediaPlayer.OnCompletionListener mCompletionListener = new IMediaPlayer.OnCompletionListener() {
        public void onCompletion(IMediaPlayer player) {
            Log.d(TAG, "Player complete");
            if (mListener != null) {
                mListener.onPlayerComplete();
            }
        }
    };

    /**
     * The video size is only known at the first rendered frame, so the texture is resized there
     * before mListener receives onPlayerStart. Buffering start and end map to onPlayerLoading and
     * onPlayerEndLoading. Every info code, handled or not, returns true.
     */
    private IMediaPlayer.OnInfoListener mInfoListener = new IMediaPlayer.OnInfoListener() {
        public boolean onInfo(IMediaPlayer mp, int arg1, int arg2) {
            switch (arg1) {
                case IMediaPlayer.MEDIA_INFO_VIDEO_RENDERING_START:
                    Log.d(TAG, "MEDIA_INFO_VIDEO_RENDERING_START:");
                    mVideoWidth = mCurrentPlayer.getVideoWidth();
                    mVideoHeight = mCurrentPlayer.getVideoHeight();
                    resizeSurface();

                    if (mListener != null) {
                        mListener.onPlayerStart();
                    }
                    break;
                case IMediaPlayer.MEDIA_INFO_BUFFERING_START:
                    Log.d(TAG, "MEDIA_INFO_BUFFERING_START:");
                    if (mListener != null) {
                        mListener.onPlayerLoading();
                    }
                    break;
                case IMediaPlayer.MEDIA_INFO_BUFFERING_END:
                    Log.d(TAG, "MEDIA_INFO_BUFFERING_END:");
                    if (mListener != null) {
                        mListener.onPlayerEndLoading();
                    }
                    break;
            }
            return true;
        }
    };

    /**
     * Only logs the two error codes and notifies mListener; returning true reports the error as
     * handled.
     */
    private IMediaPlayer.OnErrorListener mErrorListener = new IMediaPlayer.OnErrorListener() {
        public boolean onError(IMediaPlayer mp, int framework_err, int impl_err) {
            Log.d(TAG, "Error: " + framework_err + "," + impl_err);
            if (mListener != null) {
                mListener.onPlayerError();
            }
            return true;
        }
    };

    @Override
    public void onClick(View v) {
        if (mListener != null) {
            mListener.onPlayerViewClick();
        }
    }

    /**
     * Keeps mSurface in step with the texture. It is created and attached when the texture becomes
     * available, and detached from the player and released when the texture is destroyed.
     * Returning true lets the TextureView release the SurfaceTexture itself.
     */
    private TextureView.SurfaceTextureListener mSurfaceTextureListener = new TextureView.SurfaceTextureListener() {
        @Override
        public void onSurfaceTextureAvailable(SurfaceTexture surface, int width, int height) {
            mSurface = new Surface(surface);
            if (mCurrentPlayer != null) {
                mCurrentPlayer.setSurface(mSurface);
            }
        }

        @Override
        public void onSurfaceTextureSizeChanged(SurfaceTexture surface, int width, int height) {

        }

        @Override
        public boolean onSurfaceTextureDestroyed(SurfaceTexture surface) {
            if (mCurrentPlayer != null) {
                mCurrentPlayer.setSurface(null);
            }
            if (mSurface != null) {
                mSurface.release();
                mSurface = null;
            }
            return true;
        }

        @Override
        public void onSurfaceTextureUpdated(SurfaceTexture surface) {

        }
    };

    /**
     * Reads from the raw player, not the wrapper. Both are set together by init() and cleared
     * together by release().
     */
    public long getCurrentPosition() {
        long currentPosition = -1; // 播放器未加载资源
        if (mIjkMediaPlayer != null) {
            currentPosition = mIjkMediaPlayer.getCurrentPosition();
        }
        return currentPosition;
    }

    /**
     * Events are delivered only while a listener is set. onPlayerViewClick comes from onClick, and
     * the others come from the player callbacks registered in init().
     */
    public interface OnPlayerEventListener {
        void onPlayerStart();

        void onPlayerError();

        void onPlayerLoading();

        void onPlayerEndLoading();

        void onPlayerComplete();

        void onPlayerViewClick();
    }
}

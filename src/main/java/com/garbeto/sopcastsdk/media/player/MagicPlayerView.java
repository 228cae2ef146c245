/*
 * Shows a video file on a TextureView sized from the video and its container, and drives a player
 * object that draws onto that view's surface. Playback starts once both a file path and a surface
 * exist: setDataSource and onSurfaceTextureAvailable each call preparePlayer when the other half
 * is already present, and surface destruction releases the player. preparePlayer replaces any
 * earlier player, sizing the texture first and then passing it the path, surface, view size, error
 * listener and the stored effect. A reverse player reports completion back here, which rebuilds
 * and restarts playback.
 */
package com.garbeto.sopcastsdk.media.player;

import android.content.Context;
import android.graphics.SurfaceTexture;
import android.util.AttributeSet;
import android.view.Surface;
import android.view.TextureView;
import android.widget.LinearLayout;

import com.garbeto.sopcastsdk.log.Logger2;
import com.garbeto.sopcastsdk.media.MediaInfo;
import com.garbeto.sopcastsdk.media.player.effect.RepeatEffect;
import com.garbeto.sopcastsdk.media.player.effect.SlowEffect;

/**
 * 支持变速倒放的播放器
 * 处理界面展示问题
 * 分两种模式：普通播放和倒放
 */
public class MagicPlayerView extends LinearLayout implements MagicReversePlayer.OnCompleteListener {

    private Context mContext;
    private TextureView textureView;
    private String mFilePath;
    private Surface mSurface;
    /**
     * Container size, taken from the first available surface and kept afterwards, because it is
     * only filled in while still zero.
     */
    private int mMaxWidth;
    private int mMaxHeight;
    private int mVideoWidth;
    private int mVideoHeight;
    /**
     * Texture size chosen by the last layout pass, handed to the player as its view size.
     */
    private int viewWidth;
    private int viewHeight;
    private OnErrorListener errorListener;
    /**
     * Chooses which player preparePlayer builds; both effect setters clear it.
     */
    private boolean reverse = false;
    private BasePlayer player;
    /**
     * Kept so that every rebuilt player gets the effect again; after either setter runs, at most
     * one of this and repeatEffect is non-null.
     */
    private SlowEffect slowEffect;
    private RepeatEffect repeatEffect;

    public MagicPlayerView(Context context) {
        this(context, null);
    }

    public MagicPlayerView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MagicPlayerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContext = context;
        initView();
    }

    private void initView() {
        textureView = new TextureView(mContext);
        LayoutParams textureViewParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        textureView.setLayoutParams(textureViewParams);
        textureView.setSurfaceTextureListener(surfaceTextureListener);
        addView(textureView);
    }

    /**
     * Reads the video dimensions up front so that layout can use them; without a surface yet,
     * playback waits for onSurfaceTextureAvailable.
     */
    public void setDataSource(String path) {
        mFilePath = path;
        MediaInfo mediaInfo = new MediaInfo(mFilePath);
        mVideoWidth = mediaInfo.getWidth();
        mVideoHeight = mediaInfo.getHeight();
        if (mSurface != null) {
            preparePlayer(reverse);
        }
    }

    /**
     * Synchronized with the destroy callback so a player is not built and released at the same
     * time.
     */
    private synchronized void preparePlayer(boolean reverse) {
        // Runs before setViewSize because it is what computes viewWidth and viewHeight.
        layoutVideo();
        // Only one player may own the surface, so the previous one is released before its
        // replacement is created.
        if (player != null) {
            player.release();
        }
        if (!reverse) {
            player = new MagicNormalPlayer();
        } else {
            player = new MagicReversePlayer();
            ((MagicReversePlayer)player).setCompleteListener(this);
        }
        player.setDataSource(mFilePath);
        player.setSurface(mSurface);
        player.setViewSize(viewWidth, viewHeight);
        if (errorListener != null) {
            player.setOnErrorListener(errorListener);
        }
        player.prepare();
        // Effects are applied after prepare and before start; a null field leaves the new player
        // with its own default.
        if (slowEffect != null) {
            player.setSlowEffect(slowEffect);
        }
        if (repeatEffect != null) {
            player.setRepeatEffect(repeatEffect);
        }
        player.start();
    }

    /**
     * Stored as well as forwarded, so players created later also get the listener.
     */
    public void setOnErrorListener(OnErrorListener listener) {
        errorListener = listener;
        if (player != null) {
            player.setOnErrorListener(errorListener);
        }
    }

    /**
     * A slow effect forces normal mode, rebuilding the player when it can, and clears any repeat
     * effect, so the two effects never stack.
     */
    public void setSlowEffect(SlowEffect slowEffect) {
        if (reverse) {
            if (mSurface != null && mFilePath != null) {
                preparePlayer(false);
            }
            reverse = false;
        }
        repeatEffect = null;
        this.slowEffect = slowEffect;
        if (player != null) {
            player.setSlowEffect(slowEffect);
        }
    }

    /**
     * Reads from the live player, so this returns null while no player exists, even if an effect
     * was stored.
     */
    public SlowEffect getSlowEffect() {
        if (player != null) {
            return player.getSlowEffect();
        }
        return null;
    }

    /**
     * Mirrors setSlowEffect: forces normal mode and drops the slow effect.
     */
    public void setRepeatEffect(RepeatEffect repeatEffect) {
        if (reverse) {
            if (mSurface != null && mFilePath != null) {
                preparePlayer(false);
            }
            reverse = false;
        }
        this.repeatEffect = repeatEffect;
        slowEffect = null;
        if (player != null) {
            player.setRepeatEffect(repeatEffect);
        }
    }

    public RepeatEffect getRepeatEffect() {
        if (player != null) {
            return player.getRepeatEffect();
        }
        return null;
    }

    private TextureView.SurfaceTextureListener surfaceTextureListener = new TextureView.SurfaceTextureListener() {
        @Override
        public void onSurfaceTextureAvailable(SurfaceTexture surface, int width, int height) {
            Logger2.d("MagicPlayerView", "-- onSurfaceTextureAvailable --");
            // Wraps the texture so players can render into it; released again in
            // onSurfaceTextureDestroyed.
            mSurface = new Surface(surface);

            if (mMaxWidth == 0) {
                mMaxWidth = width;
            }
            if (mMaxHeight == 0) {
                mMaxHeight = height;
            }

            if (mFilePath != null) {
                preparePlayer(reverse);
            }
        }

        @Override
        public boolean onSurfaceTextureDestroyed(SurfaceTexture surface) {
            Logger2.d("MagicPlayerView", "-- onSurfaceTextureDestroyed --");
            // Same lock as preparePlayer, so release cannot overlap a rebuild.
            synchronized (MagicPlayerView.this) {
                if (player != null) {
                    player.release();
                    player = null;
                }
            }
            if (mSurface != null) {
                mSurface.release();
            }
            mSurface = null;
            // True lets the TextureView release the SurfaceTexture itself now that the player and
            // Surface are gone.
            return true;
        }

        @Override
        public void onSurfaceTextureSizeChanged(SurfaceTexture surface, int width, int height) {

        }

        @Override
        public void onSurfaceTextureUpdated(SurfaceTexture surface) {

        }
    };

    /**
     * Fills the container and crops the overflow with negative margins. For example, a 1080x1800
     * container and a 720x1280 video give scales 1.5 and 1.40625; width wins, so the texture is
     * 1080x1920 with topMargin -60.
     */
    private void layoutPortraitVideo() {
        LayoutParams textureViewParams = (LayoutParams) textureView.getLayoutParams();
        float widthScale = (float)mMaxWidth / (float)mVideoWidth;
        float heightScale = (float)mMaxHeight /(float) mVideoHeight;
        int videoWidth, videoHeight;
        // The epsilon treats nearly equal scales as an exact aspect match.
        if (Math.abs(widthScale - heightScale) < 0.0000001) {
            textureViewParams.width = mMaxWidth;
            textureViewParams.height = mMaxHeight;
            textureViewParams.leftMargin = 0;
            textureViewParams.topMargin = 0;
        } else if (widthScale > heightScale) {
            videoWidth = mMaxWidth;
            videoHeight = (int) (mVideoHeight * widthScale);
            textureViewParams.width = videoWidth;
            textureViewParams.height = videoHeight;
            textureViewParams.leftMargin = 0;
            textureViewParams.topMargin = -(videoHeight - mMaxHeight ) / 2;
        } else {
            videoWidth = (int) (mVideoWidth * heightScale);
            videoHeight = mMaxHeight;
            textureViewParams.width = videoWidth;
            textureViewParams.height = videoHeight;
            textureViewParams.leftMargin = -(videoWidth - mMaxWidth) / 2;
            textureViewParams.topMargin = 0;
        }
        viewWidth = textureViewParams.width;
        viewHeight = textureViewParams.height;
        textureView.setLayoutParams(textureViewParams);
    }

    /**
     * Fits the whole video and centres it with positive margins. For example, a 1080x1920
     * container and a 1920x1080 video give scales 0.5625 and about 1.78, so the texture is
     * 1080x607 with topMargin 656.
     */
    private void layoutLandscapeVideo() {
        LayoutParams textureViewParams =(LayoutParams) textureView.getLayoutParams();
        float widthScale = (float)mMaxWidth / (float)mVideoWidth;
        float heightScale = (float)mMaxHeight /(float) mVideoHeight;
        int videoWidth, videoHeight;
        if (Math.abs(widthScale - heightScale) < 0.0000001) {
            textureViewParams.width = mMaxWidth;
            textureViewParams.height = mMaxHeight;
            textureViewParams.leftMargin = 0;
            textureViewParams.topMargin = 0;
        } else if (widthScale > heightScale) {
            videoWidth = (int) (mVideoWidth * heightScale);
            videoHeight = mMaxHeight;
            textureViewParams.width = videoWidth;
            textureViewParams.height = videoHeight;
            textureViewParams.leftMargin = (mMaxWidth - videoWidth) / 2;
            textureViewParams.topMargin = 0;
        } else {
            videoWidth = mMaxWidth;
            videoHeight = (int) (mVideoHeight * widthScale);
            textureViewParams.width = videoWidth;
            textureViewParams.height = videoHeight;
            textureViewParams.leftMargin = 0;
            textureViewParams.topMargin = (mMaxHeight - videoHeight) / 2;
        }
        viewWidth = textureViewParams.width;
        viewHeight = textureViewParams.height;
        textureView.setLayoutParams(textureViewParams);
    }

    private void layoutVideo() {
        // Only strictly taller-than-wide videos crop; square ones take the fitting path.
        if (mVideoHeight > mVideoWidth) {
            layoutPortraitVideo();
        } else {
            layoutLandscapeVideo();
        }
    }

    @Override
    public void onComplete() {
        // Posted to the view's thread so the player is rebuilt there rather than on whatever
        // thread reported completion; the rebuild restarts playback from scratch.
        post(new Runnable() {
            @Override
            public void run() {
                preparePlayer(reverse);
            }
        });
    }
}

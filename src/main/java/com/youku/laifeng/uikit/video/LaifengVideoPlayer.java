/*
 * Wraps one MediaPlayer that draws into this view's SurfaceTexture. The player and the surface can
 * appear in either order: getPlayer hands an existing surface to a new player, and
 * onSurfaceTextureAvailable hands a new surface to an existing player. Each setDataSource call
 * reuses the player after resetting it, and setLooping, prepare and start act only once
 * setDataSource has made a player. Video size changes, view size changes and setScalableType all
 * go through applyScale, and detaching releases the player.
 */
package com.youku.laifeng.uikit.video;

import android.content.Context;
import android.graphics.Matrix;
import android.graphics.SurfaceTexture;
import android.media.MediaPlayer;
import android.util.AttributeSet;
import android.view.Surface;
import android.view.TextureView;

import java.io.IOException;

/**
 * Plays a video from a URL or path in a TextureView. setDataSource, then prepare with a listener
 * that is told when playback can start; the video is scaled by the scalable type.
 */
public class LaifengVideoPlayer extends TextureView implements TextureView.SurfaceTextureListener {
    private MediaPlayer mMediaPlayer;
    private LaifengVideoScaleType mScaleType;
    private Surface mSurface;

    public LaifengVideoPlayer(Context context) {
        this(context, null);
    }

    public LaifengVideoPlayer(Context context, AttributeSet attrs) {
        super(context, attrs);
        setSurfaceTextureListener(this);
    }

    private MediaPlayer getPlayer() {
        if (mMediaPlayer == null) {
            mMediaPlayer = new MediaPlayer();
            mMediaPlayer.setOnVideoSizeChangedListener(new MediaPlayer.OnVideoSizeChangedListener() {
                @Override
                public void onVideoSizeChanged(MediaPlayer mp, int width, int height) {
                    applyScale(width, height);
                }
            });
            if (mSurface != null) {
                mMediaPlayer.setSurface(mSurface);
            }
        } else {
            // Reset returns the player to its idle state, which setDataSource requires; a player
            // already prepared or playing would throw instead.
            mMediaPlayer.reset();
        }
        return mMediaPlayer;
    }

    public void setScalableType(LaifengVideoScaleType scaleType) {
        mScaleType = scaleType;
        if (mMediaPlayer != null) {
            applyScale(mMediaPlayer.getVideoWidth(), mMediaPlayer.getVideoHeight());
        }
    }

    public void setDataSource(String path) throws IOException {
        getPlayer().setDataSource(path);
    }

    public void setLooping(boolean looping) {
        if (mMediaPlayer != null) {
            mMediaPlayer.setLooping(looping);
        }
    }

    public void prepare(MediaPlayer.OnPreparedListener listener) {
        // Without setDataSource there is no player, the call does nothing and the listener is
        // never told.
        if (mMediaPlayer == null) {
            return;
        }
        mMediaPlayer.setOnPreparedListener(listener);
        // Asynchronous, so start() belongs in the listener, after preparation ends.
        mMediaPlayer.prepareAsync();
    }

    public void start() {
        if (mMediaPlayer != null) {
            mMediaPlayer.start();
        }
    }

    private void applyScale(int videoWidth, int videoHeight) {
        int viewWidth = getWidth();
        int viewHeight = getHeight();
        // Only CENTER_CROP changes the transform, and only once both video and view sizes are
        // known; otherwise the earlier transform stays.
        if (mScaleType != LaifengVideoScaleType.CENTER_CROP || videoWidth <= 0 || videoHeight <= 0
                || viewWidth <= 0 || viewHeight <= 0) {
            return;
        }
        // TextureView stretches the frame to its bounds; the matrix undoes that and enlarges to
        // cover. View 1080x1920, video 1920x1080: scale = max(0.5625, 1.778) = 1.778, scaleX =
        // 1920 * 1.778 / 1080 ≈ 3.16, scaleY = 1080 * 1.778 / 1920 = 1.0, about the centre, so the
        // height fits and the sides are cut off.
        float scale = Math.max((float) viewWidth / videoWidth, (float) viewHeight / videoHeight);
        float scaleX = videoWidth * scale / viewWidth;
        float scaleY = videoHeight * scale / viewHeight;
        Matrix matrix = new Matrix();
        matrix.setScale(scaleX, scaleY, viewWidth / 2f, viewHeight / 2f);
        setTransform(matrix);
    }

    @Override
    public void onSurfaceTextureAvailable(SurfaceTexture surfaceTexture, int width, int height) {
        // The player may not exist yet; getPlayer picks up mSurface when it makes one.
        mSurface = new Surface(surfaceTexture);
        if (mMediaPlayer != null) {
            mMediaPlayer.setSurface(mSurface);
        }
    }

    @Override
    public void onSurfaceTextureSizeChanged(SurfaceTexture surfaceTexture, int width, int height) {
        if (mMediaPlayer != null) {
            applyScale(mMediaPlayer.getVideoWidth(), mMediaPlayer.getVideoHeight());
        }
    }

    @Override
    public boolean onSurfaceTextureDestroyed(SurfaceTexture surfaceTexture) {
        if (mSurface != null) {
            mSurface.release();
            mSurface = null;
        }
        // Returning true lets the view release the SurfaceTexture itself.
        return true;
    }

    @Override
    public void onSurfaceTextureUpdated(SurfaceTexture surfaceTexture) {
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (mMediaPlayer != null) {
            // Nulled after release, so the next setDataSource makes a fresh player.
            mMediaPlayer.release();
            mMediaPlayer = null;
        }
    }
}

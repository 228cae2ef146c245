/*
 * Keeps the view's surface field in step with the texture view. Each available texture is wrapped
 * in a new Surface, which is attached to the player if one exists. When the texture is destroyed,
 * the player is detached before the surface is released.
 */
package com.youku.crazytogether.app.modules.player;

import android.graphics.SurfaceTexture;
import android.view.Surface;
import android.view.TextureView;

/** The texture view's surface goes to the player while it stands. */
final class SurfaceListener implements TextureView.SurfaceTextureListener {

    private final NormalVideoView view;

    SurfaceListener(NormalVideoView view) {
        this.view = view;
    }

    @Override
    public void onSurfaceTextureAvailable(SurfaceTexture texture, int width, int height) {
        view.surface = new Surface(texture);
        if (view.mediaPlayer != null) {
            view.mediaPlayer.setSurface(view.surface);
        }
    }

    @Override
    public void onSurfaceTextureSizeChanged(SurfaceTexture texture, int width, int height) {
    }

    @Override
    public boolean onSurfaceTextureDestroyed(SurfaceTexture texture) {
        // Detaching first means the player is never left holding a surface that has been released.
        if (view.mediaPlayer != null) {
            view.mediaPlayer.setSurface(null);
        }
        if (view.surface != null) {
            view.surface.release();
            view.surface = null;
        }
        // Returning true lets the texture view release the SurfaceTexture itself once this
        // returns.
        return true;
    }

    @Override
    public void onSurfaceTextureUpdated(SurfaceTexture texture) {
    }
}

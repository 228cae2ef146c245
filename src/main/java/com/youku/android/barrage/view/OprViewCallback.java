package com.youku.android.barrage.view;

import android.graphics.SurfaceTexture;
import android.view.SurfaceHolder;

/**
 * Told of the barrage views' drawing surface (the surface view's holder or the texture view's
 * texture) as it comes, changes and goes.
 */
public interface OprViewCallback {

    void surfaceCreated(SurfaceHolder holder);

    void surfaceChanged(SurfaceHolder holder, int format, int width, int height);

    void surfaceDestroyed(SurfaceHolder holder);

    void onSurfaceTextureAvailable(SurfaceTexture surface, int width, int height);

    void onSurfaceTextureSizeChanged(SurfaceTexture surface, int width, int height);

    void onSurfaceTextureDestroyed(SurfaceTexture surface);

    void onSurfaceTextureUpdated(SurfaceTexture surface);
}

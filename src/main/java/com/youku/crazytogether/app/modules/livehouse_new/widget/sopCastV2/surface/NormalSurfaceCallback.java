/*
 * Binds the shared CameraHolder singleton to this view's surface. When the surface is created, the
 * holder takes it, opens the camera if still in INIT, and starts the preview. When the surface is
 * destroyed, the camera is closed and the holder let go.
 */
package com.youku.crazytogether.app.modules.livehouse_new.widget.sopCastV2.surface;

import android.view.SurfaceHolder;

import com.youku.crazytogether.app.modules.livehouse_new.widget.sopCastV2.camera.CameraHolder;
import com.youku.crazytogether.app.modules.livehouse_new.widget.sopCastV2.camera.CameraHolder$State;

/**
 * The plain surface's life (in no file; written from NormalSurfaceView): the camera opens and previews on it, and is
 * given back with it.
 */
class NormalSurfaceCallback implements SurfaceHolder.Callback {
    private final NormalSurfaceView view;

    NormalSurfaceCallback(NormalSurfaceView view) {
        this.view = view;
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        CameraHolder camera = CameraHolder.getInstance();
        camera.setSurfaceHolder(holder);
        try {
            // A camera already past INIT is only previewed again, so it is never opened twice.
            if (camera.getState() == CameraHolder$State.INIT) {
                camera.openCamera();
            }
            camera.startPreview();
        } catch (Exception e) {
            // A failed open or preview is only printed, and the surface is left without a picture.
            e.printStackTrace();
        }
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        CameraHolder.getInstance().closeCamera();
        // Clearing it keeps the singleton from holding a surface that no longer exists.
        CameraHolder.getInstance().setSurfaceHolder(null);
    }
}

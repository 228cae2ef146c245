package com.youku.crazytogether.app.modules.livehouse_new.widget.sopCastV2.camera;

/**
 * Once the preview runs, fits the preview's view to the camera's picture (on the main thread).
 */
final class PreviewTask implements Runnable {

    private final CameraHolder holder;

    PreviewTask(CameraHolder holder) {
        this.holder = holder;
    }

    @Override
    public void run() {
        holder.updateSurfaceLayout();
    }
}

package com.youku.crazytogether.app.modules.livehouse_new.widget.videoView;

import android.view.SurfaceHolder;

/**
 * The view's surface: a new one is handed to the player that is open, a gone one is taken from it.
 */
final class SurfaceCallback implements SurfaceHolder.Callback {

    private final UVideoView view;

    SurfaceCallback(UVideoView view) {
        this.view = view;
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        view.surfaceHolder = holder;
        if (view.player != null) {
            view.player.setDisplay(holder);
        }
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        if (view.player != null) {
            view.player.setDisplay(null);
        }
    }
}

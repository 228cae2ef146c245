package com.youku.crazytogether.app.modules.livehouse_new.widget.sopCastV2.surface;

import com.youku.x264.X264Encoder;

/**
 * The rest of the plain surface's encoder stop (in no file; written from NormalSurfaceView): once the frames under
 * way have left it, the stopped encoder is released (not a newer one that a new upload made meanwhile).
 */
class DelayedStopRunnable implements Runnable {
    private final NormalSurfaceView view;
    private final X264Encoder encoder;

    DelayedStopRunnable(NormalSurfaceView view) {
        this.view = view;
        this.encoder = view.encoder;
    }

    @Override
    public void run() {
        encoder.release();
        if (view.encoder == encoder) {
            view.encoder = null;
        }
    }
}

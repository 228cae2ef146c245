package com.youku.crazytogether.app.modules.livehouse_new.widget.sopCastV2.surface;

import com.youku.crazytogether.app.modules.sopcast.util.Streamer;

/**
 * The plain surface's sender listener (in no file; written from NormalSurfaceView): a failed write on the upload
 * socket ends the upload there and tells the surface's listener.
 */
class DataSenderCallback implements Streamer.Listener {
    private final NormalSurfaceView view;

    DataSenderCallback(NormalSurfaceView view) {
        this.view = view;
    }

    @Override
    public void onError() {
        view.handler.post(new Runnable() {
            @Override
            public void run() {
                view.disconnectUpload();
            }
        });
    }
}

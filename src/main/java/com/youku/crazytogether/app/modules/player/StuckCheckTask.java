package com.youku.crazytogether.app.modules.player;

import android.text.TextUtils;

/**
 * A stall that has not ended in time reopens the stream; a reopen asks the mic's stream list again
 * (or, with no mic order, opens the stream that was given).
 */
final class StuckCheckTask implements Runnable {

    private final NormalVideoView view;

    StuckCheckTask(NormalVideoView view) {
        this.view = view;
    }

    @Override
    public void run() {
        if (view.state == NormalVideoView.State.LOADING) {
            view.reopenStream();
        } else if (view.state == NormalVideoView.State.REOPENING) {
            if (view.micInfo != null) {
                view.getStreamUrl();
            } else if (!TextUtils.isEmpty(view.streamUrl)) {
                view.startPlayer(view.streamUrl);
            }
        }
    }
}

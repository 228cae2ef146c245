package com.youku.crazytogether.app.modules.livehouse_new.widget.videoView;

import android.media.MediaPlayer;

/**
 * The player failed on the stream: the view connects again.
 */
final class ErrorListener implements MediaPlayer.OnErrorListener {

    private final UVideoView view;

    ErrorListener(UVideoView view) {
        this.view = view;
    }

    @Override
    public boolean onError(MediaPlayer mp, int what, int extra) {
        RetryRunnable.reconnect(view);
        return true;
    }
}

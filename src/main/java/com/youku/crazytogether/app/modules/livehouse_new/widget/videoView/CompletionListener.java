package com.youku.crazytogether.app.modules.livehouse_new.widget.videoView;

import android.media.MediaPlayer;

/**
 * A live stream that ends has broken: the view connects again.
 */
final class CompletionListener implements MediaPlayer.OnCompletionListener {

    private final UVideoView view;

    CompletionListener(UVideoView view) {
        this.view = view;
    }

    @Override
    public void onCompletion(MediaPlayer mp) {
        RetryRunnable.reconnect(view);
    }
}

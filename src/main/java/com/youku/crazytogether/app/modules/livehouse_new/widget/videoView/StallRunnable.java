package com.youku.crazytogether.app.modules.livehouse_new.widget.videoView;

/**
 * The stream stayed stalled (loading) too long: the view connects again.
 */
final class StallRunnable implements Runnable {

    private final UVideoView view;

    StallRunnable(UVideoView view) {
        this.view = view;
    }

    @Override
    public void run() {
        RetryRunnable.reconnect(view);
    }
}

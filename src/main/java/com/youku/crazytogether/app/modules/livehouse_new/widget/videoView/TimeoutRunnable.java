package com.youku.crazytogether.app.modules.livehouse_new.widget.videoView;

/**
 * The opened stream showed no picture in time: the view connects again.
 */
final class TimeoutRunnable implements Runnable {

    private final UVideoView view;

    TimeoutRunnable(UVideoView view) {
        this.view = view;
    }

    @Override
    public void run() {
        if (view.state != State.PLAYING && view.state != State.PAUSE) {
            RetryRunnable.reconnect(view);
        }
    }
}

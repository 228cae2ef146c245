package com.youku.crazytogether.app.modules.livehouse_new.widget.videoView;

/**
 * Asks the stream list again while the view is still connecting; {@link #reconnect} puts a playing view back to
 * connecting after its stream broke, and waits the retry delay of the attempt before asking.
 */
final class RetryRunnable implements Runnable {

    private final UVideoView view;

    RetryRunnable(UVideoView view) {
        this.view = view;
    }

    @Override
    public void run() {
        if (view.state == State.CONNECTING || view.state == State.RECONNECTING) {
            view.getStreamList();
        }
    }

    /** A failed request of the stream list or its address: try again after the delay of this attempt. */
    static void retry(UVideoView view) {
        view.retryCount++;
        view.scheduler.postDelayed(view.retryTask, view.getRetryDelay(view.retryCount));
    }

    /** The stream broke (error, end, stall or no start in time): the player goes and the stream is asked again. */
    static void reconnect(UVideoView view) {
        if (!view.isActive()) {
            return;
        }
        view.scheduler.removeCallbacks(view.timeoutTask);
        view.scheduler.removeCallbacks(view.stallTask);
        if (view.player != null) {
            view.player.release();
            view.player = null;
        }
        view.state = State.RECONNECTING;
        view.reconnectCount++;
        if (view.stateListener != null) {
            view.stateListener.onReconnecting();
        }
        view.scheduler.postDelayed(view.retryTask, view.getRetryDelay(view.reconnectCount));
    }
}

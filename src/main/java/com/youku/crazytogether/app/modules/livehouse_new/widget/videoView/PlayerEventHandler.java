package com.youku.crazytogether.app.modules.livehouse_new.widget.videoView;

import com.youku.uplayer.PlayerEventListener;

/**
 * A playing stream that stalls to load gets until the {@link StallRunnable} to go on.
 */
final class PlayerEventHandler implements PlayerEventListener {

    static final int STALL_TIMEOUT = 15000;

    private final UVideoView view;

    PlayerEventHandler(UVideoView view) {
        this.view = view;
    }

    @Override
    public void onStartLoading() {
        if (view.state == State.PLAYING) {
            view.stallCount++;
            view.scheduler.removeCallbacks(view.stallTask);
            view.scheduler.postDelayed(view.stallTask, STALL_TIMEOUT);
        }
    }

    @Override
    public void onEndLoading() {
        view.scheduler.removeCallbacks(view.stallTask);
    }
}

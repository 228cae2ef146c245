package com.youku.crazytogether.app.modules.livehouse_new.widget.videoView;

import com.youku.uplayer.PlayerInfoListener;

/**
 * The first frame shows: the view is playing, sized to the video, and its counts of failed tries start again.
 */
final class PlayerInfoHandler implements PlayerInfoListener {

    private final UVideoView view;

    PlayerInfoHandler(UVideoView view) {
        this.view = view;
    }

    @Override
    public void onRealVideoStart() {
        if (!view.isActive()) {
            return;
        }
        view.scheduler.removeCallbacks(view.timeoutTask);
        view.state = State.PLAYING;
        view.retryCount = 0;
        view.reconnectCount = 0;
        int width = view.getVideoWidth();
        int height = view.getVideoHeight();
        if (width > 0 && height > 0) {
            view.resizeSurface(width, height);
        }
        if (view.stateListener != null) {
            view.stateListener.onPlaying();
        }
    }
}

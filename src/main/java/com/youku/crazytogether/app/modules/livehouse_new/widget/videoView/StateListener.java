package com.youku.crazytogether.app.modules.livehouse_new.widget.videoView;

/**
 * The states that {@link UVideoView} goes through, told to its owner.
 */
public interface StateListener {

    void onConnecting();

    void onReconnecting();

    void onPlaying();
}

package com.youku.crazytogether.app.modules.livehouse_new.viewer.people;

import android.view.View;

import com.youku.crazytogether.app.modules.player.NormalVideoView;

/**
 * The player's states on the page: its loading shows while the stream connects, stalls, reopens or waits for the
 * anchor; once it plays, the loading, the room's cover and the page's loading view go.
 */
final class VideoStateListener implements NormalVideoView.PlayerStateListener {
    private final PeopleViewerFragment fragment;

    VideoStateListener(PeopleViewerFragment fragment) {
        this.fragment = fragment;
    }

    private void showLoading() {
        if (fragment.mVideoLoading != null) {
            fragment.mVideoLoading.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onConnecting() {
        showLoading();
    }

    @Override
    public void onMicInfoRetry(int retryCount) {
        showLoading();
    }

    @Override
    public void onPlaying() {
        if (fragment.mVideoLoading == null) {
            return;
        }
        fragment.mVideoLoading.setVisibility(View.GONE);
        fragment.mVideoMaskView.setVisibility(View.GONE);
        fragment.hideLoading();
        fragment.onVideoReady();
    }

    @Override
    public void onBuffering() {
        showLoading();
    }

    @Override
    public void onWaiting() {
        showLoading();
    }

    @Override
    public void onStreamRetry(int retryCount) {
        showLoading();
    }

    @Override
    public void onReopen(int reopenCount) {
        showLoading();
    }
}

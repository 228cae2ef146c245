package com.youku.crazytogether.app.modules.livehouse_new.viewer.people;

import android.view.View;

/**
 * The new room's cover (the last picture of the slide) stands over the video until it plays.
 */
final class ScheduleCoverTask implements Runnable {
    private final PeopleViewerFragment fragment;

    ScheduleCoverTask(PeopleViewerFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        if (fragment.mVideoMaskView != null && fragment.coverBitmap != null) {
            fragment.mVideoMaskView.setImageBitmap(fragment.coverBitmap);
            fragment.mVideoMaskView.setVisibility(View.VISIBLE);
        }
    }
}

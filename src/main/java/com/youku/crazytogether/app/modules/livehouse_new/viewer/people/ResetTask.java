package com.youku.crazytogether.app.modules.livehouse_new.viewer.people;

import com.nineoldandroids.view.ViewHelper;

/**
 * After a change of room the headers stand in their place again, for the new room's first slide.
 */
final class ResetTask implements Runnable {
    private final PeopleViewerFragment fragment;

    ResetTask(PeopleViewerFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        if (fragment.mWatcherView != null) {
            ViewHelper.setTranslationY(fragment.mWatcherView, 0);
        }
    }
}

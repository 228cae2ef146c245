package com.youku.crazytogether.app.modules.livehouse_new.viewer.people;

import com.nineoldandroids.view.ViewHelper;

/**
 * The headers have slid in: they stand exactly in place, which the next slide out checks.
 */
final class SlideInTask implements Runnable {
    private final PeopleViewerFragment fragment;

    SlideInTask(PeopleViewerFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        if (fragment.mWatcherView != null) {
            ViewHelper.setTranslationY(fragment.mWatcherView, 0);
        }
    }
}

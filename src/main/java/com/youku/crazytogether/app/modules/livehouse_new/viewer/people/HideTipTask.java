/*
 * Hides the fragment's tip layout when run.
 */
package com.youku.crazytogether.app.modules.livehouse_new.viewer.people;

import android.view.View;

/**
 * The praise tip goes after its five seconds.
 */
final class HideTipTask implements Runnable {
    private final PeopleViewerFragment fragment;

    HideTipTask(PeopleViewerFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        // A null tip layout turns the run into no action, so a late run finds nothing to hide.
        if (fragment.mTipLayout != null) {
            fragment.mTipLayout.setVisibility(View.GONE);
        }
    }
}

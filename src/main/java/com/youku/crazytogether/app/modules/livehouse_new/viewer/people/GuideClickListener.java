package com.youku.crazytogether.app.modules.livehouse_new.viewer.people;

import android.view.View;

/**
 * A tap on the sop guide (or the back key) puts it away.
 */
final class GuideClickListener implements View.OnClickListener {
    private final PeopleViewerFragment fragment;

    GuideClickListener(PeopleViewerFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        fragment.hideSopGuide();
    }
}

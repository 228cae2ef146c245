package com.youku.crazytogether.app.modules.livehouse_new.viewer.people;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

/**
 * The exit button of {@link PeopleViewerFragment}, bound by its view binder.
 */
final class ExitClickListener extends DebouncingOnClickListener {
    private final PeopleViewerFragment target;

    ExitClickListener(PeopleViewerFragment$$ViewBinder<?> binder, PeopleViewerFragment target) {
        this.target = target;
    }

    @Override
    public void doClick(View v) {
        target.ExitActivity();
    }
}

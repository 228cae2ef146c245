package com.youku.crazytogether.app.modules.livehouse_new.actor.people;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

/**
 * The exit button of {@link PeopleActorFragment}, bound by its view binder.
 */
final class ExitClickListener extends DebouncingOnClickListener {
    private final PeopleActorFragment target;

    ExitClickListener(PeopleActorFragment$$ViewBinder<?> binder, PeopleActorFragment target) {
        this.target = target;
    }

    @Override
    public void doClick(View v) {
        target.ExitActivity();
    }
}

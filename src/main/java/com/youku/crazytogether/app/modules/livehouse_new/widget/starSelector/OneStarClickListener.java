package com.youku.crazytogether.app.modules.livehouse_new.widget.starSelector;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

/**
 * The star button of {@link StarSelectorLayout} bound by its view binder.
 */
final class OneStarClickListener extends DebouncingOnClickListener {

    private final StarSelectorLayout target;

    OneStarClickListener(StarSelectorLayout$$ViewBinder<?> binder, StarSelectorLayout target) {
        this.target = target;
    }

    @Override
    public void doClick(View v) {
        target.starSomeClicked(v);
    }
}

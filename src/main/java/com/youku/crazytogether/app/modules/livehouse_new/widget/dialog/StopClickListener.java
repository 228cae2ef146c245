package com.youku.crazytogether.app.modules.livehouse_new.widget.dialog;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

/**
 * The stop button of {@link SopCastExceptionDialog}, bound by its view binder.
 */
final class StopClickListener extends DebouncingOnClickListener {

    private final SopCastExceptionDialog target;

    StopClickListener(SopCastExceptionDialog$$ViewBinder<?> binder, SopCastExceptionDialog target) {
        this.target = target;
    }

    @Override
    public void doClick(View v) {
        target.onClick(v);
    }
}

package com.youku.crazytogether.app.modules.livehouse_new.widget.dialog;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

/**
 * The continue button of {@link SopCastExceptionDialog}, bound by its view binder.
 */
final class ContinueClickListener extends DebouncingOnClickListener {

    private final SopCastExceptionDialog target;

    ContinueClickListener(SopCastExceptionDialog$$ViewBinder<?> binder, SopCastExceptionDialog target) {
        this.target = target;
    }

    @Override
    public void doClick(View v) {
        target.onClick(v);
    }
}

/*
 * Butter Knife's debouncing base calls doClick in place of onClick, so quick repeat taps on the
 * close button are dropped.
 */
package com.youku.crazytogether.app.modules.livehouse_new.widget.dialog;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

/**
 * The close button of {@link CheckPermissionDialogFragment}, bound by its view binder.
 */
final class CloseClickListener extends DebouncingOnClickListener {

    private final CheckPermissionDialogFragment target;

    CloseClickListener(CheckPermissionDialogFragment$$ViewBinder<?> binder, CheckPermissionDialogFragment target) {
        this.target = target;
    }

    @Override
    public void doClick(View v) {
        // All closing is left to the fragment's own closeDialog.
        target.closeDialog();
    }
}

package com.youku.crazytogether.app.modules.livehouse_new.widget.dialog;

import android.view.View;

/**
 * The confirm button of {@link AccountSecurityDialog}: closes the dialog and tells its callback,
 * which the one-argument constructor leaves unset.
 */
final class AccountSureListener implements View.OnClickListener {

    private final AccountSecurityDialog dialog;

    AccountSureListener(AccountSecurityDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
        if (dialog.callback != null) {
            dialog.callback.onConfirm();
        }
    }
}

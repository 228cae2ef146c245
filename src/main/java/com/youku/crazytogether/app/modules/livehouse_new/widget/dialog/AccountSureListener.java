package com.youku.crazytogether.app.modules.livehouse_new.widget.dialog;

import android.view.View;

/**
 * The confirm button of {@link AccountSecurityDialog}: closes it and answers its callback.
 */
class AccountSureListener implements View.OnClickListener {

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

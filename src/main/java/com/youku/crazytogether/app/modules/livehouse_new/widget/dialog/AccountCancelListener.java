/*
 * Dismisses its dialog and nothing else; unlike the confirm listener, it never calls the dialog's
 * callback.
 */
package com.youku.crazytogether.app.modules.livehouse_new.widget.dialog;

import android.view.View;

/**
 * The cancel button of {@link AccountSecurityDialog}: closes it.
 */
class AccountCancelListener implements View.OnClickListener {

    private final AccountSecurityDialog dialog;

    AccountCancelListener(AccountSecurityDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
    }
}

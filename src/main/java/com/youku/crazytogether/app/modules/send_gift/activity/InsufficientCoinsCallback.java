/*
 * Forwards the dialog's confirm tap to the activity's recharge flow, holding only the activity it
 * was built with.
 */
package com.youku.crazytogether.app.modules.send_gift.activity;

import com.youku.crazytogether.app.modules.livehouse_new.widget.dialog.AccountSecurityDialog;

/**
 * The "recharge" answer of the low-balance dialog of {@link SendGiftActivity2}.
 */
class InsufficientCoinsCallback implements AccountSecurityDialog.ConfirmCallback {

    private final SendGiftActivity2 activity;

    InsufficientCoinsCallback(SendGiftActivity2 activity) {
        this.activity = activity;
    }

    @Override
    public void onConfirm() {
        // This is the same entry point the count bar's charge button uses.
        activity.startRecharge();
    }
}

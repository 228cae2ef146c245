package com.youku.crazytogether.app.modules.sopcast.widget;

import android.content.DialogInterface;
import android.content.Intent;

/** The recharge offer's "去充值" (in no file; written from the vote tab's call): the recharge screen, by its action. */
class RechargeConfirmListener implements DialogInterface.OnClickListener {
    private final ViewTabVote view;

    RechargeConfirmListener(ViewTabVote view) {
        this.view = view;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        view.rechargeDialogShown = false;
        view.context.startActivity(new Intent("android.intent.action.garbeto.dorecharge"));
    }
}

package com.youku.crazytogether.app.modules.sopcast.widget;

import android.content.DialogInterface;

/** The recharge offer's "取消" (in no file; written from the vote tab's call). */
class RechargeCancelListener implements DialogInterface.OnClickListener {
    private final ViewTabVote view;

    RechargeCancelListener(ViewTabVote view) {
        this.view = view;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        view.rechargeDialogShown = false;
    }
}

package com.youku.crazytogether.app.modules.sopcast.widget;

import android.content.DialogInterface;

/** The recharge offer closed (in no file; written from the vote tab's call): the popup's count is cleared. */
class RechargeDismissListener implements DialogInterface.OnDismissListener {
    private final ViewTabVote view;

    RechargeDismissListener(ViewTabVote view) {
        this.view = view;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        view.rechargeDialogShown = false;
        view.voteNumberText.setText("");
    }
}

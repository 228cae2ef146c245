package com.youku.laifeng.liblivehouse.widget;

import android.view.View;

/** The purchase button buys a guard of the anchor (in no file; written from ActorInfoView's call). */
class PurchaseGuardianClickListener implements View.OnClickListener {
    private final ActorInfoView view;

    PurchaseGuardianClickListener(ActorInfoView view) {
        this.view = view;
    }

    @Override
    public void onClick(View v) {
        view.purchaseGuardian();
    }
}

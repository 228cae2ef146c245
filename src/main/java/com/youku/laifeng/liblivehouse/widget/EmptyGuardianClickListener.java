package com.youku.laifeng.liblivehouse.widget;

import android.view.View;

/** A tap on an empty guard seat buys it (in no file; written from ActorInfoView's call). */
class EmptyGuardianClickListener implements View.OnClickListener {
    private final ActorInfoView view;

    EmptyGuardianClickListener(ActorInfoView view) {
        this.view = view;
    }

    @Override
    public void onClick(View v) {
        view.purchaseGuardian();
    }
}

package com.youku.laifeng.liblivehouse.widget;

import android.view.View;

/** A tap on the anchor's info turns it over to the guards (in no file; written from ActorInfoView's call). */
class ActorInfoClickListener implements View.OnClickListener {
    private final ActorInfoView view;

    ActorInfoClickListener(ActorInfoView view) {
        this.view = view;
    }

    @Override
    public void onClick(View v) {
        view.animateIfVisible();
    }
}

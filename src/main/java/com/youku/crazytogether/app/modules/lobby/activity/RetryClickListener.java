package com.youku.crazytogether.app.modules.lobby.activity;

import android.view.View;

/** The original list's retry key: loads the list again (in no file; written from its call). */
class RetryClickListener implements View.OnClickListener {

    private final GarbetoOriginalActivity activity;

    RetryClickListener(GarbetoOriginalActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.loadData();
    }
}

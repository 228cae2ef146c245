package com.youku.crazytogether.app.modules.lobby.activity;

import android.app.Activity;
import android.view.View;

/** The back icon of the older lobby's screens' title bar: closes the screen (in no file; written from its call). */
class BackClickListener implements View.OnClickListener {

    private final Activity activity;

    BackClickListener(Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }
}

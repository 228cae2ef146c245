package com.youku.crazytogether.app.modules.login.activity;

import android.view.View;

/**
 * The cancel option of the register profile's avatar dialog: the avatar stays (the dialog closes itself).
 */
class CancelOptionListener implements View.OnClickListener {

    CancelOptionListener(RegisterInfoEditActivity_v2 activity) {
    }

    @Override
    public void onClick(View v) {
    }
}

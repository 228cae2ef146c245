package com.youku.crazytogether.app.modules.login.activity;

import android.view.View;

/**
 * The camera option of the register profile's avatar dialog: a new photo, to be cropped.
 */
class CaptureOptionListener implements View.OnClickListener {
    private final RegisterInfoEditActivity_v2 activity;

    CaptureOptionListener(RegisterInfoEditActivity_v2 activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.capturePhoto();
    }
}

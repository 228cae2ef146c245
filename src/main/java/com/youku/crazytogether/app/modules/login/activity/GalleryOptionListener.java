package com.youku.crazytogether.app.modules.login.activity;

import android.view.View;

/**
 * The album option of the register profile's avatar dialog: a picture from the album, to be cropped.
 */
class GalleryOptionListener implements View.OnClickListener {
    private final RegisterInfoEditActivity_v2 activity;

    GalleryOptionListener(RegisterInfoEditActivity_v2 activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.pickImageFromGallery();
    }
}

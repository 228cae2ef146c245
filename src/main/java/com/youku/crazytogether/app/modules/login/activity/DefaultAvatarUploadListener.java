package com.youku.crazytogether.app.modules.login.activity;

import com.youku.laifeng.libcuteroom.model.listener.OnUploadListener;

/**
 * The upload of the default avatar that the register profile sends on its own: the answered face shows; a refusal
 * leaves the page as it is.
 */
class DefaultAvatarUploadListener implements OnUploadListener {
    private final RegisterInfoEditActivity_v2 activity;

    DefaultAvatarUploadListener(RegisterInfoEditActivity_v2 activity) {
        this.activity = activity;
    }

    @Override
    public void onUploadComplition(String msg) {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                activity.refreshAvatar();
            }
        });
    }

    @Override
    public void onUploadError(String code, String msg) {
    }
}

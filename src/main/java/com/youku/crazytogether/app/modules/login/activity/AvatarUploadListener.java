package com.youku.crazytogether.app.modules.login.activity;

import com.youku.laifeng.baseutil.widget.dialog.WaitingProgressDialog;
import com.youku.laifeng.baseutil.widget.toast.ToastUtil;
import com.youku.laifeng.libcuteroom.model.listener.OnUploadListener;

/**
 * The upload of the avatar that the user cropped: the uploader keeps the answered face as the user's, and the page
 * shows it; a refusal shows the server's message.
 */
class AvatarUploadListener implements OnUploadListener {
    private final RegisterInfoEditActivity_v2 activity;

    AvatarUploadListener(RegisterInfoEditActivity_v2 activity) {
        this.activity = activity;
    }

    @Override
    public void onUploadComplition(String msg) {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                WaitingProgressDialog.close();
                activity.refreshAvatar();
            }
        });
    }

    @Override
    public void onUploadError(String code, final String msg) {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                WaitingProgressDialog.close();
                ToastUtil.showToast(activity, msg);
            }
        });
    }
}

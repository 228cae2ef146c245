package com.youku.laifeng.liblivehouse.control.dialog;

import android.view.View;

/**
 * The login guide's login button (in no file; written from NewInstallerGuideDialogLogin): the guide closes and
 * tells its room's callback that the user asked to sign in.
 */
class GuideLoginClickListener implements View.OnClickListener {

    private final NewInstallerGuideDialogLogin dialog;

    GuideLoginClickListener(NewInstallerGuideDialogLogin dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        dialog.dismiss();
        if (dialog.listener != null) {
            dialog.listener.onLogin();
        }
    }
}

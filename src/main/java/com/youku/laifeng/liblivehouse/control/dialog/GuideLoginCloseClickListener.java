package com.youku.laifeng.liblivehouse.control.dialog;

import android.view.View;

/**
 * The login guide's close button (in no file; written from NewInstallerGuideDialogLogin): the guide is
 * cancelled, which tells its handler (1003).
 */
class GuideLoginCloseClickListener implements View.OnClickListener {

    private final NewInstallerGuideDialogLogin dialog;

    GuideLoginCloseClickListener(NewInstallerGuideDialogLogin dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        dialog.cancel();
    }
}

package com.youku.laifeng.liblivehouse.control.dialog;

import android.view.View;

/**
 * The new user guide's close button (in no file; written from NewInstallerGuideDialog): the guide is
 * cancelled, which tells its handler (1003).
 */
class GuideCloseClickListener implements View.OnClickListener {

    private final NewInstallerGuideDialog dialog;

    GuideCloseClickListener(NewInstallerGuideDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        dialog.cancel();
    }
}

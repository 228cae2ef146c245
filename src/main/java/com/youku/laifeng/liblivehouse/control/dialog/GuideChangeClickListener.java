package com.youku.laifeng.liblivehouse.control.dialog;

import android.view.View;

/**
 * The new user guide's change button (in no file; written from NewInstallerGuideDialog): the guide is
 * cancelled, which tells its handler (1003); what else the tap asked for is in no file (the room's handler, the
 * guide's only listener, reads no other message of it).
 */
class GuideChangeClickListener implements View.OnClickListener {

    private final NewInstallerGuideDialog dialog;

    GuideChangeClickListener(NewInstallerGuideDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        dialog.cancel();
    }
}

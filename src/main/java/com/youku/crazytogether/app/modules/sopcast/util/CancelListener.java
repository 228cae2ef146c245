package com.youku.crazytogether.app.modules.sopcast.util;

import android.view.View;

/**
 * The confirmation's no (in no file; written from ChannelManagementUtil): the dialog closes, nothing is asked.
 */
class CancelListener implements View.OnClickListener {

    private final ChannelManagementUtil util;

    CancelListener(ChannelManagementUtil util) {
        this.util = util;
    }

    @Override
    public void onClick(View v) {
        util.menuShowing = true;
        util.confirmDialog.dismiss();
    }
}

package com.youku.crazytogether.app.modules.sopcast.util;

import android.content.DialogInterface;

/**
 * The management dialogs closing (in no file; written from ChannelManagementUtil, which sets menuShowing false only
 * when a confirmation follows the menu): once no dialog follows, the util lets go its receiver of the gift
 * particle page's touches and back key.
 */
class DismissListener implements DialogInterface.OnDismissListener {

    private final ChannelManagementUtil util;

    DismissListener(ChannelManagementUtil util) {
        this.util = util;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        if (util.menuShowing && util.receiver != null) {
            try {
                util.context.unregisterReceiver(util.receiver);
            } catch (IllegalArgumentException e) {
                e.printStackTrace();
            }
            util.receiver = null;
        }
    }
}

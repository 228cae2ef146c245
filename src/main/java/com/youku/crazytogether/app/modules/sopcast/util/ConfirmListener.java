package com.youku.crazytogether.app.modules.sopcast.util;

import android.view.View;

/**
 * The confirmation's yes (in no file; written from ChannelManagementUtil, which asks it for lifting a kick (4), lifting
 * a mute (6), removing an admin (8), appointing one (9) and kicking from every room (10)): the dialog closes and the
 * request goes out.
 */
class ConfirmListener implements View.OnClickListener {

    private final ChannelManagementUtil util;
    private final int choice;

    ConfirmListener(ChannelManagementUtil util, int choice) {
        this.util = util;
        this.choice = choice;
    }

    @Override
    public void onClick(View v) {
        util.menuShowing = true;
        util.confirmDialog.dismiss();
        switch (choice) {
            case 4:
                util.kickUser();
                break;
            case 6:
                util.unmuteUser();
                break;
            case 8:
                util.removeAdmin();
                break;
            case 9:
                util.appointAdmin();
                break;
            case 10:
                util.kickFromAllChannels();
                break;
            default:
                break;
        }
    }
}

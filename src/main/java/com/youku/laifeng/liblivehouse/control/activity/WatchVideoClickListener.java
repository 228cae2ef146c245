package com.youku.laifeng.liblivehouse.control.activity;

import android.view.View;

/**
 * The mobile network dialog's watch-video choice (in no file; written from LiveRoomActivity): the room plays
 * its video.
 */
class WatchVideoClickListener implements View.OnClickListener {

    private final LiveRoomActivity activity;

    WatchVideoClickListener(LiveRoomActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.networkDialog.dismiss();
        activity.isVideoMode = true;
        activity.isSwitchingMode = true;
        activity.getHandler().sendEmptyMessage(49);
    }
}

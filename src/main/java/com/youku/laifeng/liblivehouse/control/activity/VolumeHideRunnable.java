package com.youku.laifeng.liblivehouse.control.activity;

import android.view.View;

/**
 * The volume change's end (in no file; written from LiveRoomActivity, which posts it 1 s after the last
 * volume key or mute tap): the overlay toolbar fades out (message 57382), as it does 3 s after the room
 * opens, unless its drop menu is open.
 */
class VolumeHideRunnable implements Runnable {

    private final LiveRoomActivity activity;

    VolumeHideRunnable(LiveRoomActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        if (activity.toolbarContainer != null && activity.toolbarDropMenu != null
                && activity.toolbarDropMenu.getVisibility() != View.VISIBLE) {
            activity.getHandler().sendEmptyMessage(57382);
        }
    }
}

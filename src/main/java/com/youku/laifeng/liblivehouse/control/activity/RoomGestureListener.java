package com.youku.laifeng.liblivehouse.control.activity;

import android.view.GestureDetector;
import android.view.MotionEvent;

/**
 * The player's tap (in no file; written from LiveRoomActivity, which feeds it the touches on the player): a
 * tap shows or hides the overlay toolbar.
 */
class RoomGestureListener extends GestureDetector.SimpleOnGestureListener {

    private final LiveRoomActivity activity;

    RoomGestureListener(LiveRoomActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onSingleTapConfirmed(MotionEvent e) {
        activity.toggleToolbar(e);
        return true;
    }
}

package com.youku.laifeng.liblivehouse.control.activity;

import android.view.ScaleGestureDetector;

/**
 * The player's pinch (in no file; written from LiveRoomActivity's scaleFactor, which only it reads): a pinch
 * out turns the room to full screen, a pinch in back to portrait.
 */
class RoomScaleGestureListener extends ScaleGestureDetector.SimpleOnScaleGestureListener {

    private final LiveRoomActivity activity;

    RoomScaleGestureListener(LiveRoomActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onScale(ScaleGestureDetector detector) {
        activity.scaleFactor *= detector.getScaleFactor();
        return true;
    }

    @Override
    public void onScaleEnd(ScaleGestureDetector detector) {
        if (activity.scaleFactor > 1.0F) {
            activity.setRequestedOrientation(0);
        } else if (activity.scaleFactor < 1.0F) {
            activity.setRequestedOrientation(1);
        }
        activity.scaleFactor = 1.0F;
    }
}

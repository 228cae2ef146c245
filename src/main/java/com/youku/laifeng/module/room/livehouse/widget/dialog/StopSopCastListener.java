package com.youku.laifeng.module.room.livehouse.widget.dialog;

/**
 * Receives the choice made in StopSopCastDialog: stop the broadcast, or keep it going.
 */
public interface StopSopCastListener {
    void stopSopCast();

    void dismiss();
}

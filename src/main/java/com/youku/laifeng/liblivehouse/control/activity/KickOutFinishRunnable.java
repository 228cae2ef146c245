package com.youku.laifeng.liblivehouse.control.activity;

/**
 * The close after a kick-out (in no file; written from LiveRoomActivity, which posts it 3 s after telling the
 * user).
 */
class KickOutFinishRunnable implements Runnable {

    private final LiveRoomActivity activity;

    KickOutFinishRunnable(LiveRoomActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.finish();
    }
}

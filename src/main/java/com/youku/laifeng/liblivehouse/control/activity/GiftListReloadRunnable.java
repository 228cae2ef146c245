package com.youku.laifeng.liblivehouse.control.activity;

/**
 * The room's gift list retry (in no file; written from LiveRoomActivity, which posts it 1 s after a failed
 * list): the room's data is loaded again.
 */
class GiftListReloadRunnable implements Runnable {

    private final LiveRoomActivity activity;

    GiftListReloadRunnable(LiveRoomActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        new Thread(new RoomDataLoadRunnable(activity)).start();
    }
}

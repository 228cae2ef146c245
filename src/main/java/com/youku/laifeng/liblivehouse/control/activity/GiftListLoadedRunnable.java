package com.youku.laifeng.liblivehouse.control.activity;

/**
 * The room's gift list arriving (in no file; written from LiveRoomActivity, which posts it whether the list
 * came or not): the gift button shows on the chat tab once there are gifts.
 */
class GiftListLoadedRunnable implements Runnable {

    private final LiveRoomActivity activity;

    GiftListLoadedRunnable(LiveRoomActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.checkSendGift();
    }
}

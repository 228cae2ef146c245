package com.youku.laifeng.liblivehouse.control.activity;

/**
 * The room's player retry (in no file; written from LiveRoomActivity, which posts it when no stream
 * url is known or the player failed): asks the room's stream urls again.
 */
class PlayerRetryRunnable implements Runnable {

    private final LiveRoomActivity activity;

    PlayerRetryRunnable(LiveRoomActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.startPlaybackThread();
    }
}

package com.youku.laifeng.liblivehouse.control.activity;

/**
 * The room's resume work (in no file; written from LiveRoomActivity, which posts it 100 ms after onResume):
 * the star count is shown again (message 38), and the anchor's evaluation is asked for.
 */
class ResumeRunnable implements Runnable {

    private final LiveRoomActivity activity;

    ResumeRunnable(LiveRoomActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.refreshCoinDisplay();
        if (activity.isLoggedIn()) {
            activity.requestAidInfo();
        }
    }
}

package com.youku.laifeng.liblivehouse.control.activity;

/**
 * The community tab's tip (in no file; written from LiveRoomActivity, which posts it 500 ms after its start).
 */
class CommunityGuideShowRunnable implements Runnable {

    private final LiveRoomActivity activity;

    CommunityGuideShowRunnable(LiveRoomActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.showCommunityTaskPopup();
    }
}

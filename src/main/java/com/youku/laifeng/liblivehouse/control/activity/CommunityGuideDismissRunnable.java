package com.youku.laifeng.liblivehouse.control.activity;

/**
 * The community tab's tip closing (in no file; written from LiveRoomActivity, which posts it 5 s after the
 * tip).
 */
class CommunityGuideDismissRunnable implements Runnable {

    private final LiveRoomActivity activity;

    CommunityGuideDismissRunnable(LiveRoomActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        if (activity.followPopup != null && activity.followPopup.isShowing()) {
            activity.followPopup.dismiss();
        }
    }
}

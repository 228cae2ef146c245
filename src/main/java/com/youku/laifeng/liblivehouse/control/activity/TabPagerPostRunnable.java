package com.youku.laifeng.liblivehouse.control.activity;

/**
 * The tab pager's first layout (in no file; written from LiveRoomActivity, which posts it on the pager and
 * hands viewPagerHeight to the tabs): keeps the pager's height.
 */
class TabPagerPostRunnable implements Runnable {

    private final LiveRoomActivity activity;

    TabPagerPostRunnable(LiveRoomActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        if (activity.tabPager != null) {
            activity.viewPagerHeight = activity.tabPager.getHeight();
        }
    }
}

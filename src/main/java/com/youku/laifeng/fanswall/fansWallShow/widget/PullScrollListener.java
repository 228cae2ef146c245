package com.youku.laifeng.fanswall.fansWallShow.widget;

/**
 * Told by {@link FanWalllListView} when the list is pulled down past its top and let go.
 */
public interface PullScrollListener {
    void onPullScroll();
}

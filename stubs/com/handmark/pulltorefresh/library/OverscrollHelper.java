// Stand-in for Android-PullToRefresh (com.handmark.pulltorefresh.library, not served): an over-scroll of the
// wrapped view by touch moves the pull frame the same way a pull does.
package com.handmark.pulltorefresh.library;

public final class OverscrollHelper {
    public static void overScrollBy(PullToRefreshBase<?> view, int deltaX, int scrollX, int deltaY, int scrollY, boolean isTouchEvent) {
        if (!isTouchEvent || view == null || view.isRefreshing()) {
            return;
        }
        int delta = view.getPullToRefreshScrollDirection() == PullToRefreshBase.Orientation.HORIZONTAL ? deltaX : deltaY;
        view.overScrollPull(delta);
    }
}

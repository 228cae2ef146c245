package com.youku.laifeng.livestudio.view.floatview.motion;

/**
 * What the float ball's scroller moves: each step from one window point to the next, and a
 * refresh when the host changes.
 */
public interface FloatBallCallback {

    void moveByDelta(int fromX, int fromY, int toX, int toY);

    void onHostRefresh();
}

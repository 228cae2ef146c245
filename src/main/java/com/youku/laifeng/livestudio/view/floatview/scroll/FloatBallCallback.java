package com.youku.laifeng.livestudio.view.floatview.scroll;

/**
 * What the menu's open and close animation drives: each frame's radius, and the end.
 */
public interface FloatBallCallback {

    void onLayoutUpdate(int position, int duration, int layoutAnimRadius, int animRadius);

    void onMenuAnimationEnd();
}

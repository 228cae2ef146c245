/*
 * Declares the callbacks for an FVV angle view: manual angle changes, touch down and up, scrolls,
 * taps and the end of a drag. The result of onDoubleTap is what the layout's gesture detector
 * returns.
 */
package com.youku.live.dago.liveplayback.widget.plugins.fvv.widget;

import android.view.MotionEvent;

/**
 * 视频FFV全视角回调
 */
public interface FVVCallback {

    /**
     * 角度被手动改变了
     */
    void onAngleChanged(int action, int angle, float ratio, boolean forceNotify);

    /**
     * 触摸按下和松开
     */
    void onTouchDown(MotionEvent event);

    void onTouchUp(MotionEvent event);

    void onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY);

    void onSingleTab();

    void onGestureMoveEnd(MotionEvent event);

    boolean onDoubleTap();
}

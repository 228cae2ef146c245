package com.youku.crazytogether.widget.bga;

import android.view.MotionEvent;
import android.view.ViewParent;

/**
 * A view that shows a badge through BGABadgeViewHelper. Besides superOnTouchEvent, the methods
 * are View's own, so a View subclass has them already.
 */
public interface BGABadgeView {

    /** The view's normal touch handling, for the events the helper does not take. */
    boolean superOnTouchEvent(MotionEvent event);

    ViewParent getParent();

    int getWidth();

    int getHeight();

    void postInvalidate();
}

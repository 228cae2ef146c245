package com.youku.live.dago.liveplayback.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import com.youku.live.widgets.dom.CSSLayout;

/** The playback widget's root in the page layout; it hands every touch on to its children. */
public class TouchableCSSLayout extends CSSLayout {

    public TouchableCSSLayout(Context context) {
        super(context);
    }

    public TouchableCSSLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        return false;
    }
}

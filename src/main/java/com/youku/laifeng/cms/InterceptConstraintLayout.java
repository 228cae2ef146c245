/*
 * ConstraintLayout that takes every touch gesture for itself, so its children never get touch
 * events.
 */
package com.youku.laifeng.cms;

import android.content.Context;
import android.support.constraint.ConstraintLayout;
import android.util.AttributeSet;
import android.view.MotionEvent;

public class InterceptConstraintLayout extends ConstraintLayout {

    public InterceptConstraintLayout(Context context) {
        super(context);
    }

    public InterceptConstraintLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public InterceptConstraintLayout(Context context, AttributeSet attrs,int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Returning true even for ACTION_DOWN sends the whole gesture to this layout's own
        // onTouchEvent.
        return true;
    }
}

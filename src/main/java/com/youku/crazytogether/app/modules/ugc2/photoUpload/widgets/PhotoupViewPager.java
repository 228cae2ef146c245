/*
 * A ViewPager whose touch interception and touch handling catch any exception thrown by the base
 * implementation. When one is caught, that event is reported as not handled instead of the
 * exception propagating.
 */
package com.youku.crazytogether.app.modules.ugc2.photoUpload.widgets;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

public class PhotoupViewPager extends ViewPager {

    public PhotoupViewPager(Context context) {
        super(context);
    }

    public PhotoupViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev)  {
        try {
            return super.onInterceptTouchEvent(ev);
        } catch (Exception e) {
            // exceptions from the pager's touch handling are ignored
        }

        // Reached only after an exception; returning false leaves the event with the child views
        // rather than intercepting it.
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev)  {
        try {
            return super.onTouchEvent(ev);
        } catch (Exception e) {
            // exceptions from the pager's touch handling are ignored
        }

        // Reached only after an exception; false marks the event as not consumed by the pager.
        return false;
    }
}

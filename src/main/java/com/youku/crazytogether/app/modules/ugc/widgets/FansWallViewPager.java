/*
 * A ViewPager whose touch interception catches any exception thrown by the base class, logs it and
 * reports no interception; onTouchEvent simply defers to the base class.
 */
package com.youku.crazytogether.app.modules.ugc.widgets;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;

/**
 * 粉丝墙显示中心viewpager
 */
public class FansWallViewPager extends ViewPager {

    public FansWallViewPager(Context context) {
        super(context);
    }

    public FansWallViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        try {
            // On failure false is returned, so the gesture is not claimed by the pager and the app
            // does not crash.
            return super.onInterceptTouchEvent(event);
        } catch (Exception e) {
            Log.e("FansWallViewPager", "FansWall viewpager error1");
        }
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return super.onTouchEvent(event);
    }

}

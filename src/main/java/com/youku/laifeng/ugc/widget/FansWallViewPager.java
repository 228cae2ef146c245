/*
 * A ViewPager that keeps running when deciding whether to intercept a touch throws an exception.
 * onInterceptTouchEvent logs the failure and returns false, so the gesture stays with the child
 * views. onTouchEvent keeps the default behaviour. Both overrides first pass the call to $ipChange
 * when AndroidInstantRuntime.support reports a handler.
 */
package com.youku.laifeng.ugc.widget;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.youku.laifeng.baseutil.utils.LogUtil;

public class FansWallViewPager extends ViewPager {
    private static transient IpChange $ipChange;

    public FansWallViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public FansWallViewPager(Context context) {
        super(context);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (AndroidInstantRuntime.support($ipChange, "30369")) {
            return ((Boolean) $ipChange.ipc$dispatch("30369", new Object[]{this, ev})).booleanValue();
        }
        try {
            return super.onInterceptTouchEvent(ev);
        } catch (Exception e) {
            LogUtil.e("FansWallViewPager", "FansWall viewpager error1");
            return false;
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent motionEvent) {
        if (AndroidInstantRuntime.support($ipChange, "30373")) {
            return ((Boolean) $ipChange.ipc$dispatch("30373", new Object[]{this, motionEvent})).booleanValue();
        }
        // Unlike the intercept path, exceptions here are not caught and propagate to the caller.
        return super.onTouchEvent(motionEvent);
    }
}

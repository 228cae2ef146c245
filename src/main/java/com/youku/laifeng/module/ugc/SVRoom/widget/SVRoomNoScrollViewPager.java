/*
 * A ViewPager whose finger swiping can be switched off while code can still change pages. noScroll
 * starts true, so touch paging stays off until setNoScroll(false) is called. While the flag is
 * set, both touch callbacks return false without reaching the superclass, so the pager neither
 * drags itself nor takes gestures away from its children. scrollTo and both setCurrentItem
 * overloads pass through unchanged. Each method first hands the call to the static $ipChange hook
 * when support accepts that method's key.
 */
package com.youku.laifeng.module.ugc.SVRoom.widget;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

/**
 * simple scroll controller for view pager.
 */
public class SVRoomNoScrollViewPager extends ViewPager {
    private static transient IpChange $ipChange;

    public SVRoomNoScrollViewPager(Context context) {
        super(context);
    }

    public SVRoomNoScrollViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Defaults to true, so a freshly inflated pager ignores swipes.
     */
    private boolean noScroll = true;

    public void setNoScroll(boolean noScroll) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "27364")) {
            change.ipc$dispatch("27364", new Object[]{this, noScroll});
        } else {
            this.noScroll = noScroll;
        }
    }

    @Override
    public void scrollTo(int x, int y) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "27367")) {
            change.ipc$dispatch("27367", new Object[]{this, x, y});
        } else {
            super.scrollTo(x, y);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "27370")) {
            return (Boolean) change.ipc$dispatch("27370", new Object[]{this, event});
        } else return !noScroll && super.onTouchEvent(event);

    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "27373")) {
            return (Boolean) change.ipc$dispatch("27373", new Object[]{this, event});
        } else
            return !noScroll && super.onInterceptTouchEvent(event);
    }

    @Override
    public void setCurrentItem(int item, boolean smoothScroll) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "27375")) {
            change.ipc$dispatch("27375", new Object[]{this, item, smoothScroll});
        } else {
            // Not gated by noScroll, so code can still switch pages, with or without a smooth
            // animation.
            super.setCurrentItem(item, smoothScroll);
        }
    }

    @Override
    public void setCurrentItem(int item) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "27379")) {
            change.ipc$dispatch("27379", new Object[]{this, item});
        } else {
            super.setCurrentItem(item);
        }
    }
}

/*
 * A ViewPager that stops its parent from intercepting touches while a drag moves across it, and
 * lets the parent intercept again when a gesture starts, ends or is cancelled; dispatchTouchEvent
 * then always passes the event on to the normal ViewPager handling. A flag set through
 * setCanScroll gates both onInterceptTouchEvent and onTouchEvent, so clearing it stops swipe
 * paging while the parent lock during moves stays in place.
 */
package com.youku.live.dago.widgetlib.interactive.gift.view;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

public class NestViewPager extends ViewPager {
    private static transient IpChange $ipChange;

    private float mLastY = 0;

    public NestViewPager(Context context) {
        super(context, null);
    }

    public NestViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Defaults to true. When false, this pager neither intercepts nor handles touches, so swipes
     * do not change pages, but dispatchTouchEvent still locks the parent during moves.
     */
    private boolean isCanScroll = true;

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "33799")) {
            return (Boolean) ipChange.ipc$dispatch("33799", new Object[]{this, ev});
        }
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN: {
                mLastY = ev.getY();
                // Each gesture starts by letting the parent intercept again, which clears any lock
                // left over from an earlier move.
                getParent().requestDisallowInterceptTouchEvent(false);
                break;
            }
            case MotionEvent.ACTION_MOVE: {
                // Keep the parent from stealing the gesture while dragging
                getParent().requestDisallowInterceptTouchEvent(true);
                break;
            }
            // Up and cancel both end the gesture and hand interception back to the parent. Without
            // the cancel case, an aborted drag would keep the parent locked until the next down.
            case MotionEvent.ACTION_UP:
                getParent().requestDisallowInterceptTouchEvent(false);
                break;
            case MotionEvent.ACTION_CANCEL:
                getParent().requestDisallowInterceptTouchEvent(false);
                break;
        }
        return super.dispatchTouchEvent(ev);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "33806")) {
            return (Boolean) ipChange.ipc$dispatch("33806", new Object[]{this, event});
        }
        try {
            // When scrolling is off, the superclass is not asked at all. Any exception it throws
            // is printed and treated as not intercepting.
            return isCanScroll && super.onInterceptTouchEvent(event);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "33811")) {
            return (Boolean) ipChange.ipc$dispatch("33811", new Object[]{this, ev});
        }
        // When disabled, the event is reported as unhandled instead of being passed to the
        // ViewPager's paging logic.
        return isCanScroll && super.onTouchEvent(ev);
    }

    public void setCanScroll(boolean isCanScroll) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "33815")) {
            ipChange.ipc$dispatch("33815", new Object[]{this, isCanScroll});
            return;
        }
        // Applies from the next touch event on and does not move the current page.
        this.isCanScroll = isCanScroll;
    }
}

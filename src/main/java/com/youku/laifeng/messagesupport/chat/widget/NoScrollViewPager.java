/*
 * A ViewPager whose finger swiping can be switched off. While noScroll is true, which is its
 * starting value, the pager neither intercepts nor handles touch events, so gestures go to child
 * views and pages never follow the finger. scrollTo and both setCurrentItem overloads forward to
 * the superclass, so page changes made from code still happen. Each method first offers the call
 * to the static $ipChange hook.
 */
package com.youku.laifeng.messagesupport.chat.widget;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

public class NoScrollViewPager extends ViewPager {
    private static transient IpChange $ipChange;

    /**
     * Starts true, so touch paging is off until setNoScroll(false) is called.
     */
    private boolean noScroll = true; //true:禁止viewpager滑动

    public NoScrollViewPager(Context context) {
        super(context);
    }

    public NoScrollViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** 请在代码中需要的地方调用这个方法*/
    public void setNoScroll(boolean noScroll) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "24829")) {
            change.ipc$dispatch("24829", new Object[]{this, noScroll});
            return;
        }
        // Both touch methods read this flag on every event, so a change applies from the next
        // event with no refresh.
        this.noScroll = noScroll;
    }


    @Override
    public void scrollTo(int x, int y) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "24832")) {
            change.ipc$dispatch("24832", new Object[]{this, x, y});
            return;
        }
        // Passes straight through, so scrolling from code is not blocked by noScroll.
        super.scrollTo(x, y);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "24835")) {
            return (Boolean) change.ipc$dispatch("24835", new Object[]{this, ev});
        }
        // Returning false marks the event unhandled, so the pager never starts a drag and the
        // event can go back to the parent.
        if (this.noScroll)
            return false;
        else
            return super.onTouchEvent(ev);
    }

    /**
     * 返回false则不打断事件的传递，可以给childView处理
     */
    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "24836")) {
            return (Boolean) change.ipc$dispatch("24836", new Object[]{this, ev});
        }
        // Never intercepting lets child views keep the whole gesture while swiping is off.
        if (this.noScroll)
            return false;
        else
            return super.onInterceptTouchEvent(ev);
    }

    @Override
    public void setCurrentItem(int item, boolean smoothScroll) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "24838")) {
            change.ipc$dispatch("24838", new Object[]{this, item, smoothScroll});
            return;
        }
        // A smooth scroll requested from code still animates even when noScroll is true.
        super.setCurrentItem(item, smoothScroll);
    }

    @Override
    public void setCurrentItem(int item) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "24839")) {
            change.ipc$dispatch("24839", new Object[]{this, item});
            return;
        }
        super.setCurrentItem(item);
    }
}

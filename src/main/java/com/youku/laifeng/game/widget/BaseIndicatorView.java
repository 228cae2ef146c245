/*
 * Base class for page indicators bound to a ViewPager: it tracks the selected page in currentPage
 * and a page count set from outside, and leaves all drawing to subclasses. bindViewPager registers
 * the indicator as the pager's page-change listener, so onPageSelected keeps currentPage in step
 * and triggers a redraw. Scroll and scroll-state events are ignored. notifyDataChanged redraws
 * after the page count changes.
 */
package com.youku.laifeng.game.widget;

import android.content.Context;
import android.support.annotation.Nullable;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

/**
 * 指示器基类
 *
 */
public abstract class BaseIndicatorView extends View implements ViewPager.OnPageChangeListener {
    private static transient /* synthetic */ IpChange $ipChange;
    /**
     * Index of the selected page, starting at 0 and read by subclasses while drawing; it is not
     * checked against pageSize here.
     */
    protected int currentPage = 0;

    private ViewPager mViewPager;

    /**
     * Removing the listener before adding it means binding the same pager twice still leaves just
     * one registration of this indicator.
     */
    public void bindViewPager(ViewPager viewPager) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "12653")) {
            ipChange.ipc$dispatch("12653", new Object[]{this, viewPager});
            return;
        }
        this.mViewPager = viewPager;
        mViewPager.removeOnPageChangeListener(this);
        mViewPager.addOnPageChangeListener(this);
    }

    /**
     * Number of pages to draw. It is 0 until setPageSize is called, and subclasses read it through
     * getPageSize.
     */
    private int pageSize = 0;

    /**
     * Only stores the count, with no redraw, so callers follow it with notifyDataChanged to see
     * the change.
     */
    public void setPageSize(int pageSize) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "12654")) {
            ipChange.ipc$dispatch("12654", new Object[]{this, Integer.valueOf(pageSize)});
            return;
        }
        this.pageSize = pageSize;
    }

    public BaseIndicatorView(Context context) {
        super(context);
    }

    public BaseIndicatorView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public BaseIndicatorView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }


    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "12655")) {
            ipChange.ipc$dispatch("12655", new Object[]{this, Integer.valueOf(position), Float.valueOf(positionOffset), Integer.valueOf(positionOffsetPixels)});
        }
    }

    @Override
    public void onPageSelected(int position) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "12656")) {
            ipChange.ipc$dispatch("12656", new Object[]{this, Integer.valueOf(position)});
            return;
        }
        // invalidate schedules onDraw, which redraws using the new currentPage.
        currentPage = position;
        invalidate();
    }

    @Override
    public void onPageScrollStateChanged(int state) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "12663")) {
            ipChange.ipc$dispatch("12663", new Object[]{this, Integer.valueOf(state)});
        }
    }

    /**
     * Asks only for a redraw, not a new measure, so the size computed by an earlier onMeasure
     * stays in place.
     */
    public void notifyDataChanged() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "12686")) {
            ipChange.ipc$dispatch("12686", new Object[]{this});
        } else {
            invalidate();
        }
    }

    protected int getPageSize() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "12690")) {
            return ((Integer) ipChange.ipc$dispatch("12690", new Object[]{this})).intValue();
        }
        return pageSize;
    }
}

/*
 * Sizes the pager to the height of the page currently shown. onMeasure() measures that page's view
 * from the list given to setChildViews() and then forces the pager to that exact height. The list
 * must be set before the first measure pass, and its indexes must match the pager's item
 * positions.
 */
package com.youku.laifeng.common.widget.signcalendar;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;

import java.util.List;

/**
 * 以当前页子视图的高度作为ViewPager的高度
 */
public class SignCalendarViewPager extends ViewPager {

    private List<View> childViews;

    public SignCalendarViewPager(Context context) {
        super(context);
    }

    public SignCalendarViewPager(Context context, AttributeSet attrs){
        super(context, attrs);
    }

    public void setChildViews(List<View> childViews) {
        this.childViews = childViews;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int current = getCurrentItem();
        View currentViews = childViews.get(current);
        // UNSPECIFIED height lets the page report its natural content height instead of being
        // clamped to the space the parent offers.
        currentViews.measure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
        int height = currentViews.getMeasuredHeight();
        // EXACTLY pins the pager to the measured page height, overriding whatever height the
        // layout params requested.
        super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
    }
}

/*
 * A GridView that measures itself to the height of all its rows, so it does not scroll within its
 * own bounds, and that can be set to take no touches. isOnMeasure is true from measuring until the
 * next layout pass.
 */
package com.youku.live.dago.widgetlib.interactive.gift.view.pageview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.GridView;

public class NoScrollGridView extends GridView {

    /**
     * false 表示控件不能被点击，不影响滚动
     */
    private boolean isClickable = true;

    public NoScrollGridView(Context context) {
        super(context);
    }

    public NoScrollGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void setClickable(boolean clickable) {
        // Only the flag is stored; the base class's clickable state is not changed.
        isClickable = clickable;
    }

    @Override
    protected void onMeasure(final int widthMeasureSpec, final int heightMeasureSpec) {
        isOnMeasure = true;
        // Integer.MAX_VALUE >> 2 is the largest size a measure spec can hold, because its top two
        // bits store the mode. AT_MOST with that size lets the grid grow to fit every row.
        super.onMeasure(widthMeasureSpec, View.MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, View.MeasureSpec.AT_MOST));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        isOnMeasure = false;
        super.onLayout(changed, l, t, r, b);
    }

    private boolean isOnMeasure;

    public boolean isOnMeasure() {
        return isOnMeasure;
    }

    @Override
    public boolean onInterceptTouchEvent(final MotionEvent ev) {
        // When not clickable, returning true keeps touches from reaching the cells.
        return !isClickable || super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // When not clickable, returning false consumes nothing, so the parent can still handle the
        // touch.
        return isClickable && super.onTouchEvent(ev);
    }
}

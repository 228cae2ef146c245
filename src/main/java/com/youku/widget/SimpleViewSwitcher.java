/*
 * A ViewGroup that holds views set through setView and gives the first child slot to the newest
 * one. Measuring sizes this view from the last child. Layout stretches each child that is not GONE
 * over the whole view. With no children, it measures to 0 by 0.
 */
package com.youku.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

public class SimpleViewSwitcher extends ViewGroup {
    private static transient IpChange $ipChange;

    public SimpleViewSwitcher(Context context) {
        super(context);
    }

    public SimpleViewSwitcher(Context context, AttributeSet attrs) {
        // Chains to the three-argument constructor with defStyle 0.
        this(context, attrs, 0);
    }

    public SimpleViewSwitcher(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "55396")) {
            ipChange.ipc$dispatch("55396", new Object[]{this, Integer.valueOf(widthMeasureSpec), Integer.valueOf(heightMeasureSpec)});
            return;
        }
        int maxWidth = 0;
        int maxHeight = 0;
        int count = getChildCount();
        // The last child's measured size becomes this view's size
        for (int ii = 0; ii < count; ii++) {
            View v = getChildAt(ii);
            // measureChild passes this view's specs minus its padding, but it does not subtract
            // child margins.
            measureChild(v, widthMeasureSpec, heightMeasureSpec);
            v.getMeasuredWidth();
            maxWidth = v.getMeasuredWidth();
            maxHeight = v.getMeasuredHeight();
        }
        // Children of 100x50 and then 80x60 leave this view at 80x60. With no children, both
        // values stay 0.
        setMeasuredDimension(maxWidth, maxHeight);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "55404")) {
            ipChange.ipc$dispatch("55404", new Object[]{this, Boolean.valueOf(changed), Integer.valueOf(l), Integer.valueOf(t), Integer.valueOf(r), Integer.valueOf(b)});
            return;
        }
        // l, t, r and b are in the parent's coordinates, so r - l and b - t are this view's width
        // and height. Each child starts at its own (0,0).
        int count = getChildCount();
        for (int ii = 0; ii < count; ii++) {
            View v = getChildAt(ii);
            // Gone children are skipped, and every other child fills the whole
            // view, ignoring padding.
            if (v.getVisibility() != View.GONE) {
                v.layout(0, 0, r - l, b - t);
            }
        }
    }

    public void setView(View v) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "55418")) {
            ipChange.ipc$dispatch("55418", new Object[]{this, v});
            return;
        }
        // Only index 0 is removed. On an empty switcher this just adds, and with one child it
        // swaps that child. Any further children stay after the new view.
        if (getChildCount() != 0) {
            removeViewAt(0);
        }
        // v must not already have a parent, or addView throws IllegalStateException. At index 0 it
        // becomes the first child, drawn beneath any later siblings.
        addView(v, 0);
    }
}

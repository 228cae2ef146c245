/*
 * A ListView whose measured width is that of its widest measured child, never less than mWidth,
 * while its height comes from the normal ListView measure. mWidth persists across passes, so the
 * width only grows, and setListWidth replaces that floor.
 */
package com.youku.laifeng.easteregg;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

public class WrapListView extends ListView {
    private static transient IpChange $ipChange;
    /**
     * Running maximum width; it starts at 0, so with no children and no setListWidth call the
     * measured width is 0.
     */
    private int mWidth;

    public WrapListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.mWidth = 0;
    }

    public WrapListView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "457")) {
            ipChange.ipc$dispatch("457", new Object[]{this, widthMeasureSpec, heightMeasureSpec});
            return;
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int mHeight = getMeasuredHeight();
        // Children are measured with the list's own specs so each getMeasuredWidth is current
        // before the maximum is taken.
        measureChildren(widthMeasureSpec, heightMeasureSpec);
        for (int i = 0; i < getChildCount(); i++) {
            this.mWidth = Math.max(this.mWidth, getChildAt(i).getMeasuredWidth());
        }
        setMeasuredDimension(this.mWidth, mHeight);
    }

    protected void setListWidth(int width) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "465")) {
            ipChange.ipc$dispatch("465", new Object[]{this, width});
            return;
        }
        this.mWidth = width;
        // Writes to standard output on each call.
        System.out.println("setWidth");
    }
}

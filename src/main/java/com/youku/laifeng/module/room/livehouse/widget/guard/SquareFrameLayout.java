/*
 * A RelativeLayout that forces its height to equal the width it is offered, so that a width from
 * XML or from the parent yields a square.
 */
package com.youku.laifeng.module.room.livehouse.widget.guard;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

/**
 * 已知宽度，将高度测量为与宽度相等 并支持用xml定义
 */
public class SquareFrameLayout extends RelativeLayout {
    private static transient IpChange $ipChange;

    public SquareFrameLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public SquareFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SquareFrameLayout(Context context) {
        super(context);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "20203")) {
            change.ipc$dispatch("20203", new Object[]{this, widthMeasureSpec, heightMeasureSpec});
            return;
        }
        // Example: a width spec of 300 px becomes an EXACTLY 300 height spec, whatever height the
        // layout asked for.
        int width = MeasureSpec.getSize(widthMeasureSpec);
        // A width size of 0 keeps the original height spec, so the view is then not forced square.
        if (width > 0) {
            //若设置了宽度，高度则等于宽度
            heightMeasureSpec = MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY);
        }
        // The width spec is passed on unchanged, so under AT_MOST the measured width may come out
        // smaller than the forced height.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }
}

/*
 * Forces a 2:3 portrait box on a RelativeLayout. The width is taken from the parent's spec, the
 * offered height is ignored, and the children are measured inside a box one and a half times as
 * tall as it is wide.
 */
package com.youku.resource.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

public class PortImageLayout extends RelativeLayout {
    private static transient IpChange $ipChange;

    public PortImageLayout(Context context) {
        super(context);
    }

    public PortImageLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "62172")) {
            change.ipc$dispatch("62172", new Object[]{this, widthMeasureSpec, heightMeasureSpec});
            return;
        }
        // Set first so that getMeasuredWidth can be read. With a minimum of 0, getDefaultSize
        // yields the spec size, or 0 when the spec is unspecified.
        setMeasuredDimension(getDefaultSize(0, widthMeasureSpec),
            getDefaultSize(0, heightMeasureSpec));
        int childWidth = getMeasuredWidth();
        // Integer math truncates: a width of 101 gives 303 / 2 = 151. Both values are passed as
        // EXACTLY specs.
        int childHeight = childWidth * 3 / 2;
        super.onMeasure(MeasureSpec.makeMeasureSpec(childWidth, MeasureSpec.EXACTLY),
            MeasureSpec.makeMeasureSpec(childHeight, MeasureSpec.EXACTLY));
    }
}

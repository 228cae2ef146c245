/*
 * A TextView measured as a square and drawn rotated 45 degrees counter-clockwise about its centre.
 * Measuring lets TextView compute a width and then replaces the height with it. Drawing turns the
 * canvas before TextView paints, so the text comes out on the diagonal.
 */
package com.youku.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

public class RobbinTextView extends TextView {
    private static transient IpChange $ipChange;

    public RobbinTextView(Context context) {
        super(context);
        // The view renders into its own hardware layer. Every
        // constructor sets it.
        setLayerType(View.LAYER_TYPE_HARDWARE, null);
    }

    public RobbinTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setLayerType(View.LAYER_TYPE_HARDWARE, null);
    }

    public RobbinTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setLayerType(View.LAYER_TYPE_HARDWARE, null);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "55386")) {
            ipChange.ipc$dispatch("55386", new Object[]{this, Integer.valueOf(widthMeasureSpec), Integer.valueOf(heightMeasureSpec)});
            return;
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int width = getMeasuredWidth();
        // The height TextView computed is discarded. For example, 120x40 becomes 120x120.
        setMeasuredDimension(width, width);
    }

    /**
     * The pivot uses the measured size with integer halves, so a 121px-wide view pivots at x 60.
     */
    @Override
    protected void onDraw(Canvas canvas) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "55421")) {
            ipChange.ipc$dispatch("55421", new Object[]{this, canvas});
            return;
        }
        // Draws the text rotated diagonally around the view's center
        canvas.rotate(-45.0f, getMeasuredWidth() / 2, getMeasuredHeight() / 2);
        // The rotation has to come before this call, because TextView paints with whatever
        // transform the canvas already holds.
        super.onDraw(canvas);
    }
}

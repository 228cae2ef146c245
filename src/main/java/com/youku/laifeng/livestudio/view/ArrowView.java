/*
 * Draws a small filled triangle with its point facing down, in the color last given to setColor.
 * The constructor builds the path once at a fixed size. onMeasure reports that same size whatever
 * the parent offers, and onDraw only fills the prebuilt path with the shared paint.
 */
package com.youku.laifeng.livestudio.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

public class ArrowView extends View {
    /**
     * When this dispatcher is set and supports a method's key, each method below passes its
     * receiver and arguments to it and skips its own body.
     */
    private static transient IpChange $ipChange;
    private final Paint mPaint;
    private final Path mPath;

    private final int mWidth;
    private final int mHeight;

    public ArrowView(Context context) {
        this(context, null);
    }

    public ArrowView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ArrowView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        // Width and height come from SizeUtils.dp2px for 8 and 5 and never change afterwards, so
        // the path and the measured size always agree.
        mWidth = SizeUtils.dp2px(context, 8);
        mHeight = SizeUtils.dp2px(context, 5);

        mPath = new Path();
        mPath.moveTo(0, 0);
        mPath.lineTo(mWidth, 0);
        // The apex sits at the horizontal middle of the bottom edge, e.g. x = 12 for a 24 px
        // width.
        mPath.lineTo(mWidth / 2f, mHeight);
        mPath.close();

        mPaint = new Paint();
        mPaint.setAntiAlias(true);
        mPaint.setStrokeWidth(1);
    }

    void setColor(int color) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "64312")) {
            change.ipc$dispatch("64312", new Object[]{this, color});
            return;
        }

        // Until this is called the paint keeps Paint's default color; invalidate makes the next
        // draw use the new one.
        mPaint.setColor(color);
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "64344")) {
            change.ipc$dispatch("64344", new Object[]{this, widthMeasureSpec, heightMeasureSpec});
            return;
        }

        setMeasuredDimension(mWidth, mHeight);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "64372")) {
            change.ipc$dispatch("64372", new Object[]{this, canvas});
            return;
        }

        canvas.drawPath(mPath, mPaint);
    }
}

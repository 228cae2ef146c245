/*
 * Draws a horizontal bar split into two colours by a slanted edge, with the left part sized by
 * mProgress out of size. setProgress stores the value and posts a redraw, and onDraw rebuilds both
 * paths from the current width on every draw. setSize only changes the scale, which takes effect
 * at the next draw.
 */
package com.youku.live.laifengcontainer.wkit.component.pk.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

/**
 * Description:倾斜的进度条
 */
public class LeanProgressBar extends View {
    private static transient IpChange $ipChange;
    /**
     * Colour of the filled part; oColor is the colour of the rest.
     */
    private int iColor = Color.parseColor("#FFE400");
    private float iPre;
    /**
     * Horizontal offset in pixels of the slant's top from the split point.
     */
    private int mInclination = 9;
    private Paint mPaint = new Paint();
    private float mProgress = 50.0f;
    private int oColor = Color.parseColor("#3C94C7");
    /**
     * Full-scale value and the divisor in onDraw, so it is expected to be non-zero.
     */
    private int size = 100;

    public void setSize(int newSize) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "40275")) {
            ipChange.ipc$dispatch("40275", new Object[]{this, new Integer(newSize)});
            return;
        }
        this.size = newSize;
    }

    public LeanProgressBar(Context context) {
        this(context, null);
    }

    public LeanProgressBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LeanProgressBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.mPaint.setAntiAlias(true);
        this.mPaint.setStyle(Paint.Style.FILL);
        this.mPaint.setStrokeWidth(5.0f);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "40277")) {
            ipChange.ipc$dispatch("40277", new Object[]{this, new Integer(widthMeasureSpec), new Integer(heightMeasureSpec)});
            return;
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int widthMode = View.MeasureSpec.getMode(widthMeasureSpec);
        int widthSize = View.MeasureSpec.getSize(widthMeasureSpec);
        int heightMode = View.MeasureSpec.getMode(heightMeasureSpec);
        int heightSize = View.MeasureSpec.getSize(heightMeasureSpec);
        // An exact spec wins; otherwise the size super.onMeasure chose is kept.
        setMeasuredDimension(widthMode != View.MeasureSpec.EXACTLY ? getMeasuredWidth() : widthSize,
                heightMode != View.MeasureSpec.EXACTLY ? getMeasuredHeight() : heightSize);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "40281")) {
            ipChange.ipc$dispatch("40281", new Object[]{this, canvas});
            return;
        }
        super.onDraw(canvas);
        // Split point in pixels: progress 50 of 100 on a 300 px wide view gives 150.
        this.iPre = this.mProgress / this.size * getWidth();
        // filled part: slanted right edge
        Path fillPath = new Path();
        fillPath.moveTo(0.0f, 0.0f);
        // With the example above, the fill runs from (0,0) to (159,0) along the top and back from
        // (150,h) to (0,h) along the bottom.
        fillPath.lineTo(this.iPre + this.mInclination, 0.0f);
        fillPath.lineTo(this.iPre, getHeight());
        fillPath.lineTo(0.0f, getHeight());
        fillPath.close();
        this.mPaint.setColor(this.iColor);
        canvas.drawPath(fillPath, this.mPaint);
        // remaining part
        Path restPath = new Path();
        restPath.moveTo(this.iPre + this.mInclination, 0.0f);
        restPath.lineTo(getWidth(), 0.0f);
        restPath.lineTo(getWidth(), getHeight());
        // The rest starts at (159,0) on the top and ends at (141,h) on the bottom; drawn second,
        // it covers the fill between 141 and 150 along the lower edge.
        restPath.lineTo(this.iPre - this.mInclination, getHeight());
        restPath.close();
        this.mPaint.setColor(this.oColor);
        canvas.drawPath(restPath, this.mPaint);
    }

    /**
     * progress is on the 0 to size scale and is not clamped. postInvalidate lets callers use any thread.
     */
    public void setProgress(float progress) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "40283")) {
            ipChange.ipc$dispatch("40283", new Object[]{this, new Float(progress)});
            return;
        }
        this.mProgress = progress;
        postInvalidate();
    }
}

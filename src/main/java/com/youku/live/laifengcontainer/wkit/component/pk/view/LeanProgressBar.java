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
    /**
     * Two-colour bar split at mProgress / size of the width, with a slanted boundary between the
     * colours.
     */
    private static transient IpChange $ipChange;
    private int iColor = Color.parseColor("#FFE400");
    private float iPre;
    /**
     * Horizontal offset of the slant in pixels.
     */
    private int mInclination = 9;
    private Paint mPaint = new Paint();
    private float mProgress = 50.0f;
    private int oColor = Color.parseColor("#3C94C7");
    /**
     * The progress value that fills the whole width; mProgress is read against it.
     */
    private int size = 100;

    public void setSize(int i) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "40275")) {
            ipChange.ipc$dispatch("40275", new Object[]{this, new Integer(i)});
            return;
        }
        this.size = i;
    }

    public LeanProgressBar(Context context) {
        this(context, null);
    }

    public LeanProgressBar(Context context, AttributeSet attributeSet) {
        this(context, attributeSet, 0);
    }

    public LeanProgressBar(Context context, AttributeSet attributeSet, int i) {
        super(context, attributeSet, i);
        this.mPaint.setAntiAlias(true);
        this.mPaint.setStyle(Paint.Style.FILL);
        this.mPaint.setStrokeWidth(5.0f);
    }

    @Override
    protected void onMeasure(int i, int i2) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "40277")) {
            ipChange.ipc$dispatch("40277", new Object[]{this, new Integer(i), new Integer(i2)});
            return;
        }
        super.onMeasure(i, i2);
        int widthMode = View.MeasureSpec.getMode(i);
        int widthSize = View.MeasureSpec.getSize(i);
        int heightMode = View.MeasureSpec.getMode(i2);
        int heightSize = View.MeasureSpec.getSize(i2);
        // 1073741824 is MeasureSpec.EXACTLY
        setMeasuredDimension(widthMode != 1073741824 ? getMeasuredWidth() : widthSize,
                heightMode != 1073741824 ? getMeasuredHeight() : heightSize);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "40281")) {
            ipChange.ipc$dispatch("40281", new Object[]{this, canvas});
            return;
        }
        super.onDraw(canvas);
        // x of the boundary. For example, progress 30 of size 100 on a 400px view gives 120.
        this.iPre = this.mProgress / this.size * getWidth();
        // filled part: slanted right edge
        Path path = new Path();
        path.moveTo(0.0f, 0.0f);
        path.lineTo(this.iPre + this.mInclination, 0.0f);
        path.lineTo(this.iPre, getHeight());
        path.lineTo(0.0f, getHeight());
        path.close();
        this.mPaint.setColor(this.iColor);
        canvas.drawPath(path, this.mPaint);
        // remaining part
        Path path2 = new Path();
        path2.moveTo(this.iPre + this.mInclination, 0.0f);
        path2.lineTo(getWidth(), 0.0f);
        path2.lineTo(getWidth(), getHeight());
        // Drawn after the fill, so between iPre - mInclination and iPre near the bottom the
        // remaining colour covers it.
        path2.lineTo(this.iPre - this.mInclination, getHeight());
        path2.close();
        this.mPaint.setColor(this.oColor);
        canvas.drawPath(path2, this.mPaint);
    }

    /**
     * f is on the 0 to size scale and is not clamped. postInvalidate lets callers use any thread.
     */
    public void setProgress(float f) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "40283")) {
            ipChange.ipc$dispatch("40283", new Object[]{this, new Float(f)});
            return;
        }
        this.mProgress = f;
        postInvalidate();
    }
}

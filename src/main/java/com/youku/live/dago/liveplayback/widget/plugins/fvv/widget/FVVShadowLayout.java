/*
 * Draws each child into its own offscreen layer, then paints a full-size vertical gradient
 * rectangle over it with DST_OUT, so the child's pixels are erased in proportion to the gradient's
 * alpha at each height. onSizeChanged stores the size and rebuilds the shader, so the fade spans
 * the current height. Until the first size change, the stored size is zero and the rectangle
 * covers nothing, so children are drawn without any fade.
 */
package com.youku.live.dago.liveplayback.widget.plugins.fvv.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

public class FVVShadowLayout extends FrameLayout {
    private static transient IpChange $ipChange;
    /**
     * Colours are paired index by index with mGradientPosition; for a view 200 pixels tall, the
     * stops fall at y = 0, 100, 122 and 200.
     */
    private int[] mGradientColors = {-1, -1, -285212673, -1694498817};
    private float[] mGradientPosition = {0.0f, 0.5f, 0.61f, 1.0f};
    private int mHeight;
    /**
     * Flag 1 is Paint.ANTI_ALIAS_FLAG.
     */
    private Paint mPaint = new Paint(1);
    private int mWidth;

    public FVVShadowLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.mPaint.setStyle(Paint.Style.FILL);
        // Paint erases destination pixels by gradient alpha to fade the children
        this.mPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_OUT));
    }

    public FVVShadowLayout(Context context) {
        this(context, null);
    }

    public FVVShadowLayout(Context context, AttributeSet attrs) {
        this(context, attrs, -1);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "41593")) {
            ipChange.ipc$dispatch("41593", new Object[]{this, Integer.valueOf(w), Integer.valueOf(h), Integer.valueOf(oldw), Integer.valueOf(oldh)});
            return;
        }
        super.onSizeChanged(w, h, oldw, oldh);
        this.mWidth = getWidth();
        this.mHeight = getHeight();
        initShader();
    }

    private void initShader() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "41654")) {
            ipChange.ipc$dispatch("41654", new Object[]{this});
        } else {
            // The gradient runs from top to bottom along x = 0; CLAMP extends the end colours past
            // that range.
            this.mPaint.setShader(new LinearGradient(0.0f, 0.0f, 0.0f, (float) this.mHeight, this.mGradientColors, this.mGradientPosition, Shader.TileMode.CLAMP));
        }
    }

    @Override
    protected boolean drawChild(Canvas canvas, View child, long drawingTime) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "41669")) {
            return ((Boolean) ipChange.ipc$dispatch("41669", new Object[]{this, canvas, child, Long.valueOf(drawingTime)})).booleanValue();
        }
        // The separate layer keeps DST_OUT acting on this child's pixels only, so the background
        // and earlier children are not erased.
        int save = canvas.saveLayer(0.0f, 0.0f, (float) getWidth(), (float) getHeight(), null, 31);
        boolean drawChild = super.drawChild(canvas, child, drawingTime);
        // Uses the size stored by onSizeChanged, while the layer above uses the live size.
        canvas.drawRect(0.0f, 0.0f, (float) this.mWidth, (float) this.mHeight, this.mPaint);
        // Restoring composites the faded layer back onto the canvas; the child's return value is
        // passed on unchanged.
        canvas.restoreToCount(save);
        return drawChild;
    }
}

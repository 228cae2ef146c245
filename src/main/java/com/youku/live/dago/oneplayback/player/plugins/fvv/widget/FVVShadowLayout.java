/*
 * Fades each child view by erasing its pixels with a vertical alpha gradient. onSizeChanged stores
 * the size and rebuilds the gradient shader to the new height. drawChild draws each child into its
 * own offscreen layer, then covers that layer with a rectangle painted in DST_OUT mode, so the
 * gradient's alpha is subtracted from that child only.
 */
package com.youku.live.dago.oneplayback.player.plugins.fvv.widget;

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

/**
 * @description: FVV视频 图层阴影
 */
public class FVVShadowLayout extends FrameLayout {
    private static transient IpChange $ipChange;

    private Paint mPaint;

    private int mWidth;
    private int mHeight;

    /**
     * With DST_OUT each color's alpha is the share removed. 0xff at 0 and 0.5 erases the top half
     * fully, 0xEE at 0.61 keeps 17/255 (about 7%), and 0x9A at the bottom keeps 101/255 (about
     * 40%).
     */
    private int[] mGradientColors = new int[] {0xffffffff, 0xffffffff, 0xEEffffff, 0x9Affffff};
    private float[] mGradientPosition = new float[] {0, 0.5F, 0.61F, 1};

    public FVVShadowLayout(Context context) {
        this(context, null);
    }

    public FVVShadowLayout(Context context, AttributeSet attrs) {
        this(context, attrs, -1);
    }

    public FVVShadowLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mPaint.setStyle(Paint.Style.FILL);
        // DST_OUT scales the destination by one minus the source alpha, so the white color itself
        // never shows.
        mPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_OUT));
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        if (AndroidInstantRuntime.support($ipChange,"43264")) {
            $ipChange.ipc$dispatch("43264",new Object[]{this, w, h, oldw, oldh});
            return ;
        }
        super.onSizeChanged(w, h, oldw, oldh);

        // Until the first size change these stay 0 and no shader is set, so the drawn rectangle is
        // empty.
        mWidth = getWidth();
        mHeight = getHeight();

        initShader();
    }

    private void initShader() {
        if (AndroidInstantRuntime.support($ipChange,"43303")) {
            $ipChange.ipc$dispatch("43303",new Object[]{this});
            return ;
        }
        // The gradient runs from y 0 to the view height, and CLAMP holds the end colors outside
        // that range.
        mPaint.setShader(new LinearGradient(0, 0, 0, mHeight, mGradientColors, mGradientPosition,
                Shader.TileMode.CLAMP));
    }

    @Override
    protected boolean drawChild(Canvas canvas, View child, long drawingTime) {
        if (AndroidInstantRuntime.support($ipChange,"43319")) {
            return (boolean) $ipChange.ipc$dispatch("43319",new Object[]{this, canvas, child, drawingTime});
        }
        // The separate layer confines the erasing to this child. Drawn straight on the canvas,
        // DST_OUT would also clear whatever was drawn beneath the layout.
        int count = canvas.saveLayer(0, 0, getWidth(), getHeight(), null, Canvas.ALL_SAVE_FLAG);
        boolean more = super.drawChild(canvas, child, drawingTime);
        canvas.drawRect(0, 0, mWidth, mHeight, mPaint);
        // Merges the faded layer back onto the parent canvas.
        canvas.restoreToCount(count);

        return more;
    }
}

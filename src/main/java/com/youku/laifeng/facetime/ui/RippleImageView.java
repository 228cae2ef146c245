/*
 * Draws a pulsing stroked circle over the image while running. startRipple records a start time,
 * and each onDraw derives a 0 to 1 phase from the elapsed time and schedules another frame 30 ms
 * later. The loop continues until stopRipple clears the flag.
 */
package com.youku.laifeng.facetime.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * The record button's ring: while recording, a ring widens around the image and fades.
 */
public class RippleImageView extends ImageView {

    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private boolean mRunning;
    private long mStart;

    public RippleImageView(Context context) {
        this(context, null);
    }

    public RippleImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mPaint.setStyle(Paint.Style.STROKE);
        mPaint.setStrokeWidth(4);
        mPaint.setColor(0xFFFFD400);
    }

    public void startRipple() {
        mRunning = true;
        mStart = System.currentTimeMillis();
        invalidate();
    }

    public void stopRipple() {
        mRunning = false;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (!mRunning) {
            return;
        }
        // The phase repeats every second: 1250 ms elapsed gives 0.25, so alpha is 191 and the
        // radius is 0.7 of half the shorter side.
        float fraction = ((System.currentTimeMillis() - mStart) % 1000) / 1000f;
        float max = Math.min(getWidth(), getHeight()) / 2f;
        mPaint.setAlpha((int) (255 * (1 - fraction)));
        canvas.drawCircle(getWidth() / 2f, getHeight() / 2f, max * (0.6f + 0.4f * fraction), mPaint);
        postInvalidateDelayed(30);
    }
}

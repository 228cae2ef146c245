/*
 * Paints a rounded track across the whole view, then a rounded fill from the left whose width is
 * progress over max; setMax and setProgress only store the value and redraw.
 */
package com.youku.live.laifengcontainer.wkit.component.mission.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * A horizontal progress bar with round ends.
 */
public class RoundedProgressBar extends View {
    private final Paint mBackgroundPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mProgressPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF mRect = new RectF();
    private int mMax = 100;
    private int mProgress = 0;

    public RoundedProgressBar(Context context) {
        this(context, null);
    }

    public RoundedProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        mBackgroundPaint.setColor(0x33FFFFFF);
        mProgressPaint.setColor(0xFFFFD855);
    }

    public void setMax(int max) {
        mMax = max;
        invalidate();
    }

    public void setProgress(int progress) {
        mProgress = progress;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Using half the height as the corner radius makes both ends semicircles.
        float radius = getHeight() / 2f;
        mRect.set(0, 0, getWidth(), getHeight());
        canvas.drawRoundRect(mRect, radius, radius, mBackgroundPaint);
        // A max of zero or less is skipped, which also avoids dividing by zero.
        if (mMax > 0 && mProgress > 0) {
            // Example: progress 30 of 120 fills a quarter of the width; 150 of 100 is capped at
            // the full width.
            float ratio = Math.min(1f, (float) mProgress / mMax);
            mRect.set(0, 0, getWidth() * ratio, getHeight());
            canvas.drawRoundRect(mRect, radius, radius, mProgressPaint);
        }
    }
}

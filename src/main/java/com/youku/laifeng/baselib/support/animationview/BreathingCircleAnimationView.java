/*
 * Draws one white stroked ring that repeatedly grows and fades while the view is attached. An
 * infinite linear animator moves mFraction from 0 to 1 every 1500 ms and invalidates the view.
 * onDraw turns the fraction into the ring's radius and alpha. The animator is created on attach
 * and cancelled and dropped on detach.
 */
package com.youku.laifeng.baselib.support.animationview;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.LinearInterpolator;

/**
 * A ring around an avatar that breathes while the view is attached: it grows from the inner
 * radius to the edge of the view and fades out, over and over.
 */
public class BreathingCircleAnimationView extends View {

    private static final long DURATION = 1500;

    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private ValueAnimator mAnimator;
    private float mFraction;

    public BreathingCircleAnimationView(Context context) {
        this(context, null);
    }

    public BreathingCircleAnimationView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BreathingCircleAnimationView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mPaint.setStyle(Paint.Style.STROKE);
        mPaint.setColor(Color.WHITE);
        // The stroke is 2 dp, converted to pixels with the screen density.
        mPaint.setStrokeWidth(2 * getResources().getDisplayMetrics().density);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // A new animator is built on each attach, so a reattached view starts again from fraction
        // 0.
        mAnimator = ValueAnimator.ofFloat(0f, 1f);
        mAnimator.setDuration(DURATION);
        mAnimator.setRepeatCount(ValueAnimator.INFINITE);
        mAnimator.setInterpolator(new LinearInterpolator());
        mAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                mFraction = (float) animation.getAnimatedValue();
                invalidate();
            }
        });
        mAnimator.start();
    }

    @Override
    protected void onDetachedFromWindow() {
        if (mAnimator != null) {
            mAnimator.cancel();
            mAnimator = null;
        }
        super.onDetachedFromWindow();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // The largest radius is half the shorter side minus the whole stroke width, which keeps
        // the ring inside the view. For a 100x80 view at density 2, the stroke is 4, max is 36 and
        // min is 28.8.
        float max = Math.min(getWidth(), getHeight()) / 2f - mPaint.getStrokeWidth();
        // A view too small for the stroke draws nothing.
        if (max <= 0) {
            return;
        }
        float min = max * 0.8f;
        // Alpha falls from 255 to 0 as the ring grows. At fraction 0.5 in the 100x80 example, the
        // radius is 32.4 and the alpha is 127.
        mPaint.setAlpha((int) (255 * (1 - mFraction)));
        canvas.drawCircle(getWidth() / 2f, getHeight() / 2f, min + (max - min) * mFraction, mPaint);
    }
}

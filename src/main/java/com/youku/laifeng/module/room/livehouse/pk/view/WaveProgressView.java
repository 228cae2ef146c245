/*
 * Draws a filled sine wave whose mean height follows the progress, and runs a ValueAnimator only
 * while progress is strictly between 0 and 100. Each animation frame shifts the wave's phase and
 * redraws, and onDraw rebuilds one closed path from the bottom edge along the wave and back. The
 * animator stops on a full or empty value, resetProgress, release and detachment from the window.
 */
package com.youku.laifeng.module.room.livehouse.pk.view;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;

/**
 * The PK box's unlock progress as water rising in the view, with a moving wave on its surface.
 * Progress runs from 0 (empty) to 100 (full).
 */
public class WaveProgressView extends View {
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path mPath = new Path();
    /**
     * Kept within 0 to 100 by setProgress.
     */
    private int mProgress;
    /**
     * How far the wave is shifted, as a fraction of one wavelength from 0 to 1.
     */
    private float mPhase;
    private ValueAnimator mWaveAnimator;

    public WaveProgressView(Context context) {
        this(context, null);
    }

    public WaveProgressView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public WaveProgressView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mPaint.setColor(Color.parseColor("#99FFC600"));
    }

    public void setProgress(int progress) {
        // Example: 150 becomes 100 and -5 becomes 0, and both stop the wave.
        mProgress = Math.max(0, Math.min(100, progress));
        if (mProgress > 0 && mProgress < 100) {
            startWave();
        } else {
            stopWave();
        }
        invalidate();
    }

    /** Back to empty, with the wave at rest. */
    public void resetProgress() {
        mProgress = 0;
        mPhase = 0;
        stopWave();
        invalidate();
    }

    public void release() {
        stopWave();
    }

    private void startWave() {
        // Keeps repeated setProgress calls from stacking animators.
        if (mWaveAnimator != null) {
            return;
        }
        mWaveAnimator = ValueAnimator.ofFloat(0f, 1f);
        // The wave drifts by one full wavelength every 1.5 seconds, repeating without end.
        mWaveAnimator.setDuration(1500);
        mWaveAnimator.setRepeatCount(ValueAnimator.INFINITE);
        mWaveAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                mPhase = (float) animation.getAnimatedValue();
                invalidate();
            }
        });
        mWaveAnimator.start();
    }

    private void stopWave() {
        if (mWaveAnimator != null) {
            mWaveAnimator.cancel();
            mWaveAnimator = null;
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        stopWave();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int width = getWidth();
        int height = getHeight();
        if (mProgress <= 0 || width == 0 || height == 0) {
            return;
        }
        // Example: height 200 and progress 25 give a level of 150, a quarter of the way up from
        // the bottom, and an amplitude of 10; at 100 the amplitude is 0, so a full view has a flat
        // top.
        float level = height * (1 - mProgress / 100f);
        float amplitude = mProgress >= 100 ? 0 : height / 20f;
        mPath.reset();
        mPath.moveTo(0, height);
        for (int x = 0; x <= width; x++) {
            // One sample per pixel column; x/width plus mPhase, times 2π, puts exactly one wave
            // period across the width.
            double angle = 2 * Math.PI * (x / (float) width + mPhase);
            mPath.lineTo(x, (float) (level + amplitude * Math.sin(angle)));
        }
        // Down the right edge and back along the bottom, so the fill covers everything below the
        // wave.
        mPath.lineTo(width, height);
        mPath.close();
        canvas.drawPath(mPath, mPaint);
    }
}

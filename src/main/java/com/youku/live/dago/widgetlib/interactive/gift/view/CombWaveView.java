/*
 * Draws circles centred on the view that grow and fade. start() posts a repeating task on the
 * view's queue, and that task records a ring start time every mSpeed ms. onDraw turns each ring's
 * age into a radius and an alpha, and drops rings older than mDuration. The list of start times is
 * the state the task and the drawing share. After stop() no new rings come, but drawing goes on
 * while rings remain, since onDraw asks for another frame until the list is empty.
 */
package com.youku.live.dago.widgetlib.interactive.gift.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.Interpolator;
import android.view.animation.LinearInterpolator;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * The rings behind the combo button: while running, a new ring starts every "speed" ms and grows
 * from the initial to the largest radius within "duration" ms, fading out as it grows.
 */
public class CombWaveView extends View {

    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * Holds the start times in ms of the rings still growing, oldest first. onDraw removes each
     * one once its age reaches mDuration.
     */
    private final List<Long> mRingStarts = new ArrayList<>();
    private float mInitialRadius;
    private float mMaxRadius;
    private long mDuration = 2000;
    private int mSpeed = 500;
    private Interpolator mInterpolator = new LinearInterpolator();
    private boolean mRunning;
    /**
     * Holds the time of the last ring added. newRing uses it to keep rings at least mSpeed ms
     * apart, even when start follows stop quickly.
     */
    private long mLastRingTime;

    private final Runnable mCreateRing = new Runnable() {
        @Override
        public void run() {
            // The flag is checked again here, so a run that arrives after stop makes no ring and
            // posts no further run.
            if (mRunning) {
                newRing();
                postDelayed(this, mSpeed);
            }
        }
    };

    public CombWaveView(Context context) {
        this(context, null);
    }

    public CombWaveView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mPaint.setStyle(Paint.Style.FILL);
    }

    public void setColor(int color) {
        mPaint.setColor(color);
    }

    public void setStyle(Paint.Style style) {
        mPaint.setStyle(style);
    }

    public void setPaintWidth(float width) {
        mPaint.setStrokeWidth(width);
    }

    public void setInitialRadius(float radius) {
        mInitialRadius = radius;
    }

    public void setMaxRadius(float radius) {
        mMaxRadius = radius;
    }

    public void setInterpolator(Interpolator interpolator) {
        mInterpolator = interpolator == null ? new LinearInterpolator() : interpolator;
    }

    public void setDuration(long duration) {
        mDuration = duration;
    }

    public void setSpeed(int speed) {
        mSpeed = speed;
    }

    public void start() {
        if (!mRunning) {
            mRunning = true;
            // The first ring is made at once instead of after a delay of mSpeed.
            mCreateRing.run();
        }
    }

    /** Stops new rings; the ones running grow to their end. */
    public void stop() {
        mRunning = false;
        removeCallbacks(mCreateRing);
    }

    private void newRing() {
        long now = System.currentTimeMillis();
        // With the default 500 ms, a restart 200 ms after the last ring adds no ring now. The next
        // ring comes with the repost 500 ms later.
        if (now - mLastRingTime < mSpeed) {
            return;
        }
        mLastRingTime = now;
        mRingStarts.add(now);
        // The first invalidate starts onDraw, which then keeps requesting frames by itself.
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        long now = System.currentTimeMillis();
        // The paint's own alpha is saved and restored below, because each ring overwrites it.
        int alpha = mPaint.getAlpha();
        Iterator<Long> it = mRingStarts.iterator();
        while (it.hasNext()) {
            // Progress is the ring's age as a fraction of mDuration: with 2000 ms, a ring 500 ms
            // old is at 0.25.
            float progress = (now - it.next()) / (float) mDuration;
            if (progress >= 1f) {
                it.remove();
                continue;
            }
            float eased = mInterpolator.getInterpolation(progress);
            // With the linear interpolator at 0.25, alpha is 191 and the radius is a quarter of
            // the way from the initial to the largest radius.
            mPaint.setAlpha((int) (255 * (1f - eased)));
            canvas.drawCircle(getWidth() / 2f, getHeight() / 2f, mInitialRadius + (mMaxRadius - mInitialRadius) * eased, mPaint);
        }
        mPaint.setAlpha(alpha);
        if (!mRingStarts.isEmpty()) {
            // Redraws about every 16 ms while any ring is alive. Once the list is empty, drawing
            // rests until newRing invalidates again.
            postInvalidateDelayed(16);
        }
    }
}

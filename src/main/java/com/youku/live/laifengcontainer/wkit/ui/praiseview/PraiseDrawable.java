/*
 * Advances by the frame durations handed to draw, so its clock is the sum of those durations
 * rather than wall time. Progress runs from 0 to 1 over the life span. Over that span, x swings
 * one full sine period of amplitude mInterval around the origin, y moves linearly from the origin
 * to the top, and alpha falls linearly from 255 to 0. When the life span is reached, it marks
 * itself finished and calls onFinish, and later draws do nothing.
 */
package com.youku.live.laifengcontainer.wkit.ui.praiseview;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.support.annotation.NonNull;

import com.youku.live.laifengcontainer.wkit.ui.praiseview.base.IDrawable;

/**
 * One praise icon that rises from its start point, swaying sideways and fading out, over its life
 * span after its start delay. A negative start point means the bottom centre of the canvas.
 */
public class PraiseDrawable implements IDrawable {
    private final Bitmap mBitmap;
    private final float mStartX;
    private final float mStartY;
    private final long mFramesDelay;
    private final long mLifeSpanMillis;
    private final long mStartDelayMillis;
    private final float mInterval;
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * Total time fed in through draw, including the start delay.
     */
    private long mElapsed = 0;
    private boolean mFinished = false;

    /**
     * mFramesDelay is only returned by getFramesDelay; draw does not read it.
     */
    public PraiseDrawable(@NonNull Bitmap bitmap, float startX, float startY, long framesDelay, long lifeSpanMillis, long startDelayMillis, float interval) {
        mBitmap = bitmap;
        mStartX = startX;
        mStartY = startY;
        mFramesDelay = framesDelay;
        mLifeSpanMillis = lifeSpanMillis;
        mStartDelayMillis = startDelayMillis;
        mInterval = interval;
    }

    public long getFramesDelay() {
        return mFramesDelay;
    }

    @Override
    public void draw(Canvas canvas, long duration) {
        if (mFinished) {
            return;
        }
        mElapsed += duration;
        long life = mElapsed - mStartDelayMillis;
        // Still within the start delay, so nothing is drawn yet.
        if (life < 0) {
            return;
        }
        // The final frame is not drawn, and onFinish runs once because mFinished blocks later
        // calls.
        if (life >= mLifeSpanMillis) {
            mFinished = true;
            onFinish();
            return;
        }
        float progress = (float) life / mLifeSpanMillis;
        // The origin is recomputed each frame from the canvas, so a size change moves a drawable
        // already in flight.
        float originX = mStartX < 0 ? (canvas.getWidth() - mBitmap.getWidth()) / 2f : mStartX;
        float originY = mStartY < 0 ? canvas.getHeight() - mBitmap.getHeight() : mStartY;
        float x = originX + (float) Math.sin(progress * Math.PI * 2) * mInterval;
        // Example: with an origin of 1000 and progress 0.5, y is 500, the sine term is 0 and alpha
        // is 127; the icon reaches y 0 at the end.
        float y = originY - progress * originY;
        mPaint.setAlpha((int) (255 * (1f - progress)));
        canvas.drawBitmap(mBitmap, x, y, mPaint);
    }

    /**
     * Called once when the flight has ended.
     */
    public void onFinish() {
    }

    @Override
    public boolean isFinished() {
        return mFinished;
    }
}

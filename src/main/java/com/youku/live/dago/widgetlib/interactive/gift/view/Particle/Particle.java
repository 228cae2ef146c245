package com.youku.live.dago.widgetlib.interactive.gift.view.Particle;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.view.animation.Interpolator;

/**
 * One particle of a burst: a picture that starts at a point, flies with its speed (pixels per
 * millisecond) under a constant acceleration, turns and scales, and fades out before it ends.
 */
public class Particle {

    protected Bitmap mImage;
    protected long mStartingMilisecond;

    float mInitialX;
    float mInitialY;
    float mSpeedX;
    float mSpeedY;
    float mAccelerationX;
    float mAccelerationY;
    float mScale = 1f;
    float mRotationSpeed;
    float mStartAlpha = 1f;
    long mTimeToLive;
    long mFadeOutMillis;
    Interpolator mFadeOutInterpolator;

    private float mX;
    private float mY;
    private float mRotation;
    private int mAlpha = 255;
    private final Matrix mMatrix = new Matrix();
    private final Paint mPaint = new Paint(Paint.FILTER_BITMAP_FLAG);

    protected Particle() {
    }

    public Particle(Bitmap image) {
        mImage = image;
    }

    /** Starts the particle centred on (x, y) at the given time. */
    void activate(long startingMilisecond, float x, float y) {
        mStartingMilisecond = startingMilisecond;
        mInitialX = x - mImage.getWidth() / 2f;
        mInitialY = y - mImage.getHeight() / 2f;
        mX = mInitialX;
        mY = mInitialY;
    }

    /** Moves the particle to the time given; false once its time is over. */
    public boolean update(long profileTime) {
        long t = profileTime - mStartingMilisecond;
        if (t > mTimeToLive) {
            return false;
        }
        mX = mInitialX + mSpeedX * t + mAccelerationX * t * t;
        mY = mInitialY + mSpeedY * t + mAccelerationY * t * t;
        mRotation = mRotationSpeed * t / 1000f;
        long fadeStart = mTimeToLive - mFadeOutMillis;
        float alpha = mStartAlpha;
        if (mFadeOutMillis > 0 && t > fadeStart) {
            float progress = (t - fadeStart) / (float) mFadeOutMillis;
            if (mFadeOutInterpolator != null) {
                progress = mFadeOutInterpolator.getInterpolation(progress);
            }
            alpha = mStartAlpha * (1f - progress);
        }
        mAlpha = (int) (255 * Math.max(0f, Math.min(1f, alpha)));
        return true;
    }

    public void draw(Canvas canvas) {
        if (mImage == null) {
            return;
        }
        mMatrix.reset();
        mMatrix.postRotate(mRotation, mImage.getWidth() / 2f, mImage.getHeight() / 2f);
        mMatrix.postScale(mScale, mScale, mImage.getWidth() / 2f, mImage.getHeight() / 2f);
        mMatrix.postTranslate(mX, mY);
        mPaint.setAlpha(mAlpha);
        canvas.drawBitmap(mImage, mMatrix, mPaint);
    }
}

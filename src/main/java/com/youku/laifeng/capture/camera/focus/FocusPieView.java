package com.youku.laifeng.capture.camera.focus;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.View;

/**
 * The focus ring over the capture preview: moved to the tapped point, pulsing while a focus run
 * works, then green when the camera focused and red when it did not.
 */
public class FocusPieView extends View {
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private float mScale = 1f;
    private ValueAnimator mAnimator;

    public FocusPieView(Context context) {
        super(context);
        mPaint.setStyle(Paint.Style.STROKE);
        mPaint.setStrokeWidth(4f);
        mPaint.setColor(Color.WHITE);
        setVisibility(INVISIBLE);
    }

    /** Centres the ring on the point (x, y) of the parent. */
    public void setPosition(float x, float y) {
        setTranslationX(x - ((View) getParent()).getWidth() / 2f);
        setTranslationY(y - ((View) getParent()).getHeight() / 2f);
    }

    public void resetPosition() {
        setTranslationX(0);
        setTranslationY(0);
    }

    public void animateWorking(long duration) {
        mPaint.setColor(Color.WHITE);
        if (mAnimator != null) {
            mAnimator.cancel();
        }
        mAnimator = ValueAnimator.ofFloat(1f, 0.8f, 1f);
        mAnimator.setDuration(duration);
        mAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                mScale = (Float) animation.getAnimatedValue();
                invalidate();
            }
        });
        mAnimator.start();
    }

    public void setFocusImage(boolean focused) {
        if (mAnimator != null) {
            mAnimator.cancel();
        }
        mScale = 1f;
        mPaint.setColor(focused ? Color.GREEN : Color.RED);
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float r = Math.min(getWidth(), getHeight()) / 2f - mPaint.getStrokeWidth();
        canvas.drawCircle(getWidth() / 2f, getHeight() / 2f, r * mScale, mPaint);
    }
}

/*
 * Draws its image as a circle. onDraw turns the current drawable into a bitmap through getBitmap,
 * fills a circle with it through a shader scaled to cover that circle, then strokes the border
 * ring outside it. A separate ObjectAnimator on the view's rotation gives an endless spin; the
 * start, stop, pause and resume methods share it, and it is created on first start.
 */
package com.youku.laifeng.baseutil.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Shader;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * ImageView that shows its image cropped to a circle, with an optional ring of borderWidth pixels
 * in borderColor around it.
 */
public class CircleImageView extends ImageView {
    private final Paint mBitmapPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mBorderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Matrix mShaderMatrix = new Matrix();
    private int mBorderColor = Color.BLACK;
    private int mBorderWidth = 0;

    public CircleImageView(Context context) {
        super(context);
    }

    public CircleImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CircleImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setBorderColor(int borderColor) {
        mBorderColor = borderColor;
        invalidate();
    }

    public void setBorderWidth(int borderWidth) {
        mBorderWidth = borderWidth;
        invalidate();
    }

    /**
     * A BitmapDrawable gives its own bitmap; other drawables are drawn into a new bitmap of their
     * intrinsic size. Null comes back when there is no drawable or no positive size, and onDraw
     * then draws nothing.
     */
    private Bitmap getBitmap(Drawable drawable) {
        if (drawable == null) {
            return null;
        }
        if (drawable instanceof BitmapDrawable) {
            return ((BitmapDrawable) drawable).getBitmap();
        }
        // A ColorDrawable has no intrinsic size, so a 2 by 2 bitmap is used to carry its single
        // colour.
        int width = drawable instanceof ColorDrawable ? 2 : drawable.getIntrinsicWidth();
        int height = drawable instanceof ColorDrawable ? 2 : drawable.getIntrinsicHeight();
        if (width <= 0 || height <= 0) {
            return null;
        }
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        drawable.setBounds(0, 0, width, height);
        drawable.draw(canvas);
        return bitmap;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        Bitmap bitmap = getBitmap(getDrawable());
        int width = getWidth() - getPaddingLeft() - getPaddingRight();
        int height = getHeight() - getPaddingTop() - getPaddingBottom();
        if (bitmap == null || width <= 0 || height <= 0) {
            return;
        }
        float cx = getPaddingLeft() + width / 2f;
        float cy = getPaddingTop() + height / 2f;
        // The ring sits inside the smaller half-side and the picture fills the rest: a 100 by 80
        // content area with borderWidth 4 gives outerRadius 40 and imageRadius 36.
        float outerRadius = Math.min(width, height) / 2f;
        float imageRadius = outerRadius - mBorderWidth;

        BitmapShader shader = new BitmapShader(bitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
        // The larger ratio makes the bitmap cover the whole circle, cropping its longer side: a
        // 200 by 100 bitmap for imageRadius 36 gives max(0.36, 0.72) = 0.72, drawn 144 by 72.
        float scale = Math.max(2 * imageRadius / bitmap.getWidth(), 2 * imageRadius / bitmap.getHeight());
        mShaderMatrix.setScale(scale, scale);
        mShaderMatrix.postTranslate(cx - bitmap.getWidth() * scale / 2f, cy - bitmap.getHeight() * scale / 2f);
        shader.setLocalMatrix(mShaderMatrix);
        mBitmapPaint.setShader(shader);
        // A border wider than outerRadius makes imageRadius negative, so the drawn radius is
        // clamped at 0.
        canvas.drawCircle(cx, cy, Math.max(0, imageRadius), mBitmapPaint);

        if (mBorderWidth > 0) {
            mBorderPaint.setStyle(Paint.Style.STROKE);
            mBorderPaint.setColor(mBorderColor);
            mBorderPaint.setStrokeWidth(mBorderWidth);
            // A stroke is centred on its path, so going half the width in from outerRadius fills
            // exactly the band between imageRadius and outerRadius.
            canvas.drawCircle(cx, cy, outerRadius - mBorderWidth / 2f, mBorderPaint);
        }
    }

    private android.animation.ObjectAnimator rotateAnimator;

    /** Turns the slow endless spin of the picture (a playing record) on or off. */
    public void setHasRotateAnimation(boolean rotate) {
        if (rotate) {
            startRotateAnimation();
        } else {
            stopRotateAnimation();
        }
    }

    /** Starts the spin from the current angle, or keeps it running. */
    public void startRotateAnimation() {
        if (rotateAnimator == null) {
            // One turn takes 8 seconds at constant speed and repeats forever; the animator is made
            // once and reused by every spin method.
            rotateAnimator = android.animation.ObjectAnimator.ofFloat(this, "rotation", 0f, 360f);
            rotateAnimator.setDuration(8000);
            rotateAnimator.setRepeatCount(android.animation.ValueAnimator.INFINITE);
            rotateAnimator.setInterpolator(new android.view.animation.LinearInterpolator());
        }
        // A paused animator still counts as started, so it is resumed here rather than restarted;
        // a running one is left alone.
        if (!rotateAnimator.isStarted()) {
            rotateAnimator.start();
        } else if (rotateAnimator.isPaused()) {
            rotateAnimator.resume();
        }
    }

    /** Stops the spin and turns the picture back upright. */
    public void stopRotateAnimation() {
        if (rotateAnimator != null) {
            rotateAnimator.cancel();
        }
        // cancel leaves the rotation at the angle where it stopped, so it is set back to 0 here,
        // also when no animator was ever made.
        setRotation(0f);
    }

    /** Holds the spin at its current angle. */
    public void pauseRotateAnimation() {
        if (rotateAnimator != null && rotateAnimator.isRunning()) {
            rotateAnimator.pause();
        }
    }

    /** Goes on spinning from the angle where it was held. */
    public void resumeRotateAnimation() {
        // When nothing is paused, this falls back to startRotateAnimation, which creates and
        // starts the animator or leaves a running one alone.
        if (rotateAnimator != null && rotateAnimator.isPaused()) {
            rotateAnimator.resume();
        } else {
            startRotateAnimation();
        }
    }
}

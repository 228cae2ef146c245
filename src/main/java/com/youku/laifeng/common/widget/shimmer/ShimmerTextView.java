/*
 * A TextView that gives its own text paint to a ShimmerRenderer and passes the gradient position,
 * the shimmering flag and the setup callback through to it. ShimmerAnimator drives it by
 * registering a setup callback and then animating the "gradientX" property, which ObjectAnimator
 * reaches through the getGradientX and setGradientX pair. Size changes and every draw are handed
 * to the renderer before TextView does its own work.
 */
package com.youku.laifeng.common.widget.shimmer;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.widget.TextView;

import com.youku.crazytogether.app.widgets.shimmer.ShimmerRenderer;

/**
 * A text view with the shimmer of the app's ShimmerButton (in no file; written from the lock
 * screen's layout and ShimmerAnimator): the same renderer draws a moving gradient over its text.
 */
public class ShimmerTextView extends TextView {

    private ShimmerRenderer shimmerEffect;

    public ShimmerTextView(Context context) {
        this(context, null);
    }

    public ShimmerTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // getPaint is the paint TextView draws its text with, so the renderer works on the same
        // paint that super.onDraw uses.
        shimmerEffect = new ShimmerRenderer(this, getPaint(), attrs);
        // The text color at construction becomes the primary color; a later text color change is
        // not passed on here.
        shimmerEffect.setPrimaryColor(getCurrentTextColor());
    }

    public float getGradientX() {
        return shimmerEffect.getGradientX();
    }

    /**
     * ObjectAnimator calls this setter on each frame of the "gradientX" animation.
     */
    public void setGradientX(float gradientX) {
        shimmerEffect.setGradientX(gradientX);
    }

    public boolean isShimmering() {
        return shimmerEffect.isShimmering();
    }

    public void setShimmering(boolean shimmering) {
        shimmerEffect.setShimmering(shimmering);
    }

    public void setAnimationSetupCallback(ShimmerRenderer.AnimationSetupCallback callback) {
        shimmerEffect.setAnimationSetupCallback(callback);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // shimmerEffect is assigned only after super(...) returns, so a call made during the super
        // constructor would find it null.
        if (shimmerEffect != null) {
            shimmerEffect.updateSize();
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (shimmerEffect != null) {
            // Runs before super.onDraw, so any change the renderer makes to the shared paint
            // applies to this frame's text.
            shimmerEffect.drawShimmer();
        }
        super.onDraw(canvas);
    }
}

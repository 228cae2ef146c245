package com.youku.crazytogether.app.widgets.shimmer;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.widget.Button;

/**
 * Widget that wraps a {@link Button} with the ability to overlay a
 * shimmering effect on top of it.
 */
public class ShimmerButton extends Button {

    /**
     * Draws through the button's own text paint, so it shares that paint with the text.
     */
    private ShimmerRenderer shimmerEffect;

    public ShimmerButton(Context context) {
        super(context);

        // No attributes on this path, so the renderer gets null instead of an AttributeSet.
        this.shimmerEffect = new ShimmerRenderer(this, this.getPaint(), null);

        // Seeds the shimmer base color from the text color the button starts with.
        shimmerEffect.setPrimaryColor(this.getCurrentTextColor());
    }

    public ShimmerButton(Context context, AttributeSet attrs) {
        super(context, attrs);

        this.shimmerEffect = new ShimmerRenderer(this, this.getPaint(), attrs);

        shimmerEffect.setPrimaryColor(this.getCurrentTextColor());
    }

    public ShimmerButton(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        this.shimmerEffect = new ShimmerRenderer(this, this.getPaint(), attrs);

        shimmerEffect.setPrimaryColor(this.getCurrentTextColor());
    }

    /**
     * @return The current horizontal position of the shimmer gradient.
     */
    public float getGradientX() {
        return shimmerEffect.getGradientX();
    }

    /**
     * @param gradientX
     *            The horizontal position of the shimmer gradient.
     */
    public void setGradientX(float gradientX) {
        shimmerEffect.setGradientX(gradientX);
    }

    /**
     * @param shimmering
     *            If true, start the shimmer effect. If false, stop it.
     */
    public void setShimmering(boolean shimmering) {
        shimmerEffect.setShimmering(shimmering);
    }

    /**
     * @param callback
     *            A callback to set up the shimmer animation.
     */
    public void setAnimationSetupCallback(ShimmerRenderer.AnimationSetupCallback callback) {
        shimmerEffect.setAnimationSetupCallback(callback);
    }

    /**
     * @return The main color of the text.
     */
    public int getPrimaryColor() {
        return shimmerEffect.getPrimaryColor();
    }

    /**
     * @param primaryColor
     *            The main color of the text.
     */
    public void setPrimaryColor(int primaryColor) {
        shimmerEffect.setPrimaryColor(primaryColor);
    }

    /**
     * @return The color of the shimmer.
     */
    public int getReflectionColor() {
        return shimmerEffect.getReflectionColor();
    }

    /**
     * @param reflectionColor
     *            The color of the shimmer.
     */
    public void setReflectionColor(int reflectionColor) {
        shimmerEffect.setReflectionColor(reflectionColor);
    }

    /**
     * Keeps the shimmer base color in step whenever the text color changes.
     */
    @Override
    public void setTextColor(int color) {
        super.setTextColor(color);
        // This override can run from the superclass constructor, before shimmerEffect is assigned,
        // hence the null check.
        if (shimmerEffect != null) {
            shimmerEffect.setPrimaryColor(this.getCurrentTextColor());
        }
    }

    @Override
    public void setTextColor(ColorStateList colors) {
        super.setTextColor(colors);
        if (shimmerEffect != null) {
            shimmerEffect.setPrimaryColor(this.getCurrentTextColor());
        }
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // May run before the renderer exists; otherwise the renderer recomputes for the new size.
        if (shimmerEffect != null) {
            shimmerEffect.updateSize();
        }
    }

    @Override
    public void onDraw(Canvas canvas) {

        // Runs before super.onDraw, so whatever the renderer sets on the shared paint applies to
        // this frame's text.
        if (shimmerEffect != null) {
            shimmerEffect.drawShimmer();
        }
        super.onDraw(canvas);
    }
}

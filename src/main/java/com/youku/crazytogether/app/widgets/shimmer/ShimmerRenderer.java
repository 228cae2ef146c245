package com.youku.crazytogether.app.widgets.shimmer;

import android.graphics.LinearGradient;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.view.View;

/**
 * Draws the shimmer of a text view: while shimmering, the text paint gets a horizontal gradient
 * (primary colour, reflection colour, primary colour) one view wide, moved to gradientX.
 */
public class ShimmerRenderer {

    /**
     * Called once the view has its size, so that the shimmer animation can be set up on it.
     */
    public interface AnimationSetupCallback {
        void onSetupAnimation(View target);
    }

    private final View view;
    private final Paint paint;
    private final Matrix gradientMatrix = new Matrix();
    private LinearGradient gradient;
    private float gradientX;
    private boolean shimmering;
    private boolean setUp;
    private int primaryColor;
    private int reflectionColor = 0xffffffff;
    private AnimationSetupCallback callback;

    public ShimmerRenderer(View view, Paint paint, AttributeSet attributeSet) {
        this.view = view;
        this.paint = paint;
    }

    public float getGradientX() {
        return gradientX;
    }

    public void setGradientX(float gradientX) {
        this.gradientX = gradientX;
        view.invalidate();
    }

    public boolean isShimmering() {
        return shimmering;
    }

    public void setShimmering(boolean shimmering) {
        this.shimmering = shimmering;
        view.invalidate();
    }

    public void setAnimationSetupCallback(AnimationSetupCallback callback) {
        this.callback = callback;
        if (setUp && callback != null) {
            callback.onSetupAnimation(view);
        }
    }

    public int getPrimaryColor() {
        return primaryColor;
    }

    public void setPrimaryColor(int primaryColor) {
        this.primaryColor = primaryColor;
        if (setUp) {
            resetGradient();
        }
    }

    public int getReflectionColor() {
        return reflectionColor;
    }

    public void setReflectionColor(int reflectionColor) {
        this.reflectionColor = reflectionColor;
        if (setUp) {
            resetGradient();
        }
    }

    /**
     * Rebuilds the gradient for the view's new width; the first time, hands the view to the
     * animation setup callback.
     */
    public void updateSize() {
        resetGradient();
        if (!setUp) {
            setUp = true;
            if (callback != null) {
                callback.onSetupAnimation(view);
            }
        }
    }

    /**
     * Sets the paint's shader for this frame: the moved gradient while shimmering, none otherwise.
     */
    public void drawShimmer() {
        if (shimmering && gradient != null) {
            gradientMatrix.setTranslate(gradientX, 0);
            gradient.setLocalMatrix(gradientMatrix);
            paint.setShader(gradient);
        } else {
            paint.setShader(null);
        }
    }

    private void resetGradient() {
        gradient = new LinearGradient(-view.getWidth(), 0, 0, 0,
                new int[]{primaryColor, reflectionColor, primaryColor},
                new float[]{0, 0.5f, 1}, Shader.TileMode.CLAMP);
    }
}

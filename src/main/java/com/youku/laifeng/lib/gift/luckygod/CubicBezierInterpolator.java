package com.youku.laifeng.lib.gift.luckygod;

import android.view.animation.Interpolator;

/**
 * Timing curve given by a cubic Bezier from (0, 0) to (1, 1) with the control points (x1, y1) and
 * (x2, y2), as in CSS cubic-bezier(). A y above 1 lets the animation overshoot.
 */
public class CubicBezierInterpolator implements Interpolator {
    private final float mX1;
    private final float mY1;
    private final float mX2;
    private final float mY2;

    public CubicBezierInterpolator(float x1, float y1, float x2, float y2) {
        mX1 = x1;
        mY1 = y1;
        mX2 = x2;
        mY2 = y2;
    }

    @Override
    public float getInterpolation(float input) {
        if (input <= 0f) {
            return 0f;
        }
        if (input >= 1f) {
            return 1f;
        }
        return bezier(solveT(input), mY1, mY2);
    }

    /**
     * Finds the curve parameter t whose x is the given time; x grows with t while x1 and x2 lie in
     * [0, 1], so bisection converges.
     */
    private float solveT(float x) {
        float low = 0f;
        float high = 1f;
        float t = x;
        for (int i = 0; i < 30; i++) {
            float value = bezier(t, mX1, mX2);
            if (Math.abs(value - x) < 1e-5f) {
                return t;
            }
            if (value < x) {
                low = t;
            } else {
                high = t;
            }
            t = (low + high) / 2f;
        }
        return t;
    }

    private static float bezier(float t, float p1, float p2) {
        float u = 1f - t;
        return 3f * u * u * t * p1 + 3f * u * t * t * p2 + t * t * t;
    }
}

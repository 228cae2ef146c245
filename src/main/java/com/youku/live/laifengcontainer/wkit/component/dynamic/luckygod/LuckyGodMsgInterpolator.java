package com.youku.live.laifengcontainer.wkit.component.dynamic.luckygod;

import android.graphics.PointF;
import android.view.animation.Interpolator;

/**
 * A cubic Bezier easing from (0,0) to (1,1) through the control points (x1,y1) and (x2,y2).
 */
public class LuckyGodMsgInterpolator implements Interpolator {
    private final PointF mControl1;
    private final PointF mControl2;

    public LuckyGodMsgInterpolator(float x1, float y1, float x2, float y2) {
        mControl1 = new PointF(x1, y1);
        mControl2 = new PointF(x2, y2);
    }

    @Override
    public float getInterpolation(float input) {
        // Finds the curve parameter whose x is the input by bisection, then returns its y.
        float low = 0f;
        float high = 1f;
        float t = input;
        for (int i = 0; i < 30; i++) {
            t = (low + high) / 2f;
            float x = bezier(t, mControl1.x, mControl2.x);
            if (x < input) {
                low = t;
            } else {
                high = t;
            }
        }
        return bezier(t, mControl1.y, mControl2.y);
    }

    private static float bezier(float t, float p1, float p2) {
        float u = 1f - t;
        return 3f * u * u * t * p1 + 3f * u * t * t * p2 + t * t * t;
    }
}

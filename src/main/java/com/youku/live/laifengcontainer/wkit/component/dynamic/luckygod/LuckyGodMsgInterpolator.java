package com.youku.live.laifengcontainer.wkit.component.dynamic.luckygod;

import android.support.v4.view.animation.PathInterpolatorCompat;
import android.view.animation.Interpolator;

/**
 * The easing of the broadcast messages' entrance: a cubic Bezier curve from (0, 0) to (1, 1) with the
 * two control points given (x1, y1, x2, y2); a y above 1 makes the message overshoot before it settles.
 */
public class LuckyGodMsgInterpolator implements Interpolator {
    private final Interpolator mCurve;

    public LuckyGodMsgInterpolator(float x1, float y1, float x2, float y2) {
        mCurve = PathInterpolatorCompat.create(x1, y1, x2, y2);
    }

    @Override
    public float getInterpolation(float input) {
        return mCurve.getInterpolation(input);
    }
}

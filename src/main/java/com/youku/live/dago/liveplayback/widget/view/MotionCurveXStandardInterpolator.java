package com.youku.live.dago.liveplayback.widget.view;

import android.view.animation.Interpolator;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

/**
 *
 * B(t) = ( 1 - t )^3 * P0 + 3 * t * ( 1 - t )^2 * P1 + 3 * t^2 * ( 1 - t ) * P2 + t^3 * P3
 *
 * 其中P0 = (0,0), P3 = (1,1)
 * P1, P2 precisely control the shape of the curve based on
 * P1 = ( x1, y1 )
 * P2 = ( x2, y2 )
 * why don't we change it to this formula :
 * f( b ) = x = a * t^3 + b * t^2 + c * t+ d
 * g( b ) = y = a * t^3 + b * t^2 + c * t+ d
 * f( 0 ) = x = 0, f( 1 ) = x = 1
 * g( 0 ) = y = 0, g( 1 ) = y = 1
 * so := function :
 * f1( t ) = x = ( 3 * x1 - 3 * x2 + 1 ) * t^3 + 3 * ( x2 - 2 * x1 ) * t^2 + 3 * x1 * t
 * g1（ t ) = y = ( 3 * y1 - 3 * y2 + 1 ) * t^3 + 3 * ( y2 - 2 * y1 ) * t^2 + 3 * y1 * t
 * t for a given x is found by Newton iteration on f1.
 */

public class MotionCurveXStandardInterpolator implements Interpolator {
    private static transient IpChange $ipChange;

    private float x1;
    private float y1;
    private float x2;
    private float y2;

    public MotionCurveXStandardInterpolator() {
        x1 = 0.4f;
        y1 = 0.f;
        x2 = 0.1f;
        y2 = 1.f;
    }

    public MotionCurveXStandardInterpolator(float controlX1, float controlY1, float controlX2, float controlY2) {
        super();
        this.x1 = controlX1;
        this.y1 = controlY1;
        this.x2 = controlX2;
        this.y2 = controlY2;
    }

    @Override
    public float getInterpolation(float time) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "42283")) {
            return (Float) change.ipc$dispatch("42283", new Object[]{this, time});
        }
        // Power-basis coefficients with P0 = (0,0) and P3 = (1,1): c = 3*p1, b = 3*p2 - 6*p1, a =
        // 1 - c - b, so the curve ends at 1. The defaults give cx = 1.2, bx = -2.1, ax = 1.9.
        float X_p1_3 = 3 * x1;
        float X_p2_3 = 3 * x2;
        float cx = X_p1_3;
        float bx = X_p2_3 - X_p1_3 - cx;
        float ax = 1 - cx - bx;

        float Y_p1_3 = 3 * y1;
        float Y_p2_3 = 3 * y2;
        float cy = Y_p1_3;
        float by = Y_p2_3 - Y_p1_3 - cy;
        float ay = 1 - cy - by;

        // Newton's method solves x(t) = time, starting from t = time. It takes at most 13 steps
        // and stops once x is within 0.001. Otherwise the last t is used.
        float currentT = time;
        for (int i = 1; i < 14; i++) {
            float currentX = ((ax* currentT + bx)*currentT + cx)*currentT;
            if (Math.abs(currentX-time) < 0.001) {
                break;
            }
            // The divisor is the slope x'(t) = cx + 2*bx*t + 3*ax*t^2.
            currentT -= (currentX-time)/(cx + (2*bx + 3*ax*currentT)*currentT);
        }
        float value = ((ay*currentT + by)*currentT + cy)*currentT;
        return value;
    }
}

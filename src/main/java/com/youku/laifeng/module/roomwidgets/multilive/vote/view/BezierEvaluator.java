/*
 * Animation evaluator that moves a PointF along a cubic Bezier curve from the animator's start
 * value to its end value, bent toward the two control points fixed at construction.
 */
package com.youku.laifeng.module.roomwidgets.multilive.vote.view;

import android.animation.TypeEvaluator;
import android.graphics.PointF;

public class BezierEvaluator implements TypeEvaluator<PointF> {
    private PointF pointF1;
    private PointF pointF2;

    public BezierEvaluator(PointF pointF1, PointF pointF2) {
        this.pointF1 = pointF1;
        this.pointF2 = pointF2;
    }

    @Override
    public PointF evaluate(float t, PointF startValue, PointF endValue) {
        float timeLeft = 1.0f - t;
        PointF point = new PointF();
        // Bernstein weights (1-t)^3, 3(1-t)^2 t, 3(1-t) t^2 and t^3 sum to 1; at t = 0.5 they are
        // 0.125, 0.375, 0.375 and 0.125.
        point.x = timeLeft * timeLeft * timeLeft * startValue.x + 3 * timeLeft * timeLeft * t * pointF1.x + 3 * timeLeft * t * t * pointF2.x + t * t * t * endValue.x;
        point.y = timeLeft * timeLeft * timeLeft * startValue.y + 3 * timeLeft * timeLeft * t * pointF1.y + 3 * timeLeft * t * t * pointF2.y + t * t * t * endValue.y;
        return point;
    }
}

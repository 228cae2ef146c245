/*
 * Clips the layout's drawing to a rounded rectangle. setRadius stores four corner radii and
 * invalidates; onSizeChanged rebuilds the path from the view's bounds and those radii; onDraw
 * clips the canvas to that path after the superclass has drawn. Radii set after the last size
 * change reach the path only at the next size change.
 */
package com.youku.laifeng.game.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.RectF;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

/**
 * 圆角FrameLayout
 */
public class RoundFrameLayout extends FrameLayout {
    /**
     * When AndroidInstantRuntime.support accepts a method's id for this hook, that method passes
     * its arguments to ipc$dispatch and skips its own body.
     */
    private static transient IpChange $ipChange;
    /**
     * Holds an x and a y radius for each corner in the order top-left, top-right, bottom-right,
     * bottom-left, as Path.addRoundRect reads them. All values are zero until setRadius, which
     * gives square corners.
     */
    private final float[] mRadii = new float[8];
    private final Path mPath = new Path();

    public RoundFrameLayout(@NonNull Context context) {
        super(context);
    }

    public RoundFrameLayout(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public RoundFrameLayout(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "12640")) {
            ipChange.ipc$dispatch("12640", new Object[]{this, canvas});
            return;
        }

        super.onDraw(canvas);
        // The path is empty until the first size change, so no clip is applied before then. The
        // clip affects only what is drawn on this canvas after this call.
        if (!mPath.isEmpty()) {
            canvas.clipPath(mPath);
        }
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "12642")) {
            ipChange.ipc$dispatch("12642", new Object[]{this, w, h, oldw, oldh});
            return;
        }

        super.onSizeChanged(w, h, oldw, oldh);
        // Resetting first makes the path hold one rectangle for the current size rather than one
        // per resize.
        mPath.reset();
        mPath.addRoundRect(new RectF(0, 0, w, h), mRadii, Path.Direction.CW);
    }

    public void setRadius(float topLeftRadius, float topRightRadius, float bottomRightRadius, float bottomLeftRadius) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "12644")) {
            ipChange.ipc$dispatch("12644", new Object[]{this, topLeftRadius, topRightRadius, bottomRightRadius, bottomLeftRadius});
            return;
        }

        // Each corner gets equal x and y radii, so its arc is circular. For example, setRadius(8,
        // 8, 0, 0) rounds only the top two corners.
        mRadii[0] = mRadii[1] = topLeftRadius;
        mRadii[2] = mRadii[3] = topRightRadius;
        mRadii[4] = mRadii[5] = bottomRightRadius;
        mRadii[6] = mRadii[7] = bottomLeftRadius;
        invalidate();
    }
}

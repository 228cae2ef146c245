/*
 * Flips a view about the horizontal line through a centre point over 1000 ms, pushing it away from
 * the camera up to the midpoint and back. The single-View constructor takes that centre from the
 * view's current size by integer division, so a 101 px width gives 50.
 */
package com.youku.crazytogether.lobby.components.home.widget.ranking;

import android.graphics.Camera;
import android.graphics.Matrix;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.Transformation;

/**
 * 本地区域榜单区域切换时的动画
 */
public class Rotate3D extends Animation {
    public static final int DURATION = 1000;
    public static final float DEPTH_Z = 310f;

    private Camera camera = new Camera();
    private final float centerX;
    private final float centerY;

    public Rotate3D(float centerX, float centerY) {
        this.centerX = centerX;
        this.centerY = centerY;
    }

    public Rotate3D(View container) {
        this.centerX = container.getWidth() / 2;
        this.centerY = container.getHeight() / 2;
    }

    @Override
    public void initialize(int width, int height, int parentWidth, int parentHeight) {
        super.initialize(width, height, parentWidth, parentHeight);
        setDuration(DURATION);
    }

    @Override
    protected void applyTransformation(float interpolatedTime, Transformation t) {
        final float fromDegrees = 360f;
        final float toDegrees = 180f;
        // The angle falls from 360 to 180; past the midpoint 180 is subtracted so the view ends
        // upright: t=0.5 gives 270 (edge-on), t=0.75 gives 45, t=1 gives 0.
        float degrees = fromDegrees + (toDegrees - fromDegrees) * interpolatedTime;
        final boolean scaleUp = interpolatedTime > 0.5f;

        if (scaleUp) {
            degrees -= 180f;
        }
        // Depth rises linearly to 0.5 × 310 = 155 at t=0.5 and returns to 0 at both ends.
        final float depthZ = 0.5f - Math.abs(interpolatedTime - 0.5f);
        final float depthZ_MAX = DEPTH_Z;
        final float z = depthZ * depthZ_MAX;

        final Matrix matrix = t.getMatrix();
        camera.save();
        camera.translate(0.0f, 0.0f, z);
        camera.rotateX(degrees);
        camera.getMatrix(matrix);
        camera.restore();

        // Shifts the pivot to the centre so the rotation turns about it rather than the top-left
        // corner.
        matrix.preTranslate(-centerX, -centerY);
        matrix.postTranslate(centerX, centerY);
    }
}

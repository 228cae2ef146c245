/*
 * Lays out gallery children in a cover-flow style by giving each child a static transformation
 * whenever it is drawn. For each child, the distance of its centre from the gallery centre sets
 * its scale and alpha linearly; that distance is capped by limitDistance when the cap is positive.
 * When overlap is on, the child is also shifted toward the centre by the space that its own shrink
 * and the shrink of the children between it and the centre free up. Scale and coverage come from
 * layout attributes in init, while limitDistance and the overlap switch are set at run time and
 * take effect on the next drawing pass.
 */
package com.youku.crazytogether.app.widgets.twowaygallery;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Matrix;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.Transformation;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.youku.laifeng.core.R;

/**
 * A view that can scroll horizontally or vertically, with items that are shown something like the CoverFlow in iTunes
 */
public class CoverFlow extends TwoWayGallery {

    private static transient IpChange $ipChange;

    /**
     * Multiplier applied to each distance before it feeds the scale and alpha slopes; at 1.0 it
     * leaves distances unchanged.
     */
    private final float baseScale = 1.0f;
    private final float baseCoverage = 0.0f;

    /**
     * When true, children are translated toward the centre after scaling so that gaps left by
     * shrinking close up; it is read on every transformation pass.
     */
    private boolean overlapEnabled = true;

    /**
     * With 0.8, a child one full child width or height from the centre draws at 0.8 and one two
     * lengths away at 0.6; only values below 1 make the overlap loops run.
     */
    private float unselectedScale = 1.0f;
    /**
     * Extra shift toward the centre per pixel of distance, since coveredH or coveredW works out to
     * coverage times the distance.
     */
    private float coverage = 0.0f;

    /**
     * Each matrix aliases the Transformation's own matrix from the latest call, so edits to it
     * change what is drawn; both are reassigned on every call.
     */
    private Matrix horizontalMatrix;
    private Matrix verticalMatrix;

    /**
     * Cap on the distance used for a child's own scale, alpha and first shift; zero or a negative
     * value means no cap.
     */
    private int limitDistance;

    /**
     * Without attributes, the scale and coverage keep their field defaults, so children are not
     * scaled.
     */
    public CoverFlow(Context context) {
        super(context);
        setStaticTransformationsEnabled(true);
    }

    public CoverFlow(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    public CoverFlow(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context, attrs);
    }

    private void init(Context context, AttributeSet attrs) {
        // When the runtime reports a replacement for this method id, the call is handed off and
        // the body below is skipped.
        if (AndroidInstantRuntime.support($ipChange, "1500")) {
            $ipChange.ipc$dispatch("1500", new Object[]{this, context, attrs});
            return;
        }

        // Static transformations must be enabled, otherwise the framework never calls
        // getChildStaticTransformation.
        setStaticTransformationsEnabled(true);
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.CoverFlow);
        unselectedScale = a.getFloat(R.styleable.CoverFlow_lfTwgCfUnselectedScale, 1.0f);
        coverage = a.getFloat(R.styleable.CoverFlow_lfTwgCfCoverage, 0.0f);
        // Both values are read before the TypedArray is recycled; it must not be used after this.
        a.recycle();
    }


    /**
     * Called for each child as it is drawn and always returns true, so the framework applies the
     * result; both orientations follow the same steps, with Y and height swapped for X and width.
     */
    @Override
    protected boolean getChildStaticTransformation(
            View child, Transformation transformation) {
        if(AndroidInstantRuntime.support($ipChange, "1512")){
            return ((Boolean)$ipChange.ipc$dispatch("1512", new Object[]{this, child, transformation})).booleanValue();
        }

        super.getChildStaticTransformation(child, transformation);
        // orientation 1 is vertical
        if (this.getOrientation() == 1) {
            final int galleryCenterY = getVerticalCenterOfGallery();

            final int childW = child.getWidth();
            final int childH = child.getHeight();
            final int childCenterY = child.getTop() + childH / 2;

            final float touched = childH;
            float dif = Math.abs(childCenterY - galleryCenterY);
            boolean touchedIsUp = childCenterY < galleryCenterY;

            // Only this child's own distance is capped; the neighbour distances in the loops below
            // are not.
            if (limitDistance > 0 && dif > limitDistance) {
                dif = limitDistance;
            }

            // clear resets the matrix to identity and alpha to 1, so nothing carries over from the
            // previous frame.
            transformation.clear();
            verticalMatrix = transformation.getMatrix();

            final float sdif = dif * baseScale * (unselectedScale - 1.0f);
            // Linear in distance: with childH 100, unselectedScale 0.8 and dif 50, sdif is -10 and
            // scale is 0.9; at dif 0 the scale is exactly 1.
            final float scale = sdif / touched + 1.0f;

            final float adif = dif * baseScale * (getUnselectedAlpha() - 1.0f);
            final float alpha = adif / touched + 1.0f;

            // Reduces to coverage times dif, so coverage 0.1 and dif 50 give 5 pixels.
            float coveredH = coverage / touched * dif * touched;

            transformation.setAlpha(alpha);

            // Scaling happens about the child's centre: move the centre to the origin, scale, then
            // move it back. In the vertical case an unscaled setting returns here, so no overlap
            // shift is applied.
            if ((unselectedScale != 1.0f)) {
                verticalMatrix.preTranslate(-childW / 2.0f, -childH / 2.0f);
                verticalMatrix.postScale(scale, scale);
                verticalMatrix.postTranslate(childW / 2.0f, childH / 2.0f);
                if (!overlapEnabled) {
                    return true;
                }
            } else {
                return true;
            }

            if (touchedIsUp) {
                // A child above the centre moves down, starting with half the height it lost plus
                // its coverage, for example (1 - 0.9) / 2 * 100 + 5 = 10.
                float moveY = (1.0f - scale) / 2.0f * touched + coveredH;

                float tempChildCenterY = childCenterY + childH;
                dif = Math.abs(tempChildCenterY - galleryCenterY) * baseScale;
                coveredH = coverage / touched * Math.abs(tempChildCenterY - galleryCenterY) * touched;
                // Walks one child height at a time toward the centre, adding for each slot still
                // above it the full height that slot's child lost plus its coverage; the scale
                // test passes only while unselectedScale is below 1.
                while (tempChildCenterY < galleryCenterY && dif * (unselectedScale - 1.0f) / touched + 1.0f < 1.0f) {
                    moveY += (1.0f - (dif * (unselectedScale - 1.0f) / touched + 1.0f)) * touched + coveredH;
                    tempChildCenterY += childH;
                    dif = Math.abs(tempChildCenterY - galleryCenterY) * baseScale;
                    coveredH = coverage / touched * Math.abs(tempChildCenterY - galleryCenterY) * touched;
                }
                verticalMatrix.postTranslate(0, moveY);
            } else {
                float moveY = (1.0f - scale) / 2.0f * touched + coveredH;

                float tempChildCenterY = childCenterY - childH;
                dif = Math.abs(tempChildCenterY - galleryCenterY) * baseScale;
                coveredH = coverage / touched * Math.abs(tempChildCenterY - galleryCenterY) * touched;
                while (tempChildCenterY > galleryCenterY && dif * (unselectedScale - 1.0f) / touched + 1.0f < 1.0f) {
                    moveY += (1.0f - ((dif * (unselectedScale - 1.0f)) / touched + 1.0f)) * touched + coveredH;
                    tempChildCenterY -= childH;
                    dif = Math.abs(tempChildCenterY - galleryCenterY) * baseScale;
                    coveredH = coverage / touched * Math.abs(tempChildCenterY - galleryCenterY) * touched;
                }
                // Below the centre, the same total is negated so the child moves up.
                moveY = -moveY;
                verticalMatrix.postTranslate(0, moveY);
            }
        } else {
            // Mirrors the vertical case with widths and X, except that the overlap shift still
            // runs when unselectedScale is 1.
            final int galleryCenterX = getHorizontalCenterOfGallery();

            final int childW = child.getWidth();
            final int childH = child.getHeight();
            final int childCenterX = child.getLeft() + childW / 2;

            final float touched = childW;
            float dif = Math.abs(childCenterX - galleryCenterX);
            // A child exactly at the centre counts as right-hand; its shift is (1 - 1) / 2 * width
            // + 0 = 0, and the loop does not run because the neighbour slot lies left of the
            // centre.
            boolean touchedIsRight = childCenterX >= galleryCenterX;

            transformation.clear();
            horizontalMatrix = transformation.getMatrix();

            if (limitDistance > 0 && dif > limitDistance) {
                dif = limitDistance;
            }

            final float sdif = dif * baseScale * (unselectedScale - 1.0f);
            final float scale = sdif / touched + 1.0f;
            final float adif = dif * baseScale * (getUnselectedAlpha() - 1.0f);
            final float alpha = adif / touched + 1.0f;

            float coveredW = coverage / touched * dif * touched;

            transformation.setAlpha(alpha);

            if (unselectedScale != 1.0f) {
                horizontalMatrix.preTranslate(-childW / 2.0f, -childH / 2.0f);
                horizontalMatrix.postScale(scale, scale);
                horizontalMatrix.postTranslate((childW / 2.0f), (childH / 2.0f));
            }

            if (!overlapEnabled) {
                return true;
            }

            // The neighbour's scale2 is computed before the loop, so the first test checks the
            // slot between this child and the centre; the total is then negated to move the child
            // left.
            if (touchedIsRight) {
                float tempChildCenterX = childCenterX - childW;
                dif = Math.abs(tempChildCenterX - galleryCenterX) * baseScale;
                float delta = dif * (unselectedScale - 1.0f);
                float scale2 = delta / touched + 1.0f;
                float moveX = (1.0f - scale) / 2.0f * touched + coveredW;
                coveredW = coverage / touched * Math.abs(tempChildCenterX - galleryCenterX) * touched;
                while (tempChildCenterX > galleryCenterX && scale2 < 1.0f) {
                    moveX += (1.0f - scale2) * touched + coveredW;
                    tempChildCenterX -= childW;
                    dif = Math.abs(tempChildCenterX - galleryCenterX) * baseScale;
                    scale2 = dif * (unselectedScale - 1.0f) / touched + 1.0f;
                    coveredW = coverage / touched * Math.abs(tempChildCenterX - galleryCenterX) * touched;
                }
                moveX = -moveX;
                horizontalMatrix.postTranslate(moveX, 0);
            } else {
                float tempChildCenterX = childCenterX + childW;
                dif = Math.abs(tempChildCenterX - galleryCenterX) * baseScale;
                float delta = dif * (unselectedScale - 1.0f);
                float scale2 = delta / touched + 1.0f;
                float moveX = (1.0f - scale) / 2.0f * touched + coveredW;
                coveredW = coverage / touched * Math.abs(tempChildCenterX - galleryCenterX) * touched;
                while (tempChildCenterX < galleryCenterX && scale2 < 1.0f) {
                    moveX += (1.0f - scale2) * touched + coveredW;
                    tempChildCenterX += childW;
                    dif = Math.abs(tempChildCenterX - galleryCenterX) * baseScale;
                    scale2 = dif * (unselectedScale - 1.0f) / touched + 1.0f;
                    coveredW = coverage / touched * Math.abs(tempChildCenterX - galleryCenterX) * touched;
                }
                horizontalMatrix.postTranslate(moveX, 0);
            }
        }
        return true;
    }

    public void setLimitDistance(int limitDistance) {
        if(AndroidInstantRuntime.support($ipChange, "1558")){
            $ipChange.ipc$dispatch("1558", new Object[]{this, Integer.valueOf(limitDistance)});
            return;
        }

        // The value is only stored: the new cap shows up the next time children are drawn, and
        // this call does not request a redraw.
        this.limitDistance = limitDistance;
    }

    /** Turns the shift of the children toward the centre (their overlap) on or off. */
    public void changeTranslate(boolean enabled) {
        this.overlapEnabled = enabled;
    }
}

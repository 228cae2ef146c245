/*
 * Clips the four corners of a ConstraintLayout to rounded arcs by drawing the children into an
 * offscreen layer and then erasing the area outside each corner arc. setRadius gives all four
 * corners the same radius and redraws, and dispatchDraw draws the children before erasing the
 * corners. On low-end devices the clipping is skipped and the corners stay square. A radius of
 * zero, the default, leaves that corner untouched.
 */
package com.youku.laifeng.cms.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.constraint.ConstraintLayout;
import android.util.AttributeSet;

import com.youku.resource.utils.PerformanceUtils;

public class CornerConstraintLayout extends ConstraintLayout {
    private float radiusTopLeft;
    private float radiusTopRight;
    private float radiusBottomLeft;
    private float radiusBottomRight;
    private Paint cornerPaint;
    private Paint layerPaint;
    private RectF rectF;


    public CornerConstraintLayout(@NonNull Context context) {
        this(context, null);
    }

    public CornerConstraintLayout(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CornerConstraintLayout(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        initView();
    }

    private void initView() {
        cornerPaint = new Paint();
        cornerPaint.setColor(Color.WHITE);
        cornerPaint.setAntiAlias(true);
        cornerPaint.setStyle(Paint.Style.FILL);
        // DST_OUT clears destination pixels wherever this opaque fill lands, so only the paint's
        // alpha matters and the white color never shows.
        cornerPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_OUT));

        layerPaint = new Paint();
        // A null xfermode composites the layer back with ordinary source-over blending when
        // restore() runs.
        layerPaint.setXfermode(null);
    }

    public void setRadius(float radius) {
        // Only this method sets the radii, so the four corners are always equal through the public
        // API.
        radiusTopLeft = radiusTopRight = radiusBottomLeft = radiusBottomRight = radius;
        invalidate();
    }

    @Override
    public void dispatchDraw(Canvas canvas) {
        if (PerformanceUtils.isLowEndDevice()) {
            super.dispatchDraw(canvas);
        } else {
            // The rectangle is kept in a field and reset each frame, so drawing allocates no new
            // RectF after the first pass.
            if (rectF == null) {
                rectF = new RectF(0, 0, canvas.getWidth(), canvas.getHeight());
            } else {
                rectF.set(0, 0, canvas.getWidth(), canvas.getHeight());
            }
            // The children must be drawn into a separate layer first; erasing directly on the
            // window canvas would punch holes through whatever lies behind this view.
            canvas.saveLayer(rectF, layerPaint, Canvas.ALL_SAVE_FLAG);
            super.dispatchDraw(canvas);
            // Must follow super.dispatchDraw so the erase applies to the children's pixels, and
            // must come before restore() so it stays inside the layer.
            drawTopLeftCorner(canvas);
            drawTopRightCorner(canvas);
            drawBottomLeftCorner(canvas);
            drawBottomRightCorner(canvas);
            canvas.restore();
        }
    }

    private void drawTopLeftCorner(Canvas canvas) {
        if (radiusTopLeft > 0) {
            Path path = new Path();
            // For r = 10 the path runs (0,10) to (0,0) to (10,0), then along the arc of the oval
            // (0,0,20,20) from its top point back to (0,10), enclosing only the area outside the
            // curve.
            path.moveTo(0, radiusTopLeft);
            path.lineTo(0, 0);
            path.lineTo(radiusTopLeft, 0);
            path.arcTo(new RectF(0, 0, radiusTopLeft * 2, radiusTopLeft * 2), -90, -90);
            path.close();
            canvas.drawPath(path, cornerPaint);
        }
    }

    private void drawTopRightCorner(Canvas canvas) {
        if (radiusTopRight > 0) {
            final int viewWidth = getWidth();

            Path path = new Path();
            path.moveTo(viewWidth - radiusTopRight, 0);
            path.lineTo(viewWidth, 0);
            path.lineTo(viewWidth, radiusTopRight);
            // Starts at the oval's right point (w, r) and sweeps 90 degrees counterclockwise to
            // its top point (w - r, 0), closing the region at the top-right corner.
            path.arcTo(new RectF(viewWidth - radiusTopRight * 2, 0, viewWidth, radiusTopRight * 2), 0, -90);
            path.close();
            canvas.drawPath(path, cornerPaint);
        }
    }

    private void drawBottomLeftCorner(Canvas canvas) {
        if (radiusBottomLeft > 0) {
            final int viewHeight = getHeight();

            Path path = new Path();
            path.moveTo(0, viewHeight - radiusBottomLeft);
            path.lineTo(0, viewHeight);
            path.lineTo(radiusBottomLeft, viewHeight);
            // Starts at the oval's bottom point (r, h) and sweeps 90 degrees clockwise to its left
            // point (0, h - r).
            path.arcTo(new RectF(0, viewHeight - radiusBottomLeft * 2, radiusBottomLeft * 2, viewHeight), 90, 90);
            path.close();
            canvas.drawPath(path, cornerPaint);
        }
    }

    private void drawBottomRightCorner(Canvas canvas) {
        if (radiusBottomRight > 0) {
            final int viewHeight = getHeight();
            final int viewWidth = getWidth();

            Path path = new Path();
            path.moveTo(viewWidth - radiusBottomRight, viewHeight);
            path.lineTo(viewWidth, viewHeight);
            path.lineTo(viewWidth, viewHeight - radiusBottomRight);
            // Starts at the oval's right point (w, h - r) and sweeps 90 degrees clockwise to its
            // bottom point (w - r, h), closing back to the path start.
            path.arcTo(new RectF(viewWidth - radiusBottomRight * 2, viewHeight - radiusBottomRight * 2, viewWidth, viewHeight), 0, 90);
            path.close();
            canvas.drawPath(path, cornerPaint);
        }
    }
}

/*
 * Draws an ImageView's picture and then lays a progress indicator over it, either an arc on a
 * circle or a line tracing the view's border. The constructor reads styled attributes into colors,
 * flags and a shape. initPaints turns these into a foreground paint and a background paint, and
 * onDraw picks the drawing routine by shape. Progress is the ratio progress/total, and setProgress
 * and resetProgress store the pair and ask for a redraw.
 */
package com.youku.crazytogether.app.modules.livehouse.parts.control.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.ImageView;

import com.youku.crazytogether.res.StyleableAttrs;
import com.youku.crazytogether.app.components.utils.ViewUtils;

/**
 * 带进度的ImageView.
 */


public class ProgressImageView extends ImageView {

    enum Shape {
        RECTANGLE,
        CIRCLE
    }

    private Paint foregroundPaint;
    private Paint backgroundPaint;
    private Shape shape;
    private boolean stroke;
    private int progressColor;
    private int strokeWidth;
    /**
     * 圆盘模式
     */
    private boolean solid;
    private int solidColor;
    /**
     * 进度背景色
     */
    private int backgroundColor;
    private long total;
    private long progress;

    public ProgressImageView(Context context) {
        this(context, null);
    }

    public ProgressImageView(Context context, AttributeSet attrs) {
        this(context, attrs, -1);
    }

    public ProgressImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Without attributes, stroke and solid stay false and shape stays null, so no progress is
        // drawn.
        if (attrs != null) {
            TypedArray a = getContext().obtainStyledAttributes(attrs,
                    StyleableAttrs.ProgressImageView);
            stroke = a.getBoolean(0, true);
            solid = a.getBoolean(3, false);
            progressColor = a.getColor(1, Color.parseColor("#FFFFD855"));
            int strokeW = a.getInteger(2, 4);
            // The integer attribute is read as dp and converted to pixels, 4 dp by default.
            strokeWidth = ViewUtils.dpToPx(strokeW);
            solidColor = a.getColor(4, Color.WHITE);
            backgroundColor = a.getColor(5, Color.parseColor("#00000000"));
            TypedValue value = new TypedValue();
            a.getValue(6, value);
            // Only data values 0 and 1 pick a shape, and any other value leaves shape null.
            switch (value.data) {
                case 0:
                    shape = Shape.CIRCLE;
                    break;
                case 1:
                    shape = Shape.RECTANGLE;
                    break;
            }
            a.recycle();
        }
        initPaints();
    }

    private void initPaints() {
        foregroundPaint = new Paint();
        backgroundPaint = new Paint();
        if (stroke) {
            foregroundPaint.setColor(progressColor);
            foregroundPaint.setStyle(Paint.Style.STROKE);
            foregroundPaint.setStrokeWidth(strokeWidth);
            backgroundPaint.setStyle(Paint.Style.STROKE);
            backgroundPaint.setColor(backgroundColor);
            backgroundPaint.setStrokeWidth(strokeWidth);
        }
        // When both flags are set this block runs last, so fill style and the solid color replace
        // the stroke settings and only the stroke width is kept.
        if (solid) {
            foregroundPaint.setColor(solidColor);
            foregroundPaint.setStyle(Paint.Style.FILL);
            backgroundPaint.setColor(backgroundColor);
            backgroundPaint.setStyle(Paint.Style.FILL);
        }
        foregroundPaint.setAntiAlias(true);
        backgroundPaint.setAntiAlias(true);
    }

    /**
     * 设置进度.
     *
     * @param progress 进度
     * @param total    总数
     */
    public void setProgress(long progress, long total) {
        this.progress = progress;
        this.total = total;
        // postInvalidate queues the redraw, so this can be called from any thread.
        postInvalidate();
    }

    /**
     * 重置进度.
     */
    public void resetProgress() {
        // A zero total makes the circle draw nothing, so total is set to 1 and the reset shows an
        // empty track.
        if (total != 0) {
            progress = 0;
        } else {
            progress = 0;
            total = 1;
        }
        postInvalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The image is drawn first so the progress sits on top of it.
        super.onDraw(canvas);
        int width = getWidth();
        int height = getHeight();
        if (shape == null) return;
        switch (shape) {
            case CIRCLE: {
                // The circle takes the shorter side as its size and is anchored at the top-left
                // corner.
                int min = Math.min(width, height);
                drawCircleProgress(canvas, min, min);
            }
            break;
            case RECTANGLE: {
                if (solid) {
                    // Fill mode is rejected here, so a rectangular view must not set the solid
                    // flag.
                    throw new IllegalArgumentException("rectangle not support solid.");
                }
                drawRectangleProgress(canvas, width, height);
            }
            break;
        }
    }

    private void drawRectangleProgress(Canvas canvas, int width, int height) {
        Rect rect = new Rect();
        rect.set(0, 0, width, height);
        canvas.drawRect(new RectF(rect), backgroundPaint);
        // draw foreground
        Path path = new Path();
        float x = 0;
        float y = 0;
        float halfWidth = width / 2.0f;
        x = halfWidth;
        path.moveTo(x, 0);
        // l is the length traced clockwise along the perimeter from the top middle, and each
        // branch adds the corners already passed and sets the end point. For a 100x50 view at half
        // progress, l is 150 of 300. That is past 50 and 100 but not past 200, so the path turns
        // both right corners and ends at x = 200 - 150 = 50, y = 50, the bottom middle.
        float l = 1.0f * progress / total * 2 * (width + height);
        if (l <= halfWidth) {
            x = x + l;
            y = 0;
        } else if (l <= halfWidth + height) {
            path.lineTo(1.0f * width, 0);
            x = 1.0f * width;
            y = l - halfWidth;
            path.lineTo(x, y);
        } else if (l <= halfWidth * 3 + height) {
            path.lineTo(1.0f * width, 0);
            path.lineTo(1.0f * width, 1.0f * height);
            x = halfWidth * 3 + height - l;
            y = height;
            y = 1.0f * y;
        } else if (l <= halfWidth * 3 + height * 2) {
            path.lineTo(1.0f * width, 0);
            path.lineTo(1.0f * width, 1.0f * height);
            path.lineTo(0, 1.0f * height);
            x = 0;
            y = halfWidth * 3 + height * 2 - l;
        } else if (l <= 2 * (width + height)) {
            path.lineTo(1.0f * width, 0);
            path.lineTo(1.0f * width, 1.0f * height);
            path.lineTo(0, 1.0f * height);
            path.lineTo(0, 0);
            x = l - halfWidth * 3 - height * 2;
            y = 0;
        } else {
            x = 0;
        }
        path.lineTo(x, y);
        canvas.drawPath(path, foregroundPaint);
    }

    private void drawCircleProgress(Canvas canvas, int width, int height) {
        // A zero total would divide by zero in the sweep, so nothing is drawn, not even the
        // background ring.
        if (total == 0) return;
        // draw background
        int offset = strokeWidth / 2;
        canvas.drawCircle(width / 2f, height / 2f, width / 2f - (stroke ? offset : 0),
                backgroundPaint);
        // draw foreground
        canvas.drawArc(new RectF(0 + offset, 0 + offset, width - offset, height - offset), -90, 1.0f
                * progress / total * 360, false, foregroundPaint);
    }
}

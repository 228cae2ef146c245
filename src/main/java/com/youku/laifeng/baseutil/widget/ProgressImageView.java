/*
 * An ImageView that draws progress over its image, either as an arc on a circle or as a line
 * tracing the border of the rectangle. The constructor reads styling from XML, and initPaint
 * builds defaultPaint for the full background track and paint for the progress part. Callers set
 * progress with notifyDataChanged or clear it with reset; both post a redraw, and onDraw picks
 * drawCircle or drawRectangle by shape. Without attrs, shape stays null and only the image is
 * drawn.
 */
package com.youku.laifeng.baseutil.widget;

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

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.youku.laifeng.baselib.R;

/**
 * ImageView that draws its progress as a circular arc or along a rectangle border.
 */
public class ProgressImageView extends ImageView {
    private static transient IpChange $ipChange;

    private boolean stroke;
    private boolean solid;
    private int strokeColor;
    private int strokeWidth;
    private int solidColor;
    private int defaultColor;
    private Shape shape;
    private Paint paint;
    /**
     * Progress is the fraction current / max; only notifyDataChanged and reset set these fields,
     * and the draw methods read them.
     */
    private long current;
    private long max;
    private Paint defaultPaint;

    public ProgressImageView(Context context) {
        this(context, null);
    }

    public ProgressImageView(Context context, AttributeSet attrs) {
        this(context, attrs, -1);
    }

    public ProgressImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        if (attrs != null) {
            TypedArray typedArray = getContext().obtainStyledAttributes(attrs, R.styleable.LF_ProgressImageView);
            stroke = typedArray.getBoolean(R.styleable.LF_ProgressImageView_stroke, true);
            solid = typedArray.getBoolean(R.styleable.LF_ProgressImageView_solid, false);
            strokeColor = typedArray.getColor(R.styleable.LF_ProgressImageView_lf_stroke_color, Color.parseColor("#FFFFD855"));
            // The width attribute is read as an integer dip count, 4 by default, and stored in
            // pixels, so 4 dip at density 2 becomes 8 px.
            strokeWidth = dip2px(typedArray.getInteger(R.styleable.LF_ProgressImageView_lf_stroke_width, 4));
            solidColor = typedArray.getColor(R.styleable.LF_ProgressImageView_solid_color, Color.WHITE);
            defaultColor = typedArray.getColor(R.styleable.LF_ProgressImageView_default_color, Color.parseColor("#00000000"));
            TypedValue typedValue = new TypedValue();
            typedArray.getValue(R.styleable.LF_ProgressImageView_shape, typedValue);
            int shape = typedValue.data;
            // A shape value of 0 selects CIRCLE and 1 selects RECTANGLE; any other value leaves
            // shape null, and onDraw then skips the progress drawing.
            switch (shape) {
                case 0:
                    this.shape = Shape.CIRCLE;
                    break;
                case 1:
                    this.shape = Shape.RECTANGLE;
                    break;
            }
            typedArray.recycle();
        }
        initPaint();
    }

    private void initPaint() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "3452")) {
            change.ipc$dispatch("3452", new Object[]{this});
            return;
        }
        paint = new Paint();
        defaultPaint = new Paint();
        if (stroke) {
            paint.setColor(strokeColor);
            paint.setStyle(Paint.Style.STROKE);
            paint.setStrokeWidth(strokeWidth);

            defaultPaint.setStyle(Paint.Style.STROKE);
            defaultPaint.setColor(defaultColor);
            defaultPaint.setStrokeWidth(strokeWidth);
        }
        // When both flags are set, this block runs second, so its color and FILL style replace the
        // stroke settings while the stroke width is kept.
        if (solid) {
            paint.setColor(solidColor);
            paint.setStyle(Paint.Style.FILL);

            defaultPaint.setColor(defaultColor);
            defaultPaint.setStyle(Paint.Style.FILL);
        }
        paint.setAntiAlias(true);
        defaultPaint.setAntiAlias(true);
    }

    public void notifyDataChanged(long current, long max) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "3453")) {
            change.ipc$dispatch("3453", new Object[]{this, current, max});
            return;
        }
        this.current = current;
        this.max = max;
        // postInvalidate queues the redraw on the UI thread, so progress can be reported from a
        // background thread.
        postInvalidate();
    }

    public void reset() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "3471")) {
            change.ipc$dispatch("3471", new Object[]{this});
            return;
        }
        // A zero max is raised to 1, so the fraction becomes 0/1 and drawCircle, which returns
        // early while max is 0, draws the empty track.
        if (max != 0) {
            this.current = 0;
        } else {
            this.current = 0;
            this.max = 1;
        }
        postInvalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "3477")) {
            change.ipc$dispatch("3477", new Object[]{this, canvas});
            return;
        }
        super.onDraw(canvas);
        int width = getWidth();
        int height = getHeight();
        if (shape == null) return;
        switch (shape) {
            case CIRCLE:
                // Passing the shorter side for both sizes keeps the circle round: in a 200×120
                // view it sits in the 120×120 square at the top left.
                int r = Math.min(width, height);
                drawCircle(canvas, r, r);
                break;
            case RECTANGLE:
                // Combining solid with RECTANGLE throws during drawing, so these attributes must
                // not be set together.
                if (solid) {
                    throw new IllegalArgumentException("rectangle not support solid.");
                }
                drawRectangle(canvas, width, height);
                break;
        }
    }

    private void drawRectangle(Canvas canvas, int width, int height) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "3513")) {
            change.ipc$dispatch("3513", new Object[]{this, canvas, width, height});
            return;
        }

        Rect rect = new Rect();
        rect.set(0, 0, width, height);
        canvas.drawRect(new RectF(rect), defaultPaint);


        Path p = new Path();
        p.moveTo(width / 2f, 0);

        // The perimeter is 2 × (width + height), so half of it times twice the fraction gives the
        // distance travelled clockwise from the top middle.
        float edgeTotal = (width + height);
        float percent = current * 1f / max * 2;
        float realTotal = edgeTotal * percent;
        float x = 0, y = 0;

        // Each branch draws to the corners already passed and then ends on the current edge: the
        // right half of the top, the right side, the bottom, the left side, then the left half of
        // the top. With 100×50 and fraction 0.5, realTotal is 150, which falls in the bottom
        // branch: x = 200 − 150 = 50 and y = 50, the bottom middle.
        if (realTotal <= width / 2f) {
            x = width / 2f + realTotal;
            y = 0;
        } else if (realTotal <= width / 2f + height) {
            x = width * 1f;
            p.lineTo(x, 0);
            y = realTotal - width / 2f;
            p.lineTo(x, y);
        } else if (realTotal <= width / 2f * 3 + height) {
            p.lineTo(width * 1f, 0);
            p.lineTo(width * 1f, height * 1f);
            x = width / 2f * 3 + height - realTotal;
            y = height * 1f;
        } else if (realTotal <= width / 2f * 3 + height * 2f) {
            p.lineTo(width * 1f, 0);
            p.lineTo(width * 1f, height * 1f);
            p.lineTo(0, height * 1f);
            x = 0;
            y = width / 2f * 3 + height * 2f - realTotal;
        } else if (realTotal <= 2 * edgeTotal) {
            p.lineTo(width * 1f, 0);
            p.lineTo(width * 1f, height * 1f);
            p.lineTo(0, height * 1f);
            p.lineTo(0, 0);
            x = realTotal - width / 2f * 3 - height * 2f;
            y = 0;
        }
        p.lineTo(x, y);
        canvas.drawPath(p, paint);
    }

    private void drawCircle(Canvas canvas, int width, int height) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "3516")) {
            change.ipc$dispatch("3516", new Object[]{this, canvas, width, height});
            return;
        }
        if (max == 0) {
            return;
        }
        // The background circle's radius shrinks by half the stroke width when stroke is set, so
        // the outline stays inside the square.
        int strokeWidth = this.strokeWidth / 2;
        //目标颜色，实心，或者仅有带框的空心
        canvas.drawCircle(width / 2f, height / 2f, width / 2f - (stroke ? strokeWidth : 0), defaultPaint);

        // Insetting the arc's bounds by the same half stroke width keeps the arc on the track
        // drawn above.
        RectF oval = new RectF();
        oval.left = strokeWidth + 0;                                        //左上角x
        oval.top = strokeWidth + 0;                                         //左上角y
        oval.right = width - strokeWidth;                                   //右下角x
        oval.bottom = height - strokeWidth;                                 //右下角y
        // The sweep starts at -90 degrees, which is the top, and runs clockwise by fraction × 360:
        // current 25 of max 100 sweeps 90 degrees to the rightmost point.
        canvas.drawArc(oval, -90, current * 1f / max * 360,
                false, paint);                                 //绘制进度弧
    }

    private int dip2px(int dp) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "3517")) {
            return (Integer) change.ipc$dispatch("3517", new Object[]{this, dp});
        }
        final float scale = getContext().getResources().getDisplayMetrics().density;
        // The added 0.5 before the int cast rounds to the nearest pixel instead of truncating.
        return (int) (dp * scale + 0.5f);
    }

    private enum Shape {
        RECTANGLE, CIRCLE
    }
}

/*
 * An ImageView that draws a progress indicator over its image, either around the edge of a
 * rectangle or as an arc on a circle. The constructor reads colours, stroke width, fill mode and
 * shape from XML attributes, and initPaints turns them into a background paint and a progress
 * paint. onDraw draws the background, then the share progress / max of the outline. setProgress
 * and reset change the two counters and request a redraw. Without XML attributes, or with an
 * unrecognised shape value, shape stays null and only the image is drawn.
 */
package com.youku.crazytogether.livehouse.module.control.widget;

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

import com.youku.crazytogether.R;
import com.youku.util.UIUtil;

/**
 * 带进度的公用View(支持矩形和圆形)
 */

public class ProgressImageView extends ImageView {

    private Paint progressPaint;
    private Paint backPaint;
    /**
     * The drawn fraction is progress / max; setProgress stores both values as given, with no
     * clamping.
     */
    private long max,
            progress;


    //是否是描边模式(false则为色块和背景都是纯色填充)
    private boolean strokeMode;
    private boolean solid; //实心
    private int progressColor;
    private int strokeWidth;
    private int solidColor;
    private int backColor;
    private Shape shape;

    enum Shape{
        RECTANGLE, CIRCLE;
    }

    public ProgressImageView(Context context) {
        this(context, null);
    }

    public ProgressImageView(Context context, AttributeSet attrs) {
        this(context, attrs, -1);
    }

    public ProgressImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        if(attrs!=null){
            TypedArray a = getContext().obtainStyledAttributes(attrs, R.styleable.ProgressImageView);
            // Attribute values are read by index within the ProgressImageView styleable. Stroke
            // mode is on and solid is off unless XML says otherwise.
            strokeMode = a.getBoolean(0, true);
            solid = a.getBoolean(3, false);
            progressColor = a.getColor(1, Color.parseColor("#FFED840E"));
            // The attribute is an integer in dp, 2 by default, converted to pixels here.
            strokeWidth = UIUtil.dp2px(a.getInteger(2, 2));
            solidColor = a.getColor(4, 0xffffffff);
            backColor = a.getColor(5, Color.parseColor("#00000000"));
            TypedValue value = new TypedValue();
            a.getValue(6, value);
            // The raw data of the shape attribute: 0 selects CIRCLE and 1 selects RECTANGLE, while
            // any other value leaves shape null.
            switch (value.data){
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
        progressPaint = new Paint();
        backPaint = new Paint();

        // Stroke settings are applied first and solid settings after. With both flags on, the
        // paints therefore fill with solidColor and backColor, and the stroke width is set but
        // unused. With neither flag, both paints keep Paint's default fill style and colour.
        if(strokeMode){
            progressPaint.setColor(progressColor);
            progressPaint.setStyle(Paint.Style.STROKE);
            progressPaint.setStrokeWidth(strokeWidth);

            backPaint.setStyle(Paint.Style.STROKE);
            backPaint.setColor(backColor);
            backPaint.setStrokeWidth(strokeWidth);
        }

        if(solid){
            progressPaint.setColor(solidColor);
            progressPaint.setStyle(Paint.Style.FILL);

            backPaint.setColor(backColor);
            backPaint.setStyle(Paint.Style.FILL);
        }

        progressPaint.setAntiAlias(true);
        backPaint.setAntiAlias(true);
    }

    public void setProgress(long p, long m){
        progress = p;
        max = m;

        postInvalidate();
    }

    /**
     * progress always goes back to 0. A zero max becomes 1, so the fraction drawn next is 0 / 1 =
     * 0 rather than a division by zero.
     */
    public void reset(){
        if(max != 0){
            progress = 0;
        }else{
            progress = 0;
            max = 1;
        }

        postInvalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Without a shape, only the image drawn by super.onDraw appears.
        if(shape == null){
            return;
        }
        int width =getWidth();
        int height = getHeight();

        // A rectangle combined with solid, or a circle whose width and height differ, is rejected
        // by throwing during drawing.
        switch (shape){
            case RECTANGLE:
                if(solid){
                    throw new IllegalArgumentException("rectangle not support solid.");
                }
                drawRectProgress(canvas, width, height);
                break;
            case CIRCLE:
                if(width != height){
                    throw new IllegalArgumentException("cirlce need width and height is equal.");
                }
                drawCircleProgress(canvas, width, height);
                break;
        }


    }

    private void drawRectProgress(Canvas canvas, int width, int height) {

        // The full bounds are painted with the background paint before the progress path goes on
        // top.
        Rect rect = new Rect();
        rect.set(0, 0, width, height);
        canvas.drawRect(new RectF(rect), backPaint);

        float stopX= 0, stopY = 0;
        Path path = new Path();
        path.moveTo(width/2f, 0f);

        // Progress runs clockwise from the top middle along the perimeter 2 * (width + height),
        // and each branch below covers one more side. For example, width 100, height 50 and
        // progress 1 of 2 give lineLength 150. That passes 50 and 100 but not 200, so the path
        // turns at the top-right and bottom-right corners and stops at x = 200 - 150 = 50 on the
        // bottom edge.
        float lineLength = 1f * progress / max * 2f * (width + height);

        if(lineLength <= width/2f){
            stopX = width/2f+lineLength;
            stopY = 0f;
        }else if(lineLength <= width/2f + height){
            path.lineTo(width*1f, 0f);
            stopX = width*1f;
            stopY = lineLength-width/2f;

            path.lineTo(stopX, stopY);
        }else if(lineLength <= width/2f*3 + height){
            path.lineTo(width*1f, 0f);
            path.lineTo(width*1f, height*1f);
            stopX = width/2f*3+height-lineLength;
            stopY = height*1f;
        }else if(lineLength <= width/2f*3 + height*2f){
            path.lineTo(width*1f, 0f);
            path.lineTo(width*1f, height*1f);
            path.lineTo(0f, height*1f);
            stopX = 0f;
            stopY = width/2f*3+height*2f-lineLength;
        }else if(lineLength <= (width+height)*2f){
            path.lineTo(width*1f, 0f);
            path.lineTo(width*1f, height*1f);
            path.lineTo(0f, height*1f);
            path.lineTo(0f, 0f);
            stopX = lineLength-(width/2f*3+height*2f);
            stopY = 0f;
        }

        // Ends the path at the point chosen by the branch above; in the first branch this is the
        // only segment.
        path.lineTo(stopX, stopY);

        canvas.drawPath(path, progressPaint);
    }

    private void drawCircleProgress(Canvas canvas, int width, int height) {
        // Half the stroke width, in whole pixels, insets both the circle and the arc so the stroke
        // stays inside the view.
        int strokeW = strokeWidth / 2;
        canvas.drawCircle(width/2f, height/2f, width/2f-(strokeMode?strokeW:0), backPaint);
        // The arc starts at -90 degrees, which is the top, and sweeps clockwise by the fraction of
        // 360 degrees. For example, progress 25 of 100 sweeps 90 degrees, ending at the right
        // side. useCenter false draws only the arc's edge.
        canvas.drawArc(new RectF(strokeW, strokeW, width-strokeW, height-strokeW), -90, 1f*progress/max*360, false, progressPaint);

    }
}

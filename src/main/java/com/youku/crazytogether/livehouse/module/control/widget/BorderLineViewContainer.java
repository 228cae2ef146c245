/*
 * Draws thin axis-parallel border lines over a LinearLayout's content, inset by the padding on
 * each side. setLineMode stores which edges to draw and requests a redraw. onDraw then picks one
 * of two drawing helpers by mode, and both helpers use one stroke paint built in the constructor.
 * In NONE_LINE, the default, nothing extra is drawn.
 */
package com.youku.crazytogether.livehouse.module.control.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import com.youku.crazytogether.R;
import com.youku.crazytogether.livehouse.module.control.common.ControlDimens;
import com.youku.util.UIUtil;

/**
 * 自带边界线的Layout(只支持坐标轴平行线的边界)
 */

public class BorderLineViewContainer extends LinearLayout {

    /**
     * Shared by both drawing helpers and built once by initPaint, so changing its colour or width
     * affects every mode.
     */
    private Paint linePaint;

    private LineMode lineMode = LineMode.NONE_LINE;

    public BorderLineViewContainer(Context context) {
        this(context, null);
    }

    public BorderLineViewContainer(Context context, AttributeSet attrs) {
        this(context, attrs, -1);
    }

    public BorderLineViewContainer(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initPaint();
    }

    private void initPaint() {
        linePaint = new Paint();
        linePaint.setStyle(Paint.Style.STROKE);
        linePaint.setAntiAlias(true);
        linePaint.setColor(UIUtil.getColor(R.color.color_d7d8d9));
        linePaint.setStrokeWidth(ControlDimens.LINE_WIDTH);

    }

    public enum LineMode{
        LR_LINE,      //左右的竖线
        LTR_LINE,     //左上右三条线
        NONE_LINE     //无线条
    }

    public void setLineMode(LineMode lineMode) {
        this.lineMode = lineMode;
        // postInvalidate queues the redraw, so the mode can be changed from a thread other than
        // the UI thread.
        postInvalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        if(lineMode != LineMode.NONE_LINE){
            int w = getWidth();
            int h = getHeight();

            // Skips drawing until the view has been laid out, while width or height is still zero.
            if(w > 0 && h > 0){
                switch (lineMode){
                    case LR_LINE:
                        drawLeftRightLines(canvas, w, h);
                        break;
                    case LTR_LINE:
                        drawLeftTopRightLines(canvas, w, h);
                        break;
                }
            }
        }
    }

    /**
     * Both vertical lines run from the top padding edge to the bottom padding edge. For example,
     * with height 100 and 10 px top and bottom padding, each line spans y = 10 to y = 90.
     */
    private void drawLeftRightLines(Canvas canvas, int width, int height) {
        float x = getPaddingLeft();
        float startY = getPaddingTop();
        float toY = height-getPaddingBottom();
        canvas.drawLine(x, startY, x, toY, linePaint);

        x = width-getPaddingRight()-UIUtil.dp2px(0.05f);
        canvas.drawLine(x, startY, x, toY, linePaint);
    }

    /**
     * Drawn as one continuous outline, with each segment starting where the last ended: up the
     * left side, across the top, then down the right side.
     */
    private void drawLeftTopRightLines(Canvas canvas, int width, int height) {
        float x = getPaddingLeft();
        float startY = height - getPaddingBottom();
        float toY = getPaddingTop();
        canvas.drawLine(x, startY, x, toY, linePaint);

        float toX = width-getPaddingRight();
        canvas.drawLine(x, toY, toX, toY, linePaint);

        x = toX - UIUtil.dp2px(0.05f);
        canvas.drawLine(x, toY, x, height-getPaddingBottom(), linePaint);
    }


}

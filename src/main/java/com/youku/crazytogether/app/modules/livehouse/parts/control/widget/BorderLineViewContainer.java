/*
 * A LinearLayout that draws thin border strokes over its own drawing, chosen by LineMode.
 * setLineMode stores the mode and schedules a redraw. onDraw then routes to one helper per mode,
 * using the shared paint built once from the Constants colour and width. Lines are placed inside
 * the padding, and the right edge is pulled in by a small float2dp offset.
 */
package com.youku.crazytogether.app.modules.livehouse.parts.control.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import com.youku.crazytogether.app.modules.livehouse.parts.control.constants.Constants;
import com.youku.laifeng.baselib.utils.UIUtil;

/**
 * 提供给赠送星星区域的左右边的边框线
 */
public class BorderLineViewContainer extends LinearLayout {

    public enum LineMode {

        /**
         * 画左边和右边两条线
         */
        LR_LINE,

        /**
         * 画左边，上边和右边三条线
         */
        LTR_LINE,

        /**
         * 不画线
         */
        NONE_LINE
    }

    /**
     * Defaults to NONE_LINE, so no border is drawn until setLineMode is called.
     */
    private LineMode mLineMode = LineMode.NONE_LINE;

    private Paint mPaint;

    /**
     * Every constructor path ends here, so the paint exists before the first draw.
     */
    public BorderLineViewContainer(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initPaint();
    }

    public BorderLineViewContainer(Context context) {
        this(context, null);
    }

    public BorderLineViewContainer(Context context, AttributeSet attrs) {
        this(context, attrs, -1);
    }

    private void initPaint() {

        mPaint = new Paint();
        mPaint.setStyle(Paint.Style.STROKE);
        mPaint.setAntiAlias(true);
        int lineColor = UIUtil.getColor(Constants.SEND_STAR_BORDER_LINE_COLOR);
        mPaint.setColor(lineColor);

        mPaint.setStrokeWidth(Constants.SEND_STAR_BORDER_LINE_WIDTH);
    }

    public void setLineMode(LineMode lineMode) {
        mLineMode = lineMode;
        // postInvalidate schedules a redraw and may be called from a thread other than the UI
        // thread.
        postInvalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        if (mLineMode != LineMode.NONE_LINE) {

            int width = getWidth();
            int height = getHeight();

            // Skips drawing before layout has given the view a size.
            if (width > 0 && height > 0) {
                switch (mLineMode) {
                    case LR_LINE:
                        drawLRLine(canvas, width, height);
                        break;
                    case LTR_LINE:
                        drawLTRLine(canvas, width, height);
                        break;
                }
            }

        }
    }

    /**
     * Draws two vertical lines inside the padding. With width 200, height 100 and padding 10, the
     * left line runs at x=10 from y=10 to y=90, and the right line runs near x=190, pulled in by
     * the float2dp offset.
     */
    private void drawLRLine(Canvas canvas, int width, int height) {
        float startX, startY, stopX, stopY;

        startX = getPaddingLeft();
        startY = getPaddingTop();
        stopX = startX;
        stopY = height - getPaddingBottom();
        canvas.drawLine(startX, startY, stopX, stopY, mPaint);

        startX = width - getPaddingRight() - UIUtil.float2dp(0.05f);
        stopX = startX;
        canvas.drawLine(startX, startY, stopX, stopY, mPaint);
    }

    /**
     * Draws the left line from bottom to top, then the top line across to the right padding, then
     * the right line back down. The right line is inset by the same small offset as in drawLRLine.
     */
    private void drawLTRLine(Canvas canvas, int width, int height) {
        float startX, startY, stopX, stopY;

        startX = getPaddingLeft();
        startY = height - getPaddingBottom();
        stopX = startX;
        stopY = getPaddingTop();
        canvas.drawLine(startX, startY, stopX, stopY, mPaint);

        // Starts the top line where the left line ended, and the right line where the top line
        // ended, so the corners meet.
        startY = stopY;
        stopX = width - getPaddingRight();
        canvas.drawLine(startX, startY, stopX, stopY, mPaint);

        startX = stopX - UIUtil.float2dp(0.05f);
        stopX = startX;
        stopY = height - getPaddingBottom();
        canvas.drawLine(startX, startY, stopX, stopY, mPaint);
    }
}

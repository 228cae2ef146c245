/*
 * Draws a square cell whose outline fills in clockwise from the top-left corner in proportion to a
 * percent value from 0 to 100. onMeasure makes the view as tall as the width it is given, and
 * onDraw adds one side per 25 percent: top, right, bottom, then left.
 */
package com.youku.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import com.draralor.ui.R;

public class GridItem extends LinearLayout {

    private float percent = 0;
    private int width;
    private int height;
    private Paint mPaint = new Paint();

    public GridItem(Context context, AttributeSet attrs) {
        super(context, attrs);
        final TypedArray mTypedArray = context.obtainStyledAttributes(attrs,
                R.styleable.hisPercent);
        // Percent comes from the hisPercent styleable; without it the value is 0 and no outline is
        // drawn.
        percent = mTypedArray.getFloat(R.styleable.hisPercent_percent, 0);
        mTypedArray.recycle();

    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (percent == 0) {
            return;
        }
        // The outline is a fixed colour with a stroke 4 px wide.
        mPaint.setColor(0xFF33CCFF);


        mPaint.setStyle(Paint.Style.STROKE);
        mPaint.setStrokeWidth(4);
        // Values below 0 or above 100 match no branch and draw nothing.
        if (percent <= 25 && percent > 0) {
            canvas.drawLine(0, 0, percent * width / 25, 0, mPaint);
        } else if (percent > 25 && percent <= 50) {
            canvas.drawLine(0, 0, width, 0, mPaint);
            // The right side uses width as its length because the view is square.
            canvas.drawLine(width, 0, width, (percent - 25) * width / 25, mPaint);
        } else if (percent > 50 && percent <= 75) {
            canvas.drawLine(0, 0, width, 0, mPaint);
            canvas.drawLine(width, 0, width, width, mPaint);
            // With width 100 and percent 60, top and right are full and the bottom runs from x =
            // 100 - 10 * 100 / 25 = 60 to 100.
            canvas.drawLine(width - (percent - 50) * width / 25, width, width, width, mPaint);
        } else if (percent > 75 && percent <= 100) {
            canvas.drawLine(0, 0, width, 0, mPaint);
            canvas.drawLine(width, 0, width, width, mPaint);
            canvas.drawLine(width, width, 0, width, mPaint);
            canvas.drawLine(0, width, 0, width - (percent - 75) * width / 25, mPaint);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        width = View.MeasureSpec.getSize(widthMeasureSpec);
        // Height is set to the spec's width size, so a 300 px wide spec gives a 300 x 300 view.
        height = width;
        setMeasuredDimension(width, height);
    }

    public void setPercent(float percent) {
        // Only stores the value; the outline changes when the view is next drawn.
        this.percent = percent;
    }
}

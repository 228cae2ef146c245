/*
 * Draws a round bubble with a point below it and a centered label, sized once from the text given
 * to the constructor. The constructor copies the text size and colors from a BubbleConfig. init
 * measures that text to fix the bubble size and builds the outline, and onMeasure reports that
 * size. onDraw fills the outline in the indicator color, then draws the string last given to
 * setProgress in the text color, using one paint for both.
 */
package com.youku.laifeng.livestudio.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.RectF;
import android.view.View;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

public class CircleBubbleView extends View {
    private static transient IpChange $ipChange;
    private Context mContext;
    private Paint mPaint;

    private int textSize;
    private String text;

    private int textColor;
    private float textHeight;

    private Path mPath;
    private int mIndicatorColor;

    private float bubbleWidth;
    private float bubbleHeight;

    CircleBubbleView(BubbleConfig bubbleConfig, String text) {
        super(bubbleConfig.mContext, null, 0);
        mContext = bubbleConfig.mContext;

        textSize = bubbleConfig.textSize;
        textColor = bubbleConfig.textColor;
        mIndicatorColor = bubbleConfig.mIndicatorColor;

        init(text);
    }

    private void init(String text) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "64038")) {
            change.ipc$dispatch("64038", new Object[]{this, text});
            return;
        }

        mPaint = new Paint();
        mPaint.setAntiAlias(true);
        mPaint.setStrokeWidth(1);

        mPaint.setTextAlign(Paint.Align.CENTER);
        mPaint.setTextSize(textSize);

        Rect rect = new Rect();
        mPaint.getTextBounds(text, 0, text.length(), rect);

        // Width is the text's bound width plus the dp2px value for 4, raised to the value for 36
        // when smaller. Height is always 1.2 times the width, e.g. a 72 px width gives 86.4, which
        // onMeasure truncates to 86.
        bubbleWidth = rect.width() + SizeUtils.dp2px(mContext, 4);

        int minPaddingPx = SizeUtils.dp2px(mContext, 36);

        if (bubbleWidth < minPaddingPx) bubbleWidth = minPaddingPx;

        textHeight = rect.height();
        bubbleHeight = bubbleWidth * 1.2f;

        createBubblePath();
    }

    private void createBubblePath() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "64056")) {
            change.ipc$dispatch("64056", new Object[]{this});
            return;
        }

        mPath = new Path();
        float high = bubbleWidth;

        RectF rectF = new RectF(0, 0, high, high);
        // The arc runs clockwise from 135 degrees over the top to 45 degrees and leaves a gap at
        // the bottom; the line to the bottom-center point and close() turn that gap into the
        // point.
        mPath.arcTo(rectF, 135f, 270);

        mPath.lineTo(bubbleWidth / 2f, bubbleHeight);
        mPath.close();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "64076")) {
            change.ipc$dispatch("64076", new Object[]{this, widthMeasureSpec, heightMeasureSpec});
            return;
        }

        setMeasuredDimension((int)bubbleWidth, (int)bubbleHeight);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "64102")) {
            change.ipc$dispatch("64102", new Object[]{this, canvas});
            return;
        }

        mPaint.setColor(mIndicatorColor);
        canvas.drawPath(mPath, mPaint);

        mPaint.setColor(textColor);
        // Because the paint aligns CENTER, x = bubbleWidth / 2 centers the text horizontally; the
        // baseline sits a quarter of the measured text height below the bubble's vertical middle.
        canvas.drawText(text, bubbleWidth / 2, bubbleHeight / 2 + textHeight / 4, mPaint);
    }

    void setProgress(String text) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "64141")) {
            change.ipc$dispatch("64141", new Object[]{this, text});
            return;
        }

        // Only the drawn string changes here; the bubble keeps the size measured from the
        // constructor's text.
        this.text = text;
        invalidate();
    }
}

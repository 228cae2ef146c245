/*
 * A ReplacementSpan whose getSize measures the text plus one radius of padding on each side and
 * stores that width. draw then uses that width for the label's rectangle: it fills a rounded
 * rectangle of fixed height around the line's vertical centre and draws the text over it.
 */
package com.youku.live.laifengcontainer.wkit.ui.chatBox;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.text.style.ReplacementSpan;

/**
 * Draws its text in the given colour on a rounded label of the given background colour, radius
 * and height, centred on the line.
 */
public class ChatBoxRadiusSpan extends ReplacementSpan {
    private final int mBackgroundColor;
    private final int mTextColor;
    private final int mRadius;
    private final int mHeight;
    /**
     * Set by getSize, so draw depends on getSize having run for the same text first.
     */
    private int mWidth;

    public ChatBoxRadiusSpan(int backgroundColor, int textColor, int radius, int height) {
        mBackgroundColor = backgroundColor;
        mTextColor = textColor;
        mRadius = radius;
        mHeight = height;
    }

    @Override
    public int getSize(Paint paint, CharSequence text, int start, int end, Paint.FontMetricsInt fm) {
        // Example: text 40 px wide with radius 8 gives a width of 56.
        mWidth = (int) (paint.measureText(text, start, end) + mRadius * 2);
        return mWidth;
    }

    @Override
    public void draw(Canvas canvas, CharSequence text, int start, int end, float x, int top, int y, int bottom, Paint paint) {
        int color = paint.getColor();
        float centerY = (top + bottom) / 2f;
        paint.setColor(mBackgroundColor);
        canvas.drawRoundRect(new RectF(x, centerY - mHeight / 2f, x + mWidth, centerY + mHeight / 2f), mRadius, mRadius, paint);
        paint.setColor(mTextColor);
        Paint.FontMetrics metrics = paint.getFontMetrics();
        // This baseline puts the text's vertical middle at centerY. Ascent is negative, so ascent
        // -30 with descent 8 puts the baseline 11 px below the centre.
        float baseline = centerY - (metrics.ascent + metrics.descent) / 2f;
        canvas.drawText(text, start, end, x + mRadius, baseline, paint);
        // Restores the shared paint's colour for whatever is drawn after this span.
        paint.setColor(color);
    }
}

/*
 * Draws text on a rounded-rectangle background, optionally with a 1dp gradient border around it.
 * getSize measures the text plus one radius of padding on each side and stores the result in
 * mSize, which draw reuses as the box width, so getSize must run before draw. The box is stretched
 * upward to the requested height. The text stays inset by the radius, and its baseline rises by
 * half the extra height.
 */
package com.youku.live.dago.widgetlib.ailproom.adapter.chatlist.dago.span;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;
import android.support.annotation.NonNull;
import android.text.style.ReplacementSpan;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.youku.live.dago.widgetlib.util.UIUtil;

public class RadiusSpan extends ReplacementSpan {

    private transient static IpChange $ipChange;

    private int mRadius;
    private int mColor;
    private int mSize;
    private int mTextColor;
    /**
     * This is the target box height in pixels. Any excess over the font's text height is added
     * above the ascent.
     */
    private int height;
    private boolean isDrawStroke = false;

    /**
     * These are the gradient's start and end colors for the border.
     */
    private int startColor = Color.parseColor("#ff2bda");
    private int endColor = Color.parseColor("#34d5ff");
    /**
     * This paint is reused across draws, and its shader is replaced on each bordered draw.
     */
    private Paint strokePaint = new Paint();

    public RadiusSpan(int color, int text, int radius, int height, boolean isDrawStroke) {
        this.mColor = color;
        this.mRadius = radius;
        this.mTextColor = text;
        this.height = height;
        this.isDrawStroke = isDrawStroke;
    }

    @Override
    public int getSize(@NonNull Paint paint, CharSequence text, int start, int end, Paint.FontMetricsInt fontMetricsInt) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "35503")) {
            return ((Integer) ipChange.ipc$dispatch("35503", new Object[]{this, paint, text, Integer.valueOf(start), Integer.valueOf(end), fontMetricsInt})).intValue();
        }

        // In border mode, the paint passed in is set to 10dp before measuring.
        if (isDrawStroke) {
            paint.setTextSize(UIUtil.dip2px(10));
        }
        // Example: a radius of 6 and text measuring 40px give mSize 52.
        mSize = (int) (mRadius * 2 + paint.measureText(text, start, end));
        return mSize;
    }

    @Override
    public void draw(@NonNull Canvas canvas, CharSequence text, int start, int end, float x, int top, int y, int bottom, @NonNull Paint paint) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "35523")) {
            ipChange.ipc$dispatch("35523", new Object[]{this, canvas, text, Integer.valueOf(start), Integer.valueOf(end), Float.valueOf(x), Integer.valueOf(top), Integer.valueOf(y), Integer.valueOf(bottom), paint});
            return;
        }

        //set new color.
        paint.setColor(mColor);
        paint.setAntiAlias(true);//设置画笔为抗锯齿
        float textHeight = paint.descent() - paint.ascent();
        // Example: a height of 50 and a text height of 36 give an offset of 14, so the box top
        // rises 14px above the ascent. A height below the text height makes the offset negative
        // and shortens the box.
        float heightOffset = height - textHeight;
        if (isDrawStroke) {
            // The gradient runs diagonally from the box's top-left to its bottom-right.
            LinearGradient linearGradient = new LinearGradient(x
                    , y + paint.ascent() - heightOffset
                    , x + mSize, y + paint.descent()
                    , startColor, endColor, Shader.TileMode.CLAMP);
            strokePaint.setShader(linearGradient);
            strokePaint.setAntiAlias(true);
            int strokeSize = UIUtil.dip2px(1);
            //text的top bottom之间可以画一个圆角矩形
            RectF oval = new RectF(
                    x - strokeSize,
                    y + paint.ascent() - heightOffset - strokeSize,
                    x + mSize + strokeSize,
                    y + paint.descent() + strokeSize);
            // The border is a filled rectangle 1dp larger on every side. The fill drawn next
            // covers its middle, so only a 1dp gradient ring stays visible.
            canvas.drawRoundRect(oval, mRadius, mRadius, strokePaint);
        }
        //text的top bottom之间可以画一个圆角矩形
        RectF oval = new RectF(
                x,
                y + paint.ascent() - heightOffset,
                x + mSize,
                y + paint.descent());
        canvas.drawRoundRect(oval, mRadius, mRadius, paint);

        //draw text.
        paint.setColor(mTextColor);
        // The left inset of mRadius matches the padding added in getSize. Example: an offset of 14
        // raises the baseline by 7, which centres the text in the taller box.
        canvas.drawText(text, start, end, x + mRadius, y - heightOffset / 2f, paint);
    }
}

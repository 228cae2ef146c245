/*
 * Draws a chat-list badge in place of a run of text: a rounded rectangle in the span color, the
 * covered text in white, and an optional medal drawable over its left end. getSize reserves the
 * same fixed width that draw fills, so layout and painting agree. setDrawable can swap the medal
 * after construction, and the next draw paints whichever drawable is then held.
 */
package com.youku.live.dago.widgetlib.ailproom.adapter.chatlist.dago.span;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.text.style.ReplacementSpan;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.youku.live.dago.widgetlib.util.UIUtil;

public class MedalSpan extends ReplacementSpan {

    /**
     * When AndroidInstantRuntime.support accepts this field with a method's id, that method hands
     * its arguments to ipc$dispatch and returns that result instead of running its own body.
     */
    private transient static IpChange $ipChange;

    private Drawable mMedalDrawable;
    private int mRadius;
    private int mColor;
    private int mSize;

    public MedalSpan(int color, int radius, Drawable medalDrawable) {
        this.mColor = color;
        this.mRadius = radius;
        this.mMedalDrawable = medalDrawable;
        // The width is fixed once, converted from 44dp to pixels, and does not depend on the
        // length of the covered text.
        this.mSize = UIUtil.dip2px(44);
    }

    @Override
    public int getSize(Paint paint, CharSequence text, int start, int end, Paint.FontMetricsInt fm) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "35500")) {
            return ((Integer) ipChange.ipc$dispatch("35500", new Object[]{this, paint, text, start, end, fm})).intValue();
        }
        // fm is left untouched, so the line height comes from the text paint alone.
        return mSize;
    }

    @Override
    public void draw(Canvas canvas, CharSequence text, int start, int end, float x, int top, int y, int bottom, Paint paint) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "35515")) {
            ipChange.ipc$dispatch("35515", new Object[]{this, canvas, text, Integer.valueOf(start), Integer.valueOf(end), Float.valueOf(x), Integer.valueOf(top), Integer.valueOf(y), Integer.valueOf(bottom), paint});
            return;
        }
        // The color, anti-alias flag and text size are set on the paint passed in and are not
        // restored afterwards.
        paint.setColor(mColor);
        paint.setAntiAlias(true);//设置画笔为抗锯齿
        //text的top bottom之间可以画一个圆角矩形
        RectF oval = new RectF(
                x,
                y + paint.ascent() + UIUtil.dip2px(1),
                x + mSize,
                y + paint.descent() - UIUtil.dip2px(1));
        // The rectangle spans the font's ascent to descent, inset 1dp at top and bottom, with
        // mRadius for both corner radii.
        canvas.drawRoundRect(oval, mRadius, mRadius, paint);
        paint.setColor(Color.WHITE);
        // The text size changes only after the rectangle has been placed, so the rectangle height
        // follows the original font metrics and only the text uses 9dp.
        paint.setTextSize(UIUtil.dip2px(9));
        canvas.drawText(text, start, end, x, y - UIUtil.dip2px(1), paint);
        if (null != mMedalDrawable) {
            // The medal is 18dp wide and 12dp tall, placed 3dp below the line top at the span's
            // left edge, so it overlaps the start of the text.
            mMedalDrawable.setBounds((int) x, top + UIUtil.dip2px(3), (int) (x + UIUtil.dip2px(18)), top + UIUtil.dip2px(15));
            mMedalDrawable.draw(canvas);
        }
    }

    public void setDrawable(BitmapDrawable bitmapDrawable) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "35543")) {
            ipChange.ipc$dispatch("35543", new Object[]{this, bitmapDrawable});
        } else {
            this.mMedalDrawable = bitmapDrawable;
        }
    }

}

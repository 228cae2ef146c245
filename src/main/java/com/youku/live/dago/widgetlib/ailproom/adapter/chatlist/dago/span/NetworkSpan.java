/*
 * Draws a bitmap drawable in place of text, centred vertically in the line, with an optional solid
 * tint band behind it. getSize takes the width from the drawable's bounds and, when given font
 * metrics, rewrites them so the line is tall enough for the image. draw then centres the image
 * between the line's top and bottom. Both methods read getBounds, so the bounds must be set before
 * layout. With no drawable the span has zero width and draws nothing. setTintColor stores a color
 * and turns tinting on, while setTintFlag can turn it off without clearing the color.
 */
package com.youku.live.dago.widgetlib.ailproom.adapter.chatlist.dago.span;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.text.style.ReplacementSpan;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

public class NetworkSpan extends ReplacementSpan {

    private transient static IpChange $ipChange;

    private BitmapDrawable drawable;

    /**
     * When true, draw fills the span's full line height with tint before painting the image.
     */
    private boolean tintFlag;
    private int tint;


    public void setDrawable(BitmapDrawable mDrawable) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "35510")) {
            ipChange.ipc$dispatch("35510", new Object[]{this, mDrawable});
        } else {
            this.drawable = mDrawable;
        }
    }

    public BitmapDrawable getDrawable() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "35512")) {
            return (BitmapDrawable) ipChange.ipc$dispatch("35512", new Object[]{this});
        }
        return drawable;
    }

    public void setTintColor(int color) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "35517")) {
            ipChange.ipc$dispatch("35517", new Object[]{this, Integer.valueOf(color)});
            return;
        }
        this.tint = color;
        this.tintFlag = true;
    }

    public void setTintFlag(boolean flag) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "35521")) {
            ipChange.ipc$dispatch("35521", new Object[]{this, Boolean.valueOf(flag)});
        } else {
            this.tintFlag = flag;
        }
    }

    @Override
    public int getSize(Paint paint, CharSequence text, int start, int end, Paint.FontMetricsInt fontMetricsInt) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "35527")) {
            return ((Integer) ipChange.ipc$dispatch("35527", new Object[]{this, paint, text, Integer.valueOf(start), Integer.valueOf(end), fontMetricsInt})).intValue();
        }
        // With no drawable, the span collapses to zero width.
        if (drawable == null) {
            return 0;
        }

        //position the bitmap

        Rect rect = drawable.getBounds();
        // Example: a font height of 40 and a drawable height of 60 give fontOffset 10, ascent -40
        // and descent 20. The line is exactly as tall as the image, shifted up by a quarter of the
        // font height.
        if (fontMetricsInt != null) {
            Paint.FontMetricsInt fmPaint = paint.getFontMetricsInt();
            int fontHeight = fmPaint.bottom - fmPaint.top;
            int drHeight = rect.bottom - rect.top;
            int fontOffset = fontHeight / 4;
            fontMetricsInt.ascent = -(drHeight / 2 + fontOffset);
            fontMetricsInt.top = fontMetricsInt.ascent;
            fontMetricsInt.bottom = drHeight / 2 - fontOffset;
            fontMetricsInt.descent = fontMetricsInt.bottom;
        }

        // The width is rect.right, which equals the drawable width only when the bounds start at
        // 0.
        return rect.right;
    }

    @Override
    public void draw(Canvas canvas, CharSequence text, int start, int end, float x, int top, int y, int bottom, Paint paint) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "35537")) {
            ipChange.ipc$dispatch("35537", new Object[]{this, canvas, text, Integer.valueOf(start), Integer.valueOf(end), Float.valueOf(x), Integer.valueOf(top), Integer.valueOf(y), Integer.valueOf(bottom), paint});
            return;
        }
        if (drawable == null) {
            return;
        }

        Bitmap bitmap = drawable.getBitmap();
        // A missing or recycled bitmap is skipped, because drawing a recycled bitmap throws.
        if (bitmap == null || bitmap.isRecycled())
            return;
        // The save/restore pair undoes both translations, so text drawn after this span keeps its
        // original coordinates.
        canvas.save();

        // Example: top 0, bottom 60 and bounds.bottom 40 give retreat (60-0-40)/2+0 = 10, which
        // leaves a 10px gap above and below the image.
        int retreat = (bottom - top - drawable.getBounds().bottom) / 2 + top;
        // Only the horizontal shift is applied first, so the tint rectangle can still use the raw
        // top and bottom line coordinates.
        canvas.translate(x, 0);

        if (tintFlag) {
            // A new Paint is built on every tinted draw, and its color is the last value given to
            // setTintColor.
            Paint mPaint = new Paint();
            mPaint.setColor(tint);
            mPaint.setStyle(Paint.Style.FILL);
            canvas.drawRect(drawable.getBounds().left, top, drawable.getBounds().right, bottom, mPaint);
        }

        // The vertical shift comes after the tint, so only the image moves down.
        canvas.translate(0, retreat);
        drawable.draw(canvas);
        canvas.restore();
    }

}

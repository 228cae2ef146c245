/*
 * Draws an image inside text as an ImageSpan whose vertical position is shifted using a size fixed
 * at construction. getSize reports the image width while keeping the text's line metrics, and draw
 * moves the canvas to the computed offset; both get the drawable through getCachedDrawable. Each
 * method first asks the static IpChange hook whether it handles its call id and, if so, returns
 * the dispatch result instead of running its body.
 */
package com.youku.live.dsl.danmaku;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.support.annotation.NonNull;
import android.text.style.ImageSpan;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import java.lang.ref.WeakReference;

public class CenteredImageSpan extends ImageSpan {
    private static transient IpChange $ipChange;
    /**
     * Weak cache of the drawable; if the reference is unset or cleared, getCachedDrawable calls
     * getDrawable again.
     */
    private WeakReference<Drawable> mDrawableRef;
    /**
     * Height that draw balances against the font's top and bottom when placing the image.
     */
    private int size;

    public CenteredImageSpan(Drawable b, int aSize) {
        super(b);
        this.size = aSize;
    }

    @Override
    public int getSize(Paint paint, CharSequence text, int start, int end, Paint.FontMetricsInt fm) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "37623")) {
            return ((Integer) ipChange.ipc$dispatch("37623", new Object[]{this, paint, text, Integer.valueOf(start), Integer.valueOf(end), fm})).intValue();
        }
        Drawable drawable = getCachedDrawable();
        Rect rect = drawable.getBounds();
        // Copying the paint's metrics makes the line height follow the text rather than the
        // drawable.
        if (fm != null) {
            Paint.FontMetricsInt tempFontMetrics = paint.getFontMetricsInt();
            fm.ascent = tempFontMetrics.ascent;
            fm.descent = tempFontMetrics.descent;
            fm.top = tempFontMetrics.top;
            fm.bottom = tempFontMetrics.bottom;
        }
        // The reported width is the right edge of the drawable's bounds.
        return rect.right;
    }

    @Override
    public void draw(@NonNull Canvas canvas, CharSequence text, int start, int end, float x, int top, int y, int bottom, @NonNull Paint paint) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "37632")) {
            ipChange.ipc$dispatch("37632", new Object[]{this, canvas, text, Integer.valueOf(start), Integer.valueOf(end), Float.valueOf(x), Integer.valueOf(top), Integer.valueOf(y), Integer.valueOf(bottom), paint});
            return;
        }
        Drawable d = getCachedDrawable();
        // Saving and restoring keeps the translation out of later drawing on the same canvas.
        canvas.save();
        // The y offset is bottom minus the bounds bottom, plus half of (size - font bottom + font
        // top) by integer division; e.g. bottom 100, bounds bottom 40, size 40, top -30, font
        // bottom 8 gives 60 + 1 = 61.
        canvas.translate(x, (float) ((bottom - d.getBounds().bottom) + (((this.size - paint.getFontMetricsInt().bottom) + paint.getFontMetricsInt().top) / 2)));
        d.draw(canvas);
        canvas.restore();
    }

    private Drawable getCachedDrawable() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "37641")) {
            return (Drawable) ipChange.ipc$dispatch("37641", new Object[]{this});
        }
        WeakReference<Drawable> wr = this.mDrawableRef;
        Drawable d = null;
        if (wr != null) {
            d = wr.get();
        }
        if (d != null) {
            return d;
        }
        Drawable newDrawable = getDrawable();
        this.mDrawableRef = new WeakReference<>(newDrawable);
        return newDrawable;
    }
}

/*
 * Image span that takes its width from the drawable's bounds but copies the paint's font metrics,
 * so the image never makes the line taller. It draws the image from the line bottom, shifted by
 * half the gap between size and the font height. getSize and draw both fetch the drawable through
 * a weak-reference cache.
 */
package com.youku.live.dago.widgetlib.ailproom.adapter.chatlist.dago.span;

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
     * 表情图片 icon 大小
     */
    private int size;

    /**
     * 缓存表情图片
     */
    private WeakReference<Drawable> mDrawableRef;

    public CenteredImageSpan(Drawable drawable, int size) {
        super(drawable);
        this.size = size;
    }

    @Override
    public int getSize(Paint paint, CharSequence text, int start, int end, Paint.FontMetricsInt fm) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "35556")) {
            return (Integer) change.ipc$dispatch("35556", new Object[]{this, paint, text, start, end, fm});
        }

        Drawable d = getCachedDrawable();
        Rect rect = d.getBounds();

        // fm is null when only the width is asked for; otherwise copying the paint's metrics
        // leaves the line height set by the text alone.
        if (fm != null) {
            Paint.FontMetricsInt pfm = paint.getFontMetricsInt();
            // keep it the same as paint's fm
            fm.ascent = pfm.ascent;
            fm.descent = pfm.descent;
            fm.top = pfm.top;
            fm.bottom = pfm.bottom;
        }

        // The right edge of the bounds serves as the width, so the drawable's bounds must be set
        // beforehand with left at 0.
        return rect.right;
    }

    @Override
    public void draw(@NonNull Canvas canvas, CharSequence text, int start, int end, float x,
                     int top, int y, int bottom, @NonNull Paint paint) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "35564")) {
            change.ipc$dispatch("35564", new Object[]{this, canvas, text, start, end, x, top, y, bottom, paint});
            return;
        }

        Drawable b = getCachedDrawable();
        canvas.save();

        int fontTop = paint.getFontMetricsInt().top;
        int fontBottom = paint.getFontMetricsInt().bottom;
        // Example: bottom=100, bounds bottom=40, size=40, font top=-36 and bottom=10 give 100-40 +
        // (40-10-36)/2 = 60 + (-3) = 57.
        canvas.translate(x,
                (bottom - b.getBounds().bottom) + (size - fontBottom + fontTop) / 2);
        b.draw(canvas);
        canvas.restore();
    }

    private Drawable getCachedDrawable() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "35583")) {
            return (Drawable) change.ipc$dispatch("35583", new Object[]{this});
        }

        WeakReference<Drawable> wr = mDrawableRef;
        Drawable d = null;

        if (wr != null)
            d = wr.get();

        // A null or cleared reference fetches the drawable again from ImageSpan and stores a new
        // weak reference, so the drawable may be collected between calls.
        if (d == null) {
            d = getDrawable();
            mDrawableRef = new WeakReference<>(d);
        }

        return d;
    }
}

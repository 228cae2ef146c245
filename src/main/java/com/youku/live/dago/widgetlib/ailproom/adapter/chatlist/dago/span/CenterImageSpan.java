/*
 * Draws a bitmap in a text span, scaled to a fixed icon height with its aspect ratio kept and
 * centered vertically on the midpoint between the font's ascent and descent. The drawable is
 * cached in mDrawable and can be replaced with setDrawable; draw skips a missing or recycled
 * bitmap.
 */
package com.youku.live.dago.widgetlib.ailproom.adapter.chatlist.dago.span;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.text.style.ImageSpan;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.youku.live.dago.widgetlib.util.UIUtil;

public class CenterImageSpan extends ImageSpan {
    private static transient IpChange $ipChange;

    /**
     * 表情图片 icon 大小
     */
    private static int mIconHeight = UIUtil.dip2px(14);

    /**
     * 缓存表情图片
     */
    private BitmapDrawable mDrawable;

    public CenterImageSpan(Drawable drawable) {
        super(drawable);
        // The cast accepts only a BitmapDrawable or null; any other Drawable throws
        // ClassCastException.
        setDrawable((BitmapDrawable) drawable);
    }

    public void setDrawable(BitmapDrawable drawable) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "35548")) {
            change.ipc$dispatch("35548", new Object[]{this, drawable});
            return;
        }

        this.mDrawable = drawable;
    }

    @Override
    public void draw(Canvas canvas, CharSequence text, int start, int end, float x,
                     int top, int y, int bottom, Paint paint) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "35554")) {
            change.ipc$dispatch("35554", new Object[]{this, canvas, text, start, end, x, top, y, bottom, paint});
            return;
        }

        // image to draw
        if (mDrawable == null) {
            // A null cache falls back to the drawable that ImageSpan holds.
            mDrawable = (BitmapDrawable) getDrawable();
        }

        Bitmap bitmap = mDrawable.getBitmap();
        if (bitmap == null || bitmap.isRecycled()) {
            // 错误情况返回
            return;
        }

        int dw = bitmap.getWidth();
        int dh = bitmap.getHeight();
        // The width is scaled by mIconHeight over the height, multiplying first so integer
        // division loses less: a 40x20 bitmap with a 28 px icon height comes out 28*40/20 = 56 px
        // wide.
        dw = mIconHeight * dw / dh;
        dh = mIconHeight;
        // 调整大小
        mDrawable.setBounds(0, 0, dw, dh);

        // font metrics of text to be replaced
        Paint.FontMetricsInt fm = paint.getFontMetricsInt();
        // Averaging the descent and ascent lines gives the text's visual center, then half the
        // icon height is subtracted: with y=100, ascent=-30, descent=8 and height 28, (108+70)/2 -
        // 14 = 75, so the icon spans 75 to 103.
        int transY = (y + fm.descent + y + fm.ascent) / 2 - mDrawable.getBounds().bottom / 2;

        // save and restore keep the translation from reaching later drawing on the same canvas.
        canvas.save();
        canvas.translate(x, transY);
        mDrawable.draw(canvas);
        canvas.restore();
    }
}

/*
 * Sizes and draws one drawable as a span that is centred on the middle of the text's ascent and
 * descent. The span's width and height come from the drawable's bounds, so the drawable must have
 * its bounds set before it is laid out.
 */
package com.youku.crazytogether.app.modules.livehouse.parts.interactive.chat;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.text.style.DynamicDrawableSpan;

/**
 * An icon in a chat line (level, medal), centred on the line's text; its picture can be replaced once a network image
 * has loaded.
 */
public class ChatImageSpan extends DynamicDrawableSpan {

    private Drawable mDrawable;

    public ChatImageSpan(Drawable drawable) {
        mDrawable = drawable;
    }

    @Override
    public Drawable getDrawable() {
        return mDrawable;
    }

    /** Shows the bitmap instead, at the given size. */
    public void resetDrawable(int width, int height, Bitmap bitmap) {
        // The new bounds set here are what getSize and draw read from then on.
        Drawable drawable = new BitmapDrawable(Resources.getSystem(), bitmap);
        drawable.setBounds(0, 0, width, height);
        mDrawable = drawable;
    }

    @Override
    public int getSize(Paint paint, CharSequence text, int start, int end, Paint.FontMetricsInt fm) {
        // Widens the line only where the icon sticks out past the text. With ascent -20, descent 5
        // and an icon 30 high, middle is -7 and half is 15, so ascent becomes -22 and descent 8.
        if (fm != null) {
            Paint.FontMetricsInt font = paint.getFontMetricsInt();
            int half = mDrawable.getBounds().height() / 2;
            int middle = (font.descent + font.ascent) / 2;
            fm.ascent = Math.min(font.ascent, middle - half);
            fm.descent = Math.max(font.descent, middle + half);
            fm.top = fm.ascent;
            fm.bottom = fm.descent;
        }
        // The span is as wide as the drawable's right bound.
        return mDrawable.getBounds().right;
    }

    @Override
    public void draw(Canvas canvas, CharSequence text, int start, int end, float x, int top, int y, int bottom, Paint paint) {
        Paint.FontMetricsInt font = paint.getFontMetricsInt();
        // Moves the drawable's top so its centre sits at the text's middle. With baseline 100 and
        // the same font, that is 100 - 7 - 15 = 78.
        int transY = y + (font.descent + font.ascent) / 2 - mDrawable.getBounds().height() / 2;
        canvas.save();
        canvas.translate(x, transY);
        mDrawable.draw(canvas);
        canvas.restore();
    }
}

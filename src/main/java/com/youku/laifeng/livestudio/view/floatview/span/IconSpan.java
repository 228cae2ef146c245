package com.youku.laifeng.livestudio.view.floatview.span;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.text.style.ReplacementSpan;

/**
 * An icon in a float window row (level, medal, gift): the drawable, at its bounds, takes the place
 * of the text it covers, standing on the line's baseline. Without a drawable it takes no room.
 */
public class IconSpan extends ReplacementSpan {

    private Drawable drawable;

    public void setDrawable(Drawable drawable) {
        this.drawable = drawable;
    }

    @Override
    public int getSize(Paint paint, CharSequence text, int start, int end, Paint.FontMetricsInt fm) {
        return drawable == null ? 0 : drawable.getBounds().right;
    }

    @Override
    public void draw(Canvas canvas, CharSequence text, int start, int end, float x, int top, int y,
                     int bottom, Paint paint) {
        if (drawable == null) {
            return;
        }
        canvas.save();
        canvas.translate(x, y - drawable.getBounds().bottom);
        drawable.draw(canvas);
        canvas.restore();
    }
}

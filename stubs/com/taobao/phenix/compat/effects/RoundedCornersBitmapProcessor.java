// Stand-in for the Phenix image library (com.taobao.phenix, not served): rounds the corners of a bitmap
// with the given radius, inset by the given margin.
package com.taobao.phenix.compat.effects;

import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;

import com.taobao.phenix.bitmap.BitmapProcessor;

public class RoundedCornersBitmapProcessor implements BitmapProcessor {
    /** Which corners are rounded: all of them, or the top two only. */
    public enum CornerType {
        ALL,
        TOP
    }

    private final int radius;
    private final int margin;
    private final CornerType cornerType;

    public RoundedCornersBitmapProcessor(int radius, int margin) {
        this(radius, margin, CornerType.ALL);
    }

    public RoundedCornersBitmapProcessor(int radius, int margin, CornerType cornerType) {
        this.radius = radius;
        this.margin = margin;
        this.cornerType = cornerType;
    }

    @Override
    public Bitmap process(String url, Bitmap source) {
        Bitmap output = Bitmap.createBitmap(source.getWidth(), source.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(output);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setShader(new BitmapShader(source, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP));
        RectF rect = new RectF(margin, margin, source.getWidth() - margin, source.getHeight() - margin);
        canvas.drawRoundRect(rect, radius, radius, paint);
        if (cornerType == CornerType.TOP) {
            // Squares off the bottom corners again.
            canvas.drawRect(new RectF(margin, rect.centerY(), source.getWidth() - margin, source.getHeight() - margin), paint);
        }
        return output;
    }
}

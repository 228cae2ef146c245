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
    private final int radius;
    private final int margin;

    public RoundedCornersBitmapProcessor(int radius, int margin) {
        this.radius = radius;
        this.margin = margin;
    }

    @Override
    public Bitmap process(String url, Bitmap source) {
        Bitmap output = Bitmap.createBitmap(source.getWidth(), source.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(output);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setShader(new BitmapShader(source, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP));
        RectF rect = new RectF(margin, margin, source.getWidth() - margin, source.getHeight() - margin);
        canvas.drawRoundRect(rect, radius, radius, paint);
        return output;
    }
}

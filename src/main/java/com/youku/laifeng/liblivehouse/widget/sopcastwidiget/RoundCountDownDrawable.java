/*
 * Draws a countdown badge: a translucent dark circle filling the smaller side of the bounds, with
 * the current number centred in light text, or "GO" at zero. The count and font scale redraw at
 * once when set. The font alpha only takes effect on the next draw. The drawable's own alpha
 * scales both the circle and the text.
 */
package com.youku.laifeng.liblivehouse.widget.sopcastwidiget;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;

public class RoundCountDownDrawable extends Drawable {
    /**
     * Negative means nothing is drawn, so a new drawable shows only the empty circle until
     * setCountNum is called.
     */
    private int countNum = -1;
    private float fontscale = 1f;
    private int fontalpha = 147;
    private int drawAlpha = 255;

    public void setCountNum(int countNum){
        this.countNum = countNum;
        invalidateSelf();
    }

    private final Paint paint;
    private int  centerColor;
    private int  wordColor;

    public RoundCountDownDrawable() {
        paint = new Paint();
        paint.setAntiAlias(true);
        centerColor = Color.argb(147, 0, 0, 0);
        wordColor = Color.argb(147, 241, 241, 241);
    }

    public float getFontscale() {
        return fontscale;
    }

    public void setFontscale(float fontscale) {
        this.fontscale = fontscale;
        invalidateSelf();
    }

    public int getFontalpha() {
        return fontalpha;
    }

    /**
     * Doesn't invalidate; the new text alpha applies the next time draw runs.
     */
    public void setFontalpha(int fontalpha) {
        this.fontalpha = fontalpha;
    }

    @Override
    public void draw(Canvas canvas) {

        Rect b = getBounds();

        // The circle uses the smaller side, so in 200x120 bounds it has diameter 120 and radius
        // 60.
        int diameter = Math.min(b.height(),  b.width());

        paint.setStyle(Paint.Style.FILL);
        paint.setColor(centerColor);
        // The colour's alpha is scaled by the drawable alpha, e.g. 147 * 128 / 255 = 73 when
        // setAlpha(128) was called.
        paint.setAlpha(Color.alpha(centerColor) * drawAlpha / 255);
        canvas.drawCircle(b.centerX(),b.centerY(),diameter/2,paint);

        wordColor =  Color.argb(fontalpha, 241, 241, 241);
        paint.setColor(wordColor);
        paint.setAlpha(Color.alpha(wordColor) * drawAlpha / 255);
        // Text height follows the circle: a 120 px diameter at scale 1 gives 93.6 px.
        paint.setTextSize(diameter*0.78f*fontscale);
        paint.setTextAlign(Paint.Align.CENTER);
        Paint.FontMetricsInt fm = paint.getFontMetricsInt();
        // Places the baseline so the text's top-to-bottom font box is centred vertically in the
        // bounds, then raises it by 10 px.
        int basey = b.top+(b.bottom - b.top - fm.bottom + fm.top)/2 - fm.top;
        basey -= 10;

        if(countNum>0){
            canvas.drawText(String.valueOf(countNum), b.centerX(), basey, paint);
        }else if(countNum==0){
            canvas.drawText("GO", b.centerX(), basey, paint);
        }
    }

    @Override
    public void setAlpha(int alpha) {
        drawAlpha = alpha;
        paint.setAlpha(alpha);
    }

    @Override
    public void setColorFilter(ColorFilter cf) {
        paint.setColorFilter(cf);
    }

    @Override
    public int getOpacity() {
        return PixelFormat.TRANSLUCENT;
    }
}

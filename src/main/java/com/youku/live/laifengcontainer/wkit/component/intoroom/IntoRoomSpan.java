/*
 * Draws a bitmap drawable as one replacement character inside styled text, with an optional filled
 * color band behind it. getSize reports the drawable's right bound as the width and rewrites the
 * line's font metrics so the line is as tall as the drawable. draw then centers the drawable
 * vertically in the line it is given. setDrawable must be called before the span is measured or
 * drawn, because both read the drawable directly.
 */
package com.youku.live.laifengcontainer.wkit.component.intoroom;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.text.style.ReplacementSpan;

import com.android.alibaba.ip.runtime.IpChange;
import com.youku.laifeng.baseutil.utils.LogUtil;

public class IntoRoomSpan extends ReplacementSpan {
    /**
     * While this static field holds an IpChange, each method below passes its signature string and
     * arguments to ipc$dispatch and returns that result instead of running its own body.
     */
    public static transient volatile IpChange $ipChange;
    private BitmapDrawable drawable;
    private int tint;
    private boolean tintFlag;

    public void setDrawable(BitmapDrawable drawable) {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            this.drawable = drawable;
        } else {
            ipChange.ipc$dispatch("setDrawable.(Landroid/graphics/drawable/BitmapDrawable;)V", new Object[]{this, drawable});
        }
    }

    public BitmapDrawable getDrawable() {
        IpChange ipChange = $ipChange;
        return (ipChange == null || !(ipChange instanceof IpChange)) ? this.drawable : (BitmapDrawable) ipChange.ipc$dispatch("getDrawable.()Landroid/graphics/drawable/BitmapDrawable;", new Object[]{this});
    }

    /**
     * Setting a color also turns the band on; setTintFlag(false) turns it off again and keeps the
     * color.
     */
    public void setTintColor(int tint) {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            this.tint = tint;
            this.tintFlag = true;
            return;
        }
        ipChange.ipc$dispatch("setTintColor.(I)V", new Object[]{this, new Integer(tint)});
    }

    public void setTintFlag(boolean tintFlag) {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            this.tintFlag = tintFlag;
        } else {
            ipChange.ipc$dispatch("setTintFlag.(Z)V", new Object[]{this, new Boolean(tintFlag)});
        }
    }

    @Override
    public int getSize(Paint paint, CharSequence text, int start, int end, Paint.FontMetricsInt fm) {
        IpChange ipChange = $ipChange;
        if (ipChange != null && (ipChange instanceof IpChange)) {
            return ((Number) ipChange.ipc$dispatch("getSize.(Landroid/graphics/Paint;Ljava/lang/CharSequence;IILandroid/graphics/Paint$FontMetricsInt;)I", new Object[]{this, paint, text, new Integer(start), new Integer(end), fm})).intValue();
        }
        // The width returned below is bounds.right, so any positive left bound also counts as
        // space inside the span.
        Rect bounds = this.drawable.getBounds();
        if (fm != null) {
            // Center the drawable around a quarter of the text height
            Paint.FontMetricsInt fontMetricsInt = paint.getFontMetricsInt();
            int fontHeight = fontMetricsInt.bottom - fontMetricsInt.top;
            int drawableHeight = bounds.bottom - bounds.top;
            // Example: a drawable 40 high with font top -30 and bottom 10 (height 40) gives
            // descent 20 - 10 = 10 and ascent 20 + 10 = 30. The line is 40 pixels tall, with 30
            // above the baseline. Integer halving drops a pixel for odd heights.
            int descent = (drawableHeight / 2) - (fontHeight / 4);
            int ascent = (drawableHeight / 2) + (fontHeight / 4);
            fm.ascent = -ascent;
            fm.top = -ascent;
            fm.bottom = descent;
            fm.descent = descent;
        }
        return bounds.right;
    }

    @Override
    public void draw(Canvas canvas, CharSequence text, int start, int end, float x, int top, int y, int bottom, Paint paint) {
        IpChange ipChange = $ipChange;
        if (ipChange != null && (ipChange instanceof IpChange)) {
            ipChange.ipc$dispatch("draw.(Landroid/graphics/Canvas;Ljava/lang/CharSequence;IIFIIILandroid/graphics/Paint;)V", new Object[]{this, canvas, text, new Integer(start), new Integer(end), new Float(x), new Integer(top), new Integer(y), new Integer(bottom), paint});
            return;
        }
        Bitmap bitmap = this.drawable.getBitmap();
        // A recycled or missing bitmap is only logged, so the span draws nothing but keeps the
        // width from getSize.
        if (bitmap == null || bitmap.isRecycled()) {
            LogUtil.e("ChatBox", "Bitmap is recycled");
            return;
        }
        // save and restore enclose both translations, so the following text is drawn on an
        // unshifted canvas.
        canvas.save();
        canvas.translate(x, 0.0f);
        if (this.tintFlag) {
            // Example: top 0, bottom 50 and a drawable bottom of 30 leave 20 free pixels, so the
            // drawable is shifted down to y 10.
            int freeSpace = (bottom - top) - this.drawable.getBounds().bottom;
            Paint tintPaint = new Paint();
            tintPaint.setColor(this.tint);
            tintPaint.setStyle(Paint.Style.FILL);
            // The band spans the drawable's horizontal bounds over the full line height and is
            // painted first, so it sits behind the drawable.
            canvas.drawRect(this.drawable.getBounds().left, top, this.drawable.getBounds().right, bottom, tintPaint);
            canvas.translate(0.0f, (freeSpace / 2) + top);
        } else {
            canvas.translate(0.0f, (((bottom - top) - this.drawable.getBounds().bottom) / 2) + top);
        }
        this.drawable.draw(canvas);
        canvas.restore();
    }
}

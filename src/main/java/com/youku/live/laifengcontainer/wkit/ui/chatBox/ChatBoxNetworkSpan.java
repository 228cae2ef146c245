/*
 * Span that replaces its text range with a bitmap, optionally over a solid tint rectangle.
 * setDrawable supplies the image, and its bounds need to be set, because getSize takes the width
 * from bounds.right and the height from the bounds. getSize reserves the width and reshapes the
 * line metrics to fit the image. draw centres the image vertically between the line's top and
 * bottom. With no drawable the span has zero width and draws nothing.
 */
package com.youku.live.laifengcontainer.wkit.ui.chatBox;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.text.style.ReplacementSpan;

import com.android.alibaba.ip.runtime.IpChange;
import com.youku.laifeng.baseutil.utils.LogUtil;

public class ChatBoxNetworkSpan extends ReplacementSpan {
    public static transient volatile IpChange $ipChange;
    /**
     * Null until setDrawable is called; getSize and draw both treat null as an empty span.
     */
    private BitmapDrawable drawable;
    /**
     * Fill colour, used only while tintFlag is true.
     */
    private int tint;
    private boolean tintFlag;

    public void setDrawable(BitmapDrawable bitmapDrawable) {
        IpChange ipChange = $ipChange;
        if (ipChange != null && (ipChange instanceof IpChange)) {
            ipChange.ipc$dispatch("setDrawable.(Landroid/graphics/drawable/BitmapDrawable;)V", new Object[]{this, bitmapDrawable});
        } else {
            this.drawable = bitmapDrawable;
        }
    }

    public BitmapDrawable getDrawable() {
        IpChange ipChange = $ipChange;
        return (ipChange == null || !(ipChange instanceof IpChange)) ? this.drawable : (BitmapDrawable) ipChange.ipc$dispatch("getDrawable.()Landroid/graphics/drawable/BitmapDrawable;", new Object[]{this});
    }

    public void setTintColor(int color) {
        IpChange ipChange = $ipChange;
        if (ipChange != null && (ipChange instanceof IpChange)) {
            ipChange.ipc$dispatch("setTintColor.(I)V", new Object[]{this, new Integer(color)});
            return;
        }
        this.tint = color;
        // Setting a colour also switches the tint on. setTintFlag(false) later switches it off but
        // keeps the colour.
        this.tintFlag = true;
    }

    public void setTintFlag(boolean tintFlag) {
        IpChange ipChange = $ipChange;
        if (ipChange != null && (ipChange instanceof IpChange)) {
            ipChange.ipc$dispatch("setTintFlag.(Z)V", new Object[]{this, new Boolean(tintFlag)});
        } else {
            this.tintFlag = tintFlag;
        }
    }

    @Override
    public int getSize(Paint paint, CharSequence charSequence, int start, int end, Paint.FontMetricsInt fontMetricsInt) {
        IpChange ipChange = $ipChange;
        if (ipChange != null && (ipChange instanceof IpChange)) {
            return ((Number) ipChange.ipc$dispatch("getSize.(Landroid/graphics/Paint;Ljava/lang/CharSequence;IILandroid/graphics/Paint$FontMetricsInt;)I", new Object[]{this, paint, charSequence, new Integer(start), new Integer(end), fontMetricsInt})).intValue();
        } else if (this.drawable == null) {
            return 0;
        } else {
            Rect bounds = this.drawable.getBounds();
            // Line metrics change only when the layout passes a FontMetricsInt to fill.
            if (fontMetricsInt != null) {
                Paint.FontMetricsInt textMetrics = paint.getFontMetricsInt();
                int textHeight = textMetrics.bottom - textMetrics.top;
                int imageHeight = bounds.bottom - bounds.top;
                // Example: image height 40 and text height 20 give ascent 20+5=25, so top and
                // ascent become -25 and bottom and descent become 20-5=15. The line then spans
                // exactly 40, sitting a quarter of the text height above the centre. Integer
                // division can drop a pixel for odd sizes.
                int ascent = (imageHeight / 2) + (textHeight / 4);
                fontMetricsInt.ascent = ascent * (-1);
                fontMetricsInt.top = ascent * (-1);
                fontMetricsInt.bottom = (imageHeight / 2) - (textHeight / 4);
                fontMetricsInt.descent = (imageHeight / 2) - (textHeight / 4);
            }
            // Width is bounds.right, not the bounds width, so a left offset in the bounds widens
            // the span by that offset.
            return bounds.right;
        }
    }

    @Override
    public void draw(Canvas canvas, CharSequence charSequence, int start, int end, float x, int top, int y, int bottom, Paint paint) {
        IpChange ipChange = $ipChange;
        if (ipChange != null && (ipChange instanceof IpChange)) {
            ipChange.ipc$dispatch("draw.(Landroid/graphics/Canvas;Ljava/lang/CharSequence;IIFIIILandroid/graphics/Paint;)V", new Object[]{this, canvas, charSequence, new Integer(start), new Integer(end), new Float(x), new Integer(top), new Integer(y), new Integer(bottom), paint});
        } else if (this.drawable == null) {
        } else {
            Bitmap bitmap = this.drawable.getBitmap();
            // Drawing a recycled bitmap would throw, so the span logs and draws nothing, while the
            // width from getSize stays reserved.
            if (bitmap == null || bitmap.isRecycled()) {
                LogUtil.e("ChatBox", "Bitmap is recycled");
                return;
            }
            // save and restore bracket both translations so the canvas is back in place for the
            // text that follows.
            canvas.save();
            // Centers the image vertically between line top and bottom. For example, top 0,
            // bottom 50 and image bottom 30 give an offset of 10.
            int offsetY = (((bottom - top) - this.drawable.getBounds().bottom) / 2) + top;
            // Only the x shift is applied here, so the tint rectangle is drawn in line coordinates
            // from top to bottom across the image's horizontal bounds.
            canvas.translate(x, 0.0f);
            if (this.tintFlag) {
                Paint tintPaint = new Paint();
                tintPaint.setColor(this.tint);
                tintPaint.setStyle(Paint.Style.FILL);
                canvas.drawRect(this.drawable.getBounds().left, top, this.drawable.getBounds().right, bottom, tintPaint);
            }
            // The vertical offset comes after the tint, so only the image is moved to the centre.
            canvas.translate(0.0f, offsetY);
            this.drawable.draw(canvas);
            canvas.restore();
        }
    }
}

/*
 * Image view that paints its bitmap clipped to an oval filling the view. The two setters keep a
 * bitmap in a field without handing it to ImageView, and onDraw paints a white oval mask and then
 * multiplies the bitmap, stretched to the view, over it. The mask is built once, at the view size
 * of the first draw that has a bitmap, and reused after that.
 */
package com.youku.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PaintFlagsDrawFilter;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

public class YoukuRoundImageView extends ImageView {
    private static transient IpChange $ipChange;

    /**
     * The image onDraw paints; while null, nothing is drawn.
     */
    private Bitmap bitmap;
    private Rect destRect = new Rect();
    /**
     * Set on the canvas in onDraw so both bitmaps are drawn anti-aliased and filtered when scaled.
     */
    private PaintFlagsDrawFilter drawFilter = new PaintFlagsDrawFilter(0, Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
    private Paint paint = new Paint();
    private Bitmap maskBitmap = null;
    /**
     * MULTIPLY multiplies each bitmap pixel by what is already on the canvas, so where the mask
     * left opaque white the bitmap's own colour comes through.
     */
    private PorterDuffXfermode maskXfermode = new PorterDuffXfermode(PorterDuff.Mode.MULTIPLY);

    public YoukuRoundImageView(Context context) {
        super(context);
        // Stroke style has no effect on drawBitmap, which is the only use of this paint.
        this.paint.setStyle(Paint.Style.STROKE);
        // setFlags replaces any flags set earlier.
        this.paint.setFlags(Paint.ANTI_ALIAS_FLAG);
        this.paint.setAntiAlias(true);
        init();
    }

    public YoukuRoundImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.paint.setStyle(Paint.Style.STROKE);
        this.paint.setFlags(Paint.ANTI_ALIAS_FLAG);
        this.paint.setAntiAlias(true);
        init();
    }

    public YoukuRoundImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.paint.setStyle(Paint.Style.STROKE);
        this.paint.setFlags(Paint.ANTI_ALIAS_FLAG);
        this.paint.setAntiAlias(true);
        init();
    }

    private void init() {
        if (AndroidInstantRuntime.support($ipChange, "55691")) {
            $ipChange.ipc$dispatch("55691", new Object[]{this});
            return;
        }
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
                // Software rendering is chosen for the whole view once, at construction; any
                // failure is printed and ignored.
                setLayerType(View.LAYER_TYPE_SOFTWARE, null);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void setImageBitmap(Bitmap bm) {
        if (AndroidInstantRuntime.support($ipChange, "55692")) {
            $ipChange.ipc$dispatch("55692", new Object[]{this, bm});
            return;
        }
        // Unlike ImageView, this only stores the bitmap and does not invalidate, so it appears at
        // the next repaint.
        this.bitmap = bm;
    }

    public void setImageDrawable(Drawable drawable) {
        if (AndroidInstantRuntime.support($ipChange, "55693")) {
            $ipChange.ipc$dispatch("55693", new Object[]{this, drawable});
            return;
        }
        // A null drawable is ignored and the previous bitmap kept; a non-null one must be a
        // BitmapDrawable for the cast to succeed.
        if (drawable != null) {
            this.bitmap = ((BitmapDrawable) drawable).getBitmap();
        }
    }

    private Bitmap createCircleMask(int width, int height) {
        if (AndroidInstantRuntime.support($ipChange, "55694")) {
            return (Bitmap) $ipChange.ipc$dispatch("55694", new Object[]{this, width, height});
        }
        Bitmap output = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(output);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(Color.parseColor("#ffffffff"));
        // The oval fills the whole bitmap, so a square view gives a circle and a 200x100 view a
        // flattened ellipse.
        canvas.drawOval(new RectF(0.0f, 0.0f, (float) width, (float) height), paint);
        return output;
    }

    protected void onDraw(Canvas canvas) {
        if (AndroidInstantRuntime.support($ipChange, "55695")) {
            $ipChange.ipc$dispatch("55695", new Object[]{this, canvas});
            return;
        }
        if (this.bitmap == null) {
            return;
        }
        if (this.maskBitmap == null) {
            // Made at the current size only when no mask exists yet; later size changes keep the
            // first mask.
            this.maskBitmap = createCircleMask(getWidth(), getHeight());
        }
        this.destRect.set(0, 0, getWidth(), getHeight());
        canvas.save();
        canvas.setDrawFilter(this.drawFilter);
        // The mask goes down first with default blending, so the canvas holds the white oval
        // before the bitmap is combined with it.
        canvas.drawBitmap(this.maskBitmap, 0.0f, 0.0f, this.paint);
        this.paint.setXfermode(this.maskXfermode);
        // A null source rect means the whole bitmap, stretched into destRect without keeping its
        // aspect.
        canvas.drawBitmap(this.bitmap, null, this.destRect, this.paint);
        // Cleared so the next frame draws the mask with normal blending again.
        this.paint.setXfermode(null);
        canvas.restore();
    }
}

/*
 * Image view that sizes itself to a 3:1 strip and paints its drawable as a rounded-corner picture.
 * onDraw turns the current drawable into a bitmap, then drawRoundedBitmap paints a rounded
 * rectangle into an offscreen layer and composites the bitmap, stretched to the view size, into
 * it, so only the rounded area shows. The superclass's own drawing is bypassed whenever this
 * onDraw runs its body.
 */
package com.youku.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.uikit.extend.feature.view.TUrlImageView;

public class YoukuLandImageView extends TUrlImageView {
    private static transient IpChange $ipChange;

    private static final Bitmap.Config BITMAP_CONFIG = Bitmap.Config.ARGB_8888;
    /**
     * Corner radius in pixels; the drawn corners use radius + 1, so 5 px by default.
     */
    private int radius = 4;

    public YoukuLandImageView(Context context) {
        super(context);
    }

    public YoukuLandImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (AndroidInstantRuntime.support($ipChange, "55388")) {
            $ipChange.ipc$dispatch("55388", new Object[]{this, widthMeasureSpec, heightMeasureSpec});
            return;
        }

        int width = View.MeasureSpec.getSize(widthMeasureSpec);
        // Height is a third of the width, e.g. 300 gives 100, with integer division; the height
        // spec is not consulted.
        setMeasuredDimension(width, width * 1 / 3);
    }

    protected void onDraw(Canvas canvas) {
        if (AndroidInstantRuntime.support($ipChange, "55397")) {
            $ipChange.ipc$dispatch("55397", new Object[]{this, canvas});
            return;
        }

        Drawable drawable = getDrawable();
        if (drawable == null) {
            return;
        }

        // A zero-sized view would give a zero scale and an empty layer, so drawing waits until
        // layout has given both sides a size.
        if ((getWidth() != 0) && (getHeight() != 0)) {
            Bitmap bitmap = getBitmapFromDrawable(drawable);
            if (bitmap != null) {
                drawRoundedBitmap(canvas, bitmap);
            }
        }
    }

    private void drawRoundedBitmap(final Canvas canvas, final Bitmap bitmap) {
        if (AndroidInstantRuntime.support($ipChange, "55400")) {
            $ipChange.ipc$dispatch("55400", new Object[]{this, canvas, bitmap});
            return;
        }

        final Paint paint = new Paint();
        paint.setAntiAlias(true);
        final PorterDuffXfermode xfermode = new PorterDuffXfermode(PorterDuff.Mode.SRC_IN);
        // The offscreen layer isolates the compositing, so SRC_IN acts only against the rounded
        // rectangle and not against what the parent already drew.
        canvas.saveLayer(0f, 0f, getWidth(), getHeight(), null, Canvas.ALL_SAVE_FLAG);
        // Inset by one pixel on each side so the anti-aliased rounded edge stays inside the view.
        final RectF rect = new RectF(1f, 1f, getWidth() - 1, getHeight() - 1);
        canvas.drawRoundRect(rect, radius + 1, radius + 1, paint);
        // From here on, SRC_IN keeps source pixels only where the layer already holds the rounded
        // rectangle.
        paint.setXfermode(xfermode);
        float scaleX = (float) getWidth() / bitmap.getWidth();
        float scaleY = (float) getHeight() / bitmap.getHeight();
        Matrix m = new Matrix();
        m.postScale(scaleX, scaleY);
        // Stretches the bitmap to exactly the view size without keeping its aspect; a 600x200
        // bitmap in a 300x100 view scales by 0.5 both ways. A new scaled bitmap is made on each
        // draw.
        final Bitmap scaledBitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), m, true);
        canvas.drawBitmap(scaledBitmap, 0f, 0f, paint);
        // Restoring merges the composited layer back onto the view's canvas.
        canvas.restore();
    }

    private Bitmap getBitmapFromDrawable(Drawable drawable) {
        if (AndroidInstantRuntime.support($ipChange, "55403")) {
            return (Bitmap) $ipChange.ipc$dispatch("55403", new Object[]{this, drawable});
        }

        try {
            if (drawable instanceof BitmapDrawable) {
                // Bitmap drawables are used as they are.
                return ((BitmapDrawable) drawable).getBitmap();
            }
            Bitmap bitmap;
            if (drawable instanceof ColorDrawable) {
                // One pixel is enough for a solid colour, since drawRoundedBitmap stretches it to
                // fill the view.
                bitmap = Bitmap.createBitmap(1, 1, BITMAP_CONFIG);
            } else {
                // Drawables that report no positive intrinsic size are rendered at the view's
                // current size instead.
                int w = drawable.getIntrinsicWidth() > 0 ? drawable.getIntrinsicWidth() : getWidth();
                int h = drawable.getIntrinsicHeight() > 0 ? drawable.getIntrinsicHeight() : getHeight();
                bitmap = Bitmap.createBitmap(w, h, BITMAP_CONFIG);
            }
            Canvas canvas = new Canvas(bitmap);
            drawable.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
            drawable.draw(canvas);
            return bitmap;
        } catch (OutOfMemoryError e) {
            e.printStackTrace();
        }
        return null;
    }
}

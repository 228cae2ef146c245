/*
 * Renders the image view into an offscreen ARGB bitmap, erases its four corners with a DST_OUT
 * paint, then copies the bitmap onto the real canvas, which leaves rounded corners with radii
 * roundWidth by roundHeight. The radii default to 8dp and can be overridden through attributes.
 * The corner helpers all reuse the same path and roundRect, so each one resets them and must
 * finish before the next one runs.
 */
package com.youku.laifeng.ugcpub.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.support.v7.widget.AppCompatImageView;
import android.util.AttributeSet;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.youku.laifeng.baselib.utils.UIUtil;
import com.youku.laifeng.ugcpub.R;

public class RoundCornerImageView extends AppCompatImageView {
    private static transient IpChange $ipChange;

    /**
     * Scratch objects shared by the four corner helpers and by every draw call.
     */
    private Path path = new Path();
    private RectF roundRect = new RectF();
    private int roundWidth;
    private int roundHeight;

    private Paint paint;
    private Paint xferPaint;
    private Canvas bitmapCanvas = new Canvas();

    public RoundCornerImageView(Context context) {
        super(context);
        this.roundWidth = UIUtil.dip2px(8);
        this.roundHeight = UIUtil.dip2px(8);
        init(context, null);
    }

    public RoundCornerImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.roundWidth = UIUtil.dip2px(8);
        this.roundHeight = UIUtil.dip2px(8);
        init(context, attrs);
    }

    public RoundCornerImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.roundWidth = UIUtil.dip2px(8);
        this.roundHeight = UIUtil.dip2px(8);
        init(context, attrs);
    }

    /**
     * Attributes replace the 8dp defaults only when they are present. Under DST_OUT only the
     * source alpha counts, so the opaque white paint clears the destination wherever a corner path
     * is filled.
     */
    private void init(Context context, AttributeSet attrs) {
        if (AndroidInstantRuntime.support($ipChange, "29158")) {
            $ipChange.ipc$dispatch("29158", new Object[]{this, context, attrs});
            return;
        }
        if (null != attrs) {
            TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.RoundCornerImageView);
            roundWidth = a.getDimensionPixelSize(R.styleable.RoundCornerImageView_roundWidth, roundWidth);
            roundHeight = a.getDimensionPixelSize(R.styleable.RoundCornerImageView_roundHeight, roundHeight);
            a.recycle();
        }

        paint = new Paint();
        paint.setColor(0xffffffff);
        paint.setAntiAlias(true);
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_OUT));

        xferPaint = new Paint();
        xferPaint.setXfermode(null);
    }

    @Override
    public void draw(Canvas c) {
        if (AndroidInstantRuntime.support($ipChange, "29170")) {
            $ipChange.ipc$dispatch("29170", new Object[]{this, c});
            return;
        }
        // A new bitmap at the view's size is made on every draw. Bitmap.createBitmap throws when
        // the width or height is 0, so this relies on the view having a laid-out size.
        Bitmap bitmap = Bitmap.createBitmap(getWidth(), getHeight(), Bitmap.Config.ARGB_8888);
        bitmapCanvas.setBitmap(bitmap);
        // The normal view drawing, including the image and background, goes into the offscreen
        // bitmap rather than straight onto c.
        super.draw(bitmapCanvas);

        drawTopLeftCorner(bitmapCanvas);
        drawBottomLeftCorner(bitmapCanvas);
        drawTopRightCorner(bitmapCanvas);
        drawBottomRightCorner(bitmapCanvas);

        // xferPaint has no xfermode, so the trimmed bitmap is drawn with normal blending; once
        // copied, the bitmap can be recycled.
        c.drawBitmap(bitmap, 0, 0, xferPaint);
        bitmap.recycle();
    }

    private void drawTopLeftCorner(Canvas canvas) {
        if (AndroidInstantRuntime.support($ipChange, "29177")) {
            $ipChange.ipc$dispatch("29177", new Object[]{this, canvas});
            return;
        }
        // The path runs (0,rh) → (0,0) → (rw,0), then along the arc of the 2rw×2rh box from the
        // top point back to the left point. The erased area lies between the square corner and the
        // curve. Example: with rw = rh = 16, the box spans 0..32 and the arc joins (16,0) to
        // (0,16).
        path.reset();
        path.moveTo(0, roundHeight);
        path.lineTo(0, 0);
        path.lineTo(roundWidth, 0);
        roundRect.set(0, 0, 2 * roundWidth, 2 * roundHeight);
        path.arcTo(roundRect, -90, -90);
        path.close();
        canvas.drawPath(path, paint);
    }

    private void drawBottomLeftCorner(Canvas canvas) {
        if (AndroidInstantRuntime.support($ipChange, "29186")) {
            $ipChange.ipc$dispatch("29186", new Object[]{this, canvas});
            return;
        }
        path.reset();
        // This mirrors the top-left corner at the bottom edge: the arc starts at 90° (bottom
        // point) and sweeps 90° to the left point.
        path.moveTo(0, getHeight() - roundHeight);
        path.lineTo(0, getHeight());
        path.lineTo(roundWidth, getHeight());
        roundRect.set(0, getHeight() - 2 * roundHeight, 2 * roundWidth, getHeight());
        path.arcTo(roundRect, 90, 90);
        path.close();
        canvas.drawPath(path, paint);
    }

    private void drawBottomRightCorner(Canvas canvas) {
        if (AndroidInstantRuntime.support($ipChange, "29190")) {
            $ipChange.ipc$dispatch("29190", new Object[]{this, canvas});
            return;
        }
        path.reset();
        // The arc starts at 0° (right point) and sweeps 90° to the bottom point, closing the area
        // cut out of the bottom-right corner.
        path.moveTo(getWidth() - roundWidth, getHeight());
        path.lineTo(getWidth(), getHeight());
        path.lineTo(getWidth(), getHeight() - roundHeight);
        roundRect.set(getWidth() - 2 * roundWidth, getHeight() - 2 * roundHeight, getWidth(), getHeight());
        path.arcTo(roundRect, 0, 90);
        path.close();
        canvas.drawPath(path, paint);
    }

    private void drawTopRightCorner(Canvas canvas) {
        if (AndroidInstantRuntime.support($ipChange, "29198")) {
            $ipChange.ipc$dispatch("29198", new Object[]{this, canvas});
            return;
        }
        path.reset();
        // The arc starts at -90° (top point) and sweeps 90° clockwise to the right point, closing
        // the area cut out of the top-right corner.
        path.moveTo(getWidth(), roundHeight);
        path.lineTo(getWidth(), 0);
        path.lineTo(getWidth() - roundWidth, 0);
        roundRect.set(getWidth() - 2 * roundWidth, 0, getWidth(), roundHeight * 2);
        path.arcTo(roundRect, -90, 90);
        path.close();
        canvas.drawPath(path, paint);
    }
}

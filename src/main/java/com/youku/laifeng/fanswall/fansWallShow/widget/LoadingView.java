/*
 * Draws a progress ring, a white stroked arc with a soft shadow that starts at the top and sweeps
 * clockwise by an angle set through setPosY.
 */
package com.youku.laifeng.fanswall.fansWallShow.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PaintFlagsDrawFilter;
import android.graphics.RectF;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;

import com.youku.laifeng.baselib.utils.UIUtil;

public class LoadingView extends View {
    private float sweepAngle;
    private Paint paint = new Paint();
    private RectF arcBounds = new RectF();

    public LoadingView(Context context) {
        super(context);
        initPaint();
    }

    public LoadingView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initPaint();
    }

    private void initPaint() {
        this.paint.setAntiAlias(true);
        this.paint.setColor(Color.WHITE);
        // Shadow layers on shapes are drawn only with software rendering, so on API 11 and later
        // the view switches to a software layer.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            setLayerType(LAYER_TYPE_SOFTWARE, this.paint);
        }
        this.paint.setShadowLayer(0, 5, 5, Color.argb(160, 255, 255, 255));
        this.paint.setStrokeWidth(7);
        this.paint.setStyle(Paint.Style.STROKE);
        // The bounds run from 6 to 80dp minus 5 pixels on both axes, which keeps the 7-pixel
        // stroke inside the view's edges.
        arcBounds.set(6f, 6f, UIUtil.dip2px(80) - 5, UIUtil.dip2px(80) - 5);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (arcBounds != null) {
            canvas.setDrawFilter(new PaintFlagsDrawFilter(0, Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG));
            // The arc is drawn only while the sweep is at most 360 degrees, and the start angle of
            // -90 puts its start at twelve o'clock.
            if (sweepAngle <= 360) {
                canvas.drawArc(arcBounds, -90, sweepAngle, false, paint);
            }
        }
    }

    public void setPosY(float posY) {
        // The sweep is twice the position: posY 45 gives 90 degrees, a quarter ring from the top
        // to the right, and any posY above 180 draws nothing.
        sweepAngle = posY * 2;
        invalidate();
    }
}

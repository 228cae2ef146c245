/*
 * Draws a white, anti-aliased stroked arc that grows clockwise from the 12 o'clock position inside
 * a fixed box of about 80dp. Callers drive it through setPosY, which turns its input into the
 * sweep angle and asks for a redraw.
 */
package com.youku.crazytogether.app.modules.lobby.widgets;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PaintFlagsDrawFilter;
import android.graphics.RectF;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;

import com.youku.laifeng.baselib.utils.Utils;

public class LoadingView extends View {
    private Paint paint = new Paint();
    private RectF arcBounds = new RectF();


    public LoadingView(Context context) {
        super(context);
        init();
    }

    public LoadingView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        paint.setAntiAlias(true);
        paint.setColor(Color.WHITE);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB)
            setLayerType(View.LAYER_TYPE_SOFTWARE, paint);
        paint.setShadowLayer(0, 5, 5, Color.argb(160, 255, 255, 255));
        paint.setStrokeWidth(7);
        paint.setStyle(Paint.Style.STROKE);
        arcBounds.set(6, 6, Utils.DpToPx(80)-5, Utils.DpToPx(80)-5);

    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (arcBounds == null) return;
        canvas.setDrawFilter(new PaintFlagsDrawFilter(0, Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG));
        if (posY <= 360)
            canvas.drawArc(arcBounds, -90, posY, false, paint);
    }

    private float posY;

    public void setPosY(float posY) {
        // The sweep is twice the input: setPosY(45) draws a 90 degree arc from 12 to 3 o'clock.
        // Inputs above 180 give sweeps over 360, which onDraw skips entirely.
        this.posY = posY * 2;
        invalidate();
    }
}

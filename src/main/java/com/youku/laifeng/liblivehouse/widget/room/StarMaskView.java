/*
 * Paints a translucent pie-shaped mask over the part of a circle that progress has not yet
 * reached, so the mask shrinks as progress nears max. setProgress stores the values, sets the
 * inset bounds, derives the sweep and asks for a redraw. onDraw only paints from that stored
 * state.
 */
package com.youku.laifeng.liblivehouse.widget.room;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.youku.laifeng.baselib.utils.UIUtil;
import com.youku.laifeng.liblivehouse.ColorIds;

public class StarMaskView extends View {

    private RectF bounds;
    private Paint paint;
    private int max = 0;
    private int progress = 0;
    private float sweepAngle;

    public StarMaskView(Context context) {
        super(context);
        initPaint();
    }

    public StarMaskView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initPaint();
    }
    public StarMaskView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initPaint();
    }
    private void initPaint() {
        paint = new Paint();
        paint.setColor(getResources().getColor(ColorIds.color_f9e9f3));
        // An alpha of 153 out of 255 makes the mask about 60 percent opaque, so the content
        // beneath stays partly visible.
        paint.setAlpha(153);
        paint.setAntiAlias(true);
        bounds = new RectF(0, 0, 0, 0);
    }
    public void setProgress(int max, int progress) {
        this.max = max;
        this.progress = progress;

        // Bounds come from getWidth and getHeight at call time, in local coordinates, inset by 2dp, so
        // layout must have run before this is called.
        bounds.top = UIUtil.dip2px(2.0F);
        bounds.bottom = getHeight()- UIUtil.dip2px(2.0F);
        bounds.left = UIUtil.dip2px(2.0F);
        bounds.right = getWidth()- UIUtil.dip2px(2.0F);
        // the mask covers the part that is not yet reached
        sweepAngle = (360-((float)progress/(float)max)*360f);
        // postInvalidate, unlike invalidate, may be called from a thread other than the UI thread.
        this.postInvalidate();
    }
    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // The arc always ends at 270 degrees, which is twelve o'clock, and the true flag draws it
        // as a wedge to the centre. Example: progress 30 of max 120 gives a sweep of 270, so the
        // wedge runs clockwise from 0 (three o'clock) round to twelve, and the quarter from twelve
        // to three stays unmasked.
        canvas.drawArc(bounds,270-sweepAngle,sweepAngle,true,paint);
    }
}

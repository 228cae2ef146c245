/*
 * Draws one white arc with a 3 dp stroke inside the view's bounds; setProgress clamps the value
 * and redraws, and onDraw rebuilds the oval from the current size.
 */
package com.youku.laifeng.lib.gift.panel.view.progressview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.youku.laifeng.baselib.utils.UIUtil;

/**
 * A ring that shows what is left of a countdown: full at 100, empty at 0, drawn clockwise from the
 * top.
 */
public class ProgressRing extends View {

    private static final int MAX = 100;

    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF mOval = new RectF();
    private int mProgress = MAX;

    public ProgressRing(Context context) {
        this(context, null);
    }

    public ProgressRing(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ProgressRing(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mPaint.setStyle(Paint.Style.STROKE);
        mPaint.setStrokeWidth(UIUtil.dip2px(3));
        mPaint.setColor(Color.WHITE);
    }

    public void setProgress(int progress) {
        // Clamping keeps the sweep between 0 and 360 degrees, so 150 becomes 100 and -5 becomes 0.
        mProgress = Math.max(0, Math.min(MAX, progress));
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // The stroke is centred on the oval's edge, so insetting by half its width keeps the whole
        // ring inside the view.
        float inset = mPaint.getStrokeWidth() / 2;
        mOval.set(inset, inset, getWidth() - inset, getHeight() - inset);
        // An angle of -90 is the top and a positive sweep runs clockwise, so progress 25 sweeps 90
        // degrees, a quarter ring.
        canvas.drawArc(mOval, -90, 360f * mProgress / MAX, false, mPaint);
    }
}

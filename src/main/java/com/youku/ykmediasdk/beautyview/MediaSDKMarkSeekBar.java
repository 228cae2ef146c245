/*
 * A SeekBar that can paint one filled circle as a mark at an x position the caller chooses; a
 * negative x draws nothing.
 */
package com.youku.ykmediasdk.beautyview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.widget.SeekBar;

public class MediaSDKMarkSeekBar extends SeekBar {

    private Context mContext;
    private Paint mPaint;
    /**
     * Starts at -1, meaning no mark; any value of 0 or more is drawn.
     */
    private float mXCord = -1;

    public MediaSDKMarkSeekBar(Context context) {
        super(context);
        mContext = context;
        initView();
    }

    public MediaSDKMarkSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        initView();
    }

    public MediaSDKMarkSeekBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContext = context;
        initView();
    }

    @Override
    protected synchronized void onDraw(Canvas canvas) {
        // Drawn before super.onDraw, so the track and thumb paint over the circle. Its centre is
        // the top padding plus half the thumb height, and its radius is 5 dp.
        if (mXCord >= 0) {
            Rect bounds = getThumb().getBounds();
            float yCord = getPaddingTop() + bounds.height() / 2;
            canvas.drawCircle(mXCord, yCord, MediaSDKDensityUtil.dip2px(mContext, 5), mPaint);
        }
        super.onDraw(canvas);
    }

    private void initView() {
        mPaint = new Paint();
        mPaint.setAntiAlias(true);
        mPaint.setColor(0xffffa595);
    }

    /**
     * Does not invalidate, so a new mark appears only on the next redraw.
     */
    public void setMarkXCoordinate(float xCord) {
        mXCord = xCord;
    }
}

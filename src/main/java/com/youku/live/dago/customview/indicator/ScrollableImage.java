/*
 * Scroll indicator that draws a fixed bitmap instead of a line. The pager reports the indicator's
 * span through updateScrollLineWidth, which stores it and schedules a redraw. onDraw then paints
 * the bitmap with its left edge at the stored start. The height and radius setters do nothing.
 */
package com.youku.live.dago.customview.indicator;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.support.annotation.Nullable;
import android.util.AttributeSet;

import com.youku.live.dago.widgetlib.util.UIUtil;
import com.youku.live.dago.widgetlib.R;

public class ScrollableImage extends BaseScrollLine{
    private float mIndicatorStartX = 0;
    private float mIndicatorEndX = 0;
    private Bitmap indicatorImage;
    private Paint mImagePaint;

    public ScrollableImage(Context context) {
        super(context);
        init();
    }

    public ScrollableImage(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public ScrollableImage(Context context, @Nullable AttributeSet attrs,
                           int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    private void init(){
        // Decoded once per view and reused for every draw.
        indicatorImage = BitmapFactory.decodeResource(this.getResources(), R.drawable.dago_pcg_lf_gift_tab_indicator);

        mImagePaint = new Paint();
    }

    @Override
    public void updateScrollLineWidth(float startX, float endX, int fromPosition,
                                      int toPosition, float positionOffset) {
        mIndicatorStartX = startX;
        mIndicatorEndX = endX;
        // postInvalidate can be called from a non-UI thread; the redraw still happens on the UI
        // thread.
        postInvalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // The bitmap is drawn at its natural size, with its top 8dp below the top of the view.
        canvas.drawBitmap(indicatorImage, mIndicatorStartX, UIUtil.dip2px(8.0F), mImagePaint);
    }

    @Override
    public void setIndicatorLineHeight(int height) {

    }

    @Override
    public void setIndicatorLineRadius(float radius) {

    }
}

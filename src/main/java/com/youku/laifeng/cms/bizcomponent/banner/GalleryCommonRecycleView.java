/*
 * A RecyclerView that clips its children to a rectangle with a separate radius for each corner,
 * and can force its height to a fixed ratio of its width. The radii and the ratio come from
 * CardRecycleView XML attributes or from setRadius. dispatchDraw draws the children into an
 * offscreen layer and then erases everything outside the rounded rectangle with a DST_OUT paint.
 * onMeasure replaces both measure specs with exact sizes whenever a ratio is configured.
 */
package com.youku.laifeng.cms.bizcomponent.banner;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import com.youku.laifeng.cms.R;

public class GalleryCommonRecycleView extends RecyclerView {

    private float radiusTopLeft;

    private float radiusTopRight;

    private float radiusBottomLeft;

    private float radiusBottomRight;

    private Paint maskPaint;

    private Paint layerPaint;

    /**
     * -1 means no ratio; onMeasure applies one only when both values are positive.
     */
    private int scaleWidth = -1;
    private int scaleHeight = -1;

    public GalleryCommonRecycleView(Context context) {
        this(context, null);
    }

    public GalleryCommonRecycleView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public GalleryCommonRecycleView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // A view built in code without attrs keeps radii of 0 (square corners) and no ratio until
        // setRadius is called.
        if (attrs != null) {
            TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.CardRecycleView);
            // Any corner left unset in XML falls back to this dimension.
            int defRadius = getResources().getDimensionPixelSize(R.dimen.resource_size_10);
            radiusTopLeft = ta.getDimension(R.styleable.CardRecycleView_card_radius_top_left, defRadius);
            radiusTopRight = ta.getDimension(R.styleable.CardRecycleView_card_radius_top_right, defRadius);
            radiusBottomLeft = ta.getDimension(R.styleable.CardRecycleView_card_radius_bottom_left, defRadius);
            radiusBottomRight = ta.getDimension(R.styleable.CardRecycleView_card_radius_bottom_right, defRadius);
            scaleWidth = ta.getInteger(R.styleable.CardRecycleView_card_scale_width, -1);
            scaleHeight = ta.getInteger(R.styleable.CardRecycleView_card_scale_height, -1);
            ta.recycle();
        }
        maskPaint = new Paint();
        maskPaint.setColor(Color.WHITE);
        maskPaint.setAntiAlias(true);
        maskPaint.setStyle(Paint.Style.FILL);
        // DST_OUT clears the destination wherever this paint draws, so only the paint's alpha
        // matters, not its white colour.
        maskPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_OUT));
        layerPaint = new Paint();
        // A plain paint, so the layer composites back normally when it is restored.
        layerPaint.setXfermode(null);
    }

    /**
     * 设置圆角
     *
     * @param radius 圆角半径
     */
    public void setRadius(float radius) {
        radiusTopLeft = radius;
        radiusTopRight = radius;
        radiusBottomLeft = radius;
        radiusBottomRight = radius;
        // Changing the radius affects only drawing, not measuring, so invalidate is enough.
        invalidate();
    }

    public interface OnChildChangeListener {
    }

    private OnChildChangeListener childChangeListener;

    public void setOnChildChangeListener(OnChildChangeListener listener) {
        childChangeListener = listener;
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        int w = canvas.getWidth();
        int h = canvas.getHeight();

        // The rect is reused across frames and resized to the current canvas on each draw.
        if (rectF == null) {
            rectF = new RectF(0, 0, w, h);
        } else {
            rectF.set(0, 0, w, h);
        }
        // The separate layer means the DST_OUT mask erases only the children's pixels, not
        // whatever lies under this view.
        canvas.saveLayer(rectF, layerPaint,
                Canvas.ALL_SAVE_FLAG);
        super.dispatchDraw(canvas);
        Path maskPath = new Path();
        // The radii are x,y pairs taken clockwise: top-left, top-right, bottom-right, bottom-left.
        maskPath.addRoundRect(rectF, new float[]{radiusTopLeft, radiusTopLeft, radiusTopRight, radiusTopRight,
                radiusBottomRight, radiusBottomRight, radiusBottomLeft, radiusBottomLeft}, Path.Direction.CW);
        // An inverse fill turns the path into everything outside the rounded rectangle, which is
        // the area that gets erased.
        maskPath.setFillType(Path.FillType.INVERSE_WINDING);
        canvas.drawPath(maskPath, maskPaint);
        // Composites the masked layer onto the canvas; it must pair with saveLayer above.
        canvas.restore();
    }

    @Override
    public void removeView(View child) {
        super.removeView(child);
    }

    @Override
    public void addView(View child, int index, ViewGroup.LayoutParams params) {
        super.addView(child, index, params);
    }

    @Override
    protected void onMeasure(int widthSpec, int heightSpec) {
        // The incoming spec mode is ignored, and only its size is used.
        if (scaleWidth > 0 && scaleHeight > 0) {
            int schemeWidth = MeasureSpec.getSize(widthSpec);
            int newWidth = schemeWidth - getPaddingLeft() - getPaddingRight();
            // Integer division: a 1080 spec with 30 px padding on each side and a 16:9 ratio gives
            // a width of 1020 and a height of 1020*9/16 = 573. Both exact sizes exclude padding.
            int newHeight = newWidth * scaleHeight / scaleWidth;
            int newHeightSpec = MeasureSpec.makeMeasureSpec(newHeight, MeasureSpec.EXACTLY);
            int newWidthSpec = MeasureSpec.makeMeasureSpec(newWidth, MeasureSpec.EXACTLY);
            widthSpec = newWidthSpec;
            heightSpec = newHeightSpec;
        }
        super.onMeasure(widthSpec, heightSpec);
    }

    private RectF rectF;
}

/*
 * A PersonalBaseRecyclerView that clips its drawn children to a rectangle with four separately set
 * corner radii, and can force its height to a fixed ratio of its width. The constructor reads the
 * radii and the ratio from XML attributes and builds the paints once. Radii fall back to a
 * dimension resource, and the ratio falls back to -1, which turns it off. dispatchDraw draws the
 * children into an offscreen layer, then erases everything outside the rounded rectangle.
 * onMeasure rewrites the measure specs before RecyclerView measures.
 */
package com.youku.laifeng.personalpage.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.youku.laifeng.personalpage.R;

public class PersonalGalleryRecycleView extends PersonalBaseRecyclerView {
    private static transient IpChange $ipChange;
    private OnChildChangeListener childChangeListener;
    /**
     * DST_OUT removes layer pixels wherever the mask path is filled; with the inverse fill type,
     * that is everything outside the rounded corners.
     */
    private Paint clipPaint;
    /**
     * No transfer mode, so the layer is composited back normally on restore.
     */
    private Paint layerPaint;
    /**
     * Canvas bounds, created on the first draw and reset on later ones, so no RectF is allocated
     * per frame.
     */
    private RectF rectF;
    /**
     * Ratio parts; the ratio applies only when both are above 0.
     */
    private int scaleHeight = -1;
    private int scaleWidth = -1;
    private float radiusBottomLeft;
    private float radiusBottomRight;
    private float radiusTopLeft;
    private float radiusTopRight;

    public PersonalGalleryRecycleView(Context context) {
        this(context, (AttributeSet) null);
    }

    public PersonalGalleryRecycleView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PersonalGalleryRecycleView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // Without attrs all four radii stay 0 and no ratio is set, so nothing is rounded and
        // measuring is unchanged.
        if (attrs != null) {
            TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.LfPersonalRecycleView);
            int defaultRadius = getResources().getDimensionPixelSize(R.dimen.lf_personal_resource_size_10);
            this.radiusTopLeft = typedArray.getDimension(R.styleable.LfPersonalRecycleView_lf_personal_radius_top_left, (float) defaultRadius);
            this.radiusTopRight = typedArray.getDimension(R.styleable.LfPersonalRecycleView_lf_personal_radius_top_right, (float) defaultRadius);
            this.radiusBottomLeft = typedArray.getDimension(R.styleable.LfPersonalRecycleView_lf_personal_radius_bottom_left, (float) defaultRadius);
            this.radiusBottomRight = typedArray.getDimension(R.styleable.LfPersonalRecycleView_lf_personal_radius_bottom_right, (float) defaultRadius);
            this.scaleWidth = typedArray.getInteger(R.styleable.LfPersonalRecycleView_lf_personal_scale_width, -1);
            this.scaleHeight = typedArray.getInteger(R.styleable.LfPersonalRecycleView_lf_personal_scale_height, -1);
            typedArray.recycle();
        }
        this.clipPaint = new Paint();
        this.clipPaint.setColor(-1);
        this.clipPaint.setAntiAlias(true);
        this.clipPaint.setStyle(Paint.Style.FILL);
        this.clipPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_OUT));
        this.layerPaint = new Paint();
        this.layerPaint.setXfermode(null);
    }

    /**
     * One radius for all four corners. The invalidate makes the next dispatchDraw use it.
     */
    public void setRadius(float radius) {
        if (AndroidInstantRuntime.support($ipChange, "26349")) {
            $ipChange.ipc$dispatch("26349", new Object[]{this, Float.valueOf(radius)});
            return;
        }
        this.radiusTopLeft = radius;
        this.radiusTopRight = radius;
        this.radiusBottomLeft = radius;
        this.radiusBottomRight = radius;
        invalidate();
    }

    public void setOnChildChangeListener(OnChildChangeListener listener) {
        if (AndroidInstantRuntime.support($ipChange, "26351")) {
            $ipChange.ipc$dispatch("26351", new Object[]{this, listener});
        } else {
            this.childChangeListener = listener;
        }
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        if (AndroidInstantRuntime.support($ipChange, "26354")) {
            $ipChange.ipc$dispatch("26354", new Object[]{this, canvas});
            return;
        }
        if (this.rectF == null) {
            this.rectF = new RectF(0.0f, 0.0f, (float) canvas.getWidth(), (float) canvas.getHeight());
        } else {
            this.rectF.set(0.0f, 0.0f, (float) canvas.getWidth(), (float) canvas.getHeight());
        }
        // Draw the children into an offscreen layer (flags 31 = save all)
        canvas.saveLayer(this.rectF, this.layerPaint, 31);
        super.dispatchDraw(canvas);
        Path maskPath = new Path();
        // Path radii go as x,y pairs clockwise from the top-left: top-left, top-right,
        // bottom-right, bottom-left.
        maskPath.addRoundRect(this.rectF, new float[]{this.radiusTopLeft, this.radiusTopLeft, this.radiusTopRight, this.radiusTopRight,
                this.radiusBottomRight, this.radiusBottomRight, this.radiusBottomLeft, this.radiusBottomLeft}, Path.Direction.CW);
        // INVERSE_WINDING fills the area outside the rounded rectangle, which DST_OUT then clears
        // from the layer.
        maskPath.setFillType(Path.FillType.INVERSE_WINDING);
        canvas.drawPath(maskPath, this.clipPaint);
        // restore composites the cut layer onto the canvas. The order of save, children, mask,
        // restore is what limits the cut to the children.
        canvas.restore();
    }

    public interface OnChildChangeListener {
    }

    @Override
    public void removeView(View view) {
        if (AndroidInstantRuntime.support($ipChange, "26406")) {
            $ipChange.ipc$dispatch("26406", new Object[]{this, view});
            return;
        }
        super.removeView(view);
    }

    @Override
    public void addView(View child, int index, ViewGroup.LayoutParams params) {
        if (AndroidInstantRuntime.support($ipChange, "26413")) {
            $ipChange.ipc$dispatch("26413", new Object[]{this, child, Integer.valueOf(index), params});
            return;
        }
        super.addView(child, index, params);
    }

    @Override
    protected void onMeasure(int widthSpec, int heightSpec) {
        if (AndroidInstantRuntime.support($ipChange, "26421")) {
            $ipChange.ipc$dispatch("26421", new Object[]{this, Integer.valueOf(widthSpec), Integer.valueOf(heightSpec)});
            return;
        }
        // Keep the configured width:height ratio, both dimensions exact
        if (this.scaleWidth > 0 && this.scaleHeight > 0) {
            // Width is the given size less the horizontal padding, and the height follows from it.
            // Example: size 1080, padding 20 and 20, and scale 16:9 give width 1040 and height
            // 9*1040/16 = 585. The incoming spec modes are ignored.
            int width = (View.MeasureSpec.getSize(widthSpec) - getPaddingLeft()) - getPaddingRight();
            heightSpec = View.MeasureSpec.makeMeasureSpec((this.scaleHeight * width) / this.scaleWidth, 1073741824);
            widthSpec = View.MeasureSpec.makeMeasureSpec(width, 1073741824);
        }
        super.onMeasure(widthSpec, heightSpec);
    }
}

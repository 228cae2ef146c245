/*
 * Shifts a drawable vertically for a parallax effect by writing scale and translation into the
 * ImageView's image matrix. A RowBoundsProvider supplies four row measurements, and with center
 * crop the drawable is first scaled to cover the padded content area. Measure, layout and every
 * image setter call refreshParallax, which retries tryApplyParallax only while pending is set. A
 * successful try copies the bounds with getValues, computes the offset in applyOffset, and hands
 * scale and offset to moveTo, which updates the matrix and redraws.
 */
package com.youku.resource.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.youku.resource.R;

public class ParallaxImageView extends YKImageView {
    /**
     * Checked at the top of every non-constructor method: when AndroidInstantRuntime.support
     * accepts the method's key, the call and its arguments go to this hook, and the hook's result
     * replaces the body here.
     */
    private static transient IpChange $ipChange;
    private final float defaultParallaxRatio = 1f;
    private ParallaxImageView.RowBoundsProvider listener;
    /**
     * Weights the row-position part of the offset; with 0, applyOffset only subtracts half of
     * needMove, which centres the drawable over the row height.
     */
    private float parallaxRatio;
    private boolean centerCropDefault = true;
    private boolean centerCrop;
    /**
     * Starts true, and only the constructors set it. refreshParallax clears it after the first
     * successful apply, so later size or image changes do not reapply the offset by themselves.
     */
    private boolean pending;

    private int rowStart;
    private int rowLength;
    private int rowEnd;
    private int rowHeight;

    public ParallaxImageView(Context context) {
        super(context);

        // Defaults are assigned first because init replaces the ratio and crop flag only when XML
        // attributes are present.
        parallaxRatio = defaultParallaxRatio;
        centerCrop = centerCropDefault;
        pending = true;
        rowHeight = -1;
        rowStart = -1;
        rowLength = -1;
        rowEnd = -1;

        init(context, null);
    }

    public ParallaxImageView(Context context, AttributeSet attrs) {
        super(context, attrs);

        parallaxRatio = defaultParallaxRatio;
        centerCrop = centerCropDefault;
        pending = true;
        rowHeight = -1;
        rowStart = -1;
        rowLength = -1;
        rowEnd = -1;

        init(context, attrs);
    }

    private void init(Context context, AttributeSet attrs) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "62047")) {
            change.ipc$dispatch("62047", new Object[]{this, context, attrs});
            return;
        }
        // ImageView draws with the image matrix only in MATRIX scale type, so without this
        // moveTo's changes would have no effect.
        setScaleType(ImageView.ScaleType.MATRIX);
        if (attrs != null) {
            TypedArray a =
                context.obtainStyledAttributes(attrs, R.styleable.ParallaxImageView, 0, 0);

            parallaxRatio =
                a.getFloat(R.styleable.ParallaxImageView_parallax_ratio, defaultParallaxRatio);
            centerCrop = a.getBoolean(R.styleable.ParallaxImageView_center_crop, centerCropDefault);

            a.recycle();
        }
    }

    @Override protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "62070")) {
            change.ipc$dispatch("62070", new Object[]{this, widthMeasureSpec, heightMeasureSpec});
            return;
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Measuring or laying out may be when the view first gets a size, so a pending apply is
        // retried in both.
        refreshParallax();
    }

    @Override protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "62110")) {
            change.ipc$dispatch("62110", new Object[]{this, changed, left, top, right, bottom});
            return;
        }
        super.onLayout(changed, left, top, right, bottom);
        refreshParallax();
    }

    @Override public void setImageDrawable(Drawable drawable) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "62150")) {
            change.ipc$dispatch("62150", new Object[]{this, drawable});
            return;
        }
        super.setImageDrawable(drawable);
        // Each image setter retries a pending apply, since no offset can be computed without a
        // drawable.
        refreshParallax();
    }

    @Override public void setImageBitmap(Bitmap bm) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "62186")) {
            change.ipc$dispatch("62186", new Object[]{this, bm});
            return;
        }
        super.setImageBitmap(bm);
        refreshParallax();
    }

    @Override public void setImageResource(int resId) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "62189")) {
            change.ipc$dispatch("62189", new Object[]{this, resId});
            return;
        }
        super.setImageResource(resId);
        refreshParallax();
    }

    @Override public void setImageURI(Uri uri) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "62247")) {
            change.ipc$dispatch("62247", new Object[]{this, uri});
            return;
        }
        super.setImageURI(uri);
        refreshParallax();
    }

    public void setParallaxRatio(float parallaxRatio) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "62365")) {
            change.ipc$dispatch("62365", new Object[]{this, parallaxRatio});
            return;
        }
        this.parallaxRatio = parallaxRatio;
    }

    public void setListener(ParallaxImageView.RowBoundsProvider listener) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "62379")) {
            change.ipc$dispatch("62379", new Object[]{this, listener});
            return;
        }
        // Does not retry the apply. That waits for the next measure, layout or image change while
        // pending, or for a direct tryApplyParallax call.
        this.listener = listener;
    }

    public ParallaxImageView.RowBoundsProvider getListener() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "62418")) {
            return (ParallaxImageView.RowBoundsProvider) change.ipc$dispatch("62418", new Object[]{this});
        }
        return listener;
    }

    /**
     * Applies the offset only when a drawable, a listener and non-null bounds are all present and,
     * with center crop, the padded content area has a size, and returns true only in that case.
     */
    public synchronized boolean tryApplyParallax() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "62458")) {
            return (Boolean) change.ipc$dispatch("62458", new Object[]{this});
        }

        // do we have a drawable and a listener set?
        if (getDrawable() == null) return false;
        if (getListener() == null) return false;
        // Center crop divides by the content width and height, so an unsized view returns false
        // and leaves pending set.
        if (centerCrop && (getWidth() - getPaddingLeft() - getPaddingRight() <= 0
            || getHeight() - getPaddingTop() - getPaddingBottom() <= 0)) return false;

        // getValues fails when the provider returns null, and the matrix is then left untouched.
        if (getValues()) {
            applyOffset();
            return true;
        }

        return false;
    }

    private boolean refreshParallax() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "62482")) {
            return (Boolean) change.ipc$dispatch("62482", new Object[]{this});
        }
        if (pending) {
            pending = !tryApplyParallax();
        }
        return !pending;
    }

    private boolean getValues() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "62504")) {
            return (Boolean) change.ipc$dispatch("62504", new Object[]{this});
        }

        // read row bounds
        int[] bounds = getListener().getBounds();

        if (bounds == null) return false;

        // The provider's array must hold at least four ints in this order: row height, row start,
        // row length, row end.
        this.rowHeight = bounds[0];
        this.rowStart = bounds[1];
        this.rowLength = bounds[2];
        this.rowEnd = bounds[3];

        return true;
    }

    private void applyOffset() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "62511")) {
            change.ipc$dispatch("62511", new Object[]{this});
            return;
        }

        // Integer division happens before the float conversion: rowEnd 201, rowLength 1000 and
        // rowStart 100 give (1201 / 2) - 100 = 500.
        float rowCenter = (rowEnd + rowLength) / 2 - rowStart;
        int drawableHeight = getDrawable().getIntrinsicHeight();
        float scale = 1f;

        if (centerCrop) {
            scale = computeCenterCropScale();
            // The int is multiplied and then truncated, so 401 * 1.5 stores 601.
            drawableHeight *= scale;
        }

        // Example with scale 1, drawable height 600, rowHeight 300, rowCenter 500, rowLength 1000
        // and ratio 1: needMove is 300, the offset is 500 / 1000 * 300 * 1 / 2 = 75, and
        // subtracting 150 gives -75. rowLength must be nonzero for a finite result.
        float needMove = drawableHeight - rowHeight;
        float offset = rowCenter / rowLength * needMove * parallaxRatio / 2;
        offset -= needMove / 2;

        moveTo(offset, scale);
    }

    private float computeCenterCropScale() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "62524")) {
            return (Float) change.ipc$dispatch("62524", new Object[]{this});
        }
        // Cross-multiplying compares aspect ratios without division. A 100x200 drawable in a
        // 300x300 area tests 30000 > 60000, which is false, so the scale is 300 / 100 = 3 and the
        // 300x600 result covers the area.
        int dwidth = getDrawable().getIntrinsicWidth();
        int dheight = getDrawable().getIntrinsicHeight();
        int vwidth = getWidth() - getPaddingLeft() - getPaddingRight();
        int vheight = getHeight() - getPaddingTop() - getPaddingBottom();
        float scale;

        if (dwidth * vheight > vwidth * dheight) {
            scale = (float) vheight / (float) dheight;
        } else {
            scale = (float) vwidth / (float) dwidth;
        }
        return scale;
    }

    private void moveTo(float y, float scale) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "62541")) {
            change.ipc$dispatch("62541", new Object[]{this, y, scale});
            return;
        }
        Matrix matrix = getImageMatrix();
        // setScale replaces the whole matrix, so with a crop scale any earlier translation is
        // dropped and the X translation becomes 0. At scale 1 the current matrix, including its X
        // translation, is kept.
        if (scale != 1f) matrix.setScale(scale, scale);
        float[] values = new float[9];
        matrix.getValues(values);
        //noinspection SuspiciousNameCombination
        matrix.postTranslate(0, y - values[Matrix.MTRANS_Y]);
        setImageMatrix(matrix);
        invalidate();
    }

    /**
     * Supplies the array read by getValues, or null, in which case no offset is applied and the
     * apply is retried later.
     */
    public interface RowBoundsProvider {
        int[] getBounds();
    }
}

/*
 * ImageView whose height follows its width by a ratio, read from the RadioImageView_radio
 * attribute or set in code. With no positive ratio it measures like a plain ImageView.
 */
package com.youku.laifeng.common.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.youku.laifeng.liblivehouse.StyleableIds;

/**
 * 带比例的ImageView
 */
public class RatioImageView extends ImageView {
    private float ratio;

    public RatioImageView(Context context) {
        this(context, null);
    }

    public RatioImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RatioImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        TypedArray array = context.obtainStyledAttributes(attrs, StyleableIds.RadioImageView);
        // Defaults to 0 when the attribute is absent, which hands measuring back to ImageView.
        ratio = array.getFloat(StyleableIds.RadioImageView_radio, 0);
        array.recycle();
    }

    /**
     * Takes an int, so only whole ratios such as 1 or 2 can be set here; fractional ratios come
     * only from the XML attribute.
     */
    public void setHeightRatio(int ratio) {
        this.ratio = ratio;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (ratio > 0) {
            int widthSize = MeasureSpec.getSize(widthMeasureSpec);
            // The height spec is ignored. The height is width times ratio rounded to the nearest
            // pixel: width 301 with ratio 0.75 gives (int)(225.75 + 0.5) = 226.
            int heightSize = (int) (widthSize * ratio + 0.5);
            setMeasuredDimension(widthSize, heightSize);
        } else {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        }
    }
}

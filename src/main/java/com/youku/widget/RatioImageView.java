/*
 * An ImageView that can fix its height from its width using a width-to-height ratio. The ratio
 * comes from the ratioWidthHeight attribute or from setRatio. A ratio of 0 leaves measuring
 * entirely to ImageView.
 */
package com.youku.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.draralor.ui.R;

public class RatioImageView extends ImageView {
    private static transient IpChange $ipChange;
    private float ratio;

    public RatioImageView(Context context) {
        this(context, null);
    }

    public RatioImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RatioImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        TypedArray attributes = context.obtainStyledAttributes(attrs, R.styleable.RatioImageView);
        // The value is 0 when the attribute is absent, which turns the ratio off. The TypedArray
        // is recycled once this single value has been read.
        this.ratio = attributes.getFloat(R.styleable.RatioImageView_ratioWidthHeight, 0.0f);
        attributes.recycle();
    }

    /**
     * Only the size of the width spec is used, not its mode. For example, 300px with ratio 1.5
     * gives an EXACTLY (1073741824) height of 200px. The cast truncates, so ratio 1.7 gives 176px
     * from 176.47.
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "55350")) {
            ipChange.ipc$dispatch("55350", new Object[]{this, Integer.valueOf(widthMeasureSpec), Integer.valueOf(heightMeasureSpec)});
        } else if (this.ratio == 0.0f) {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        } else {
            // Height is derived from the width and the width/height ratio
            super.onMeasure(widthMeasureSpec, View.MeasureSpec.makeMeasureSpec((int) (((float) View.MeasureSpec.getSize(widthMeasureSpec)) / this.ratio), 1073741824));
        }
    }

    public void setRatio(float ratio) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "55380")) {
            ipChange.ipc$dispatch("55380", new Object[]{this, Float.valueOf(ratio)});
        } else {
            // The new ratio applies from the next measure pass, because this method does not
            // request a layout.
            this.ratio = ratio;
        }
    }
}

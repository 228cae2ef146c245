/*
 * Grid that either grows to fit all its items or takes a fixed height set through setHeight.
 */
package com.youku.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.GridView;

public class SteadyGridView extends GridView {

    private int height = 0;

    public SteadyGridView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public SteadyGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SteadyGridView(Context context) {
        super(context);
    }

    public void setHeight(int height){
        this.height = height;
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // With no height set, measuring against Integer.MAX_VALUE >> 2 (the largest size a
        // MeasureSpec can hold beside its mode bits) under AT_MOST lets the grid report the full
        // height of its rows.
        if (height <= 0) {
            // 设置一个巨大的高度，让它足够显示所有item
            int expandSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2,
                    MeasureSpec.AT_MOST);
            super.onMeasure(widthMeasureSpec, expandSpec);
        } else {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
            // The width comes from the spec (0 when the spec is UNSPECIFIED) and the height is
            // forced; for example, setHeight(300) gives a measured height of 300 whatever the
            // content needs.
            setMeasuredDimension(getDefaultSize(0, widthMeasureSpec), height);
        }
    }

}

/*
 * Image view that is always measured square: the measured height is set to the size from the width
 * spec, and both the height spec and the spec modes are ignored.
 */
package com.youku.live.laifengcontainer.wkit.widget.props.view.wheel;

import android.content.Context;
import android.support.v7.widget.AppCompatImageView;
import android.util.AttributeSet;

public class GarbetoSquareImageView extends AppCompatImageView {

    public GarbetoSquareImageView(Context context) {
        super(context);
    }

    public GarbetoSquareImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int height = width;
        setMeasuredDimension(width, height);
    }
}

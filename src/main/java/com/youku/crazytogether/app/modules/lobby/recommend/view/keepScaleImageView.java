package com.youku.crazytogether.app.modules.lobby.recommend.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * An image view that keeps its picture's proportions: it takes the width it is given and makes
 * its height match the picture's aspect ratio (as a plain image view while it has no picture), or the
 * width-to-height ratio it is given.
 */
public class keepScaleImageView extends ImageView {

    private float ratio;

    public void setRatio(float ratio) {
        this.ratio = ratio;
        requestLayout();
    }

    public keepScaleImageView(Context context) {
        super(context);
    }

    public keepScaleImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public keepScaleImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (ratio > 0) {
            int width = MeasureSpec.getSize(widthMeasureSpec);
            setMeasuredDimension(width, (int) (width / ratio));
            return;
        }
        Drawable drawable = getDrawable();
        if (drawable == null || drawable.getIntrinsicWidth() <= 0 || drawable.getIntrinsicHeight() <= 0) {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
            return;
        }
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int height = width * drawable.getIntrinsicHeight() / drawable.getIntrinsicWidth();
        setMeasuredDimension(width, height);
    }
}

package com.draralor.basecard.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;

import com.taobao.uikit.extend.feature.view.TUrlImageView;

/**
 * A cover image with a mask drawn over its middle strip (e.g. a gradient in the cover's colour
 * under its title).
 */
public class WithMaskImageView extends TUrlImageView {

    private Drawable mStripeMiddleMask;

    public WithMaskImageView(Context context) {
        super(context);
    }

    public WithMaskImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public WithMaskImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setStripeMiddleMask(Drawable mask) {
        mStripeMiddleMask = mask;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (mStripeMiddleMask != null) {
            if (mStripeMiddleMask.getBounds().isEmpty()) {
                mStripeMiddleMask.setBounds(0, 0, getWidth(), getHeight());
            }
            mStripeMiddleMask.draw(canvas);
        }
    }
}

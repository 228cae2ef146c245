/*
 * Wraps a GradientDrawable so callers can set only its stroke width, with the stroke color fixed
 * at opaque white.
 */
package com.youku.laifeng.ugcpub.widget;

import android.graphics.drawable.GradientDrawable;

public class StrokeGradientDrawable {
    private GradientDrawable mGradientDrawable;

    public StrokeGradientDrawable(GradientDrawable gradientDrawable) {
        mGradientDrawable = gradientDrawable;
    }

    public void setStrokeWidth(int strokeWidth){
        mGradientDrawable.setStroke(strokeWidth, 0xFFFFFFFF);
    }

    public GradientDrawable getGradientDrawable(){
        return mGradientDrawable;
    }
}

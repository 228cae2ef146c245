/*
 * Collects orientation, colours and corner radius through chained setters, then build makes a new
 * GradientDrawable from them and, for a non-null view, sets it as that view's background. Each
 * build call makes its own drawable, so one builder can style several views.
 */
package com.youku.laifeng.usercard.live.portrait.util;

import android.graphics.drawable.GradientDrawable;
import android.view.View;

/**
 * Builds a gradient drawable (colours in a direction, rounded corners) and sets it as a view's
 * background.
 */
public class GradientBackgroundBuilder {
    private GradientDrawable.Orientation mOrientation = GradientDrawable.Orientation.LEFT_RIGHT;
    private int[] mColors;
    private float mRadius;

    public static GradientBackgroundBuilder create() {
        return new GradientBackgroundBuilder();
    }

    public GradientBackgroundBuilder setGradient(GradientDrawable.Orientation orientation, int... colors) {
        mOrientation = orientation;
        mColors = colors;
        return this;
    }

    /**
     * The radius is in pixels and applies to all four corners; left at 0, the corners stay square.
     */
    public GradientBackgroundBuilder setRadius(float radius) {
        mRadius = radius;
        return this;
    }

    public GradientDrawable build(View view) {
        GradientDrawable drawable = new GradientDrawable(mOrientation, mColors);
        drawable.setCornerRadius(mRadius);
        if (view != null) {
            view.setBackground(drawable);
        }
        return drawable;
    }
}

package com.youku.live.dago.widgetlib.interactive.utils;

import android.graphics.drawable.GradientDrawable;

/** Builds the rounded, gradient and oval shapes the gift board paints with its theme colours. */
public class ThemeUtils {

    /** A gradient rectangle with one corner radius and a stroke. */
    public static GradientDrawable getGradientDrawable(int startColor, int endColor, GradientDrawable.Orientation orientation,
                                                       int strokeColor, int strokeWidth, float radius) {
        GradientDrawable drawable = new GradientDrawable(orientation, new int[]{startColor, endColor});
        drawable.setStroke(strokeWidth, strokeColor);
        drawable.setCornerRadius(radius);
        return drawable;
    }

    /** A gradient rectangle with its own radius at each corner: top left, top right, bottom right, bottom left. */
    public static GradientDrawable getGradientDrawable(int startColor, int endColor, GradientDrawable.Orientation orientation,
                                                       int strokeColor, int strokeWidth, float topLeft, float topRight,
                                                       float bottomRight, float bottomLeft) {
        GradientDrawable drawable = new GradientDrawable(orientation, new int[]{startColor, endColor});
        drawable.setStroke(strokeWidth, strokeColor);
        drawable.setCornerRadii(radii(topLeft, topRight, bottomRight, bottomLeft));
        return drawable;
    }

    /** A filled rectangle with one corner radius and a stroke. */
    public static GradientDrawable getDrawable(int strokeColor, int fillColor, int strokeWidth, float radius) {
        GradientDrawable drawable = new GradientDrawable();
        drawable.setColor(fillColor);
        drawable.setStroke(strokeWidth, strokeColor);
        drawable.setCornerRadius(radius);
        return drawable;
    }

    /** A filled rectangle with a stroke and its own radius at each corner. */
    public static GradientDrawable getRadiusDrawable(int fillColor, int strokeColor, int strokeWidth, float topLeft,
                                                     float topRight, float bottomRight, float bottomLeft) {
        GradientDrawable drawable = new GradientDrawable();
        drawable.setColor(fillColor);
        drawable.setStroke(strokeWidth, strokeColor);
        drawable.setCornerRadii(radii(topLeft, topRight, bottomRight, bottomLeft));
        return drawable;
    }

    /** An oval of the given size, filled with a gradient and stroked. */
    public static GradientDrawable getOvalDrawable(int startColor, int endColor, int strokeColor, int width, int height) {
        GradientDrawable drawable = new GradientDrawable(GradientDrawable.Orientation.LEFT_RIGHT, new int[]{startColor, endColor});
        drawable.setShape(GradientDrawable.OVAL);
        drawable.setStroke(0, strokeColor);
        drawable.setSize(width, height);
        return drawable;
    }

    private static float[] radii(float topLeft, float topRight, float bottomRight, float bottomLeft) {
        return new float[]{topLeft, topLeft, topRight, topRight, bottomRight, bottomRight, bottomLeft, bottomLeft};
    }
}

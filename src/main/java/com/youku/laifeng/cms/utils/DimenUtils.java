/*
 * Reads dimension resources through the context's resources, converted to pixels.
 */
package com.youku.laifeng.cms.utils;

import android.content.Context;

/**
 * Dimension resources of the home cards in pixels.
 */
public class DimenUtils {

    public static int getDimensionPixelSize(Context context, int resId) {
        return context.getResources().getDimensionPixelSize(resId);
    }

    public static int getPixelSize(Context context, int resId) {
        // Same result as getDimensionPixelSize.
        return context.getResources().getDimensionPixelSize(resId);
    }

    public static int getPixelOffset(Context context, int resId) {
        // Truncates to an offset, while the size variants round and keep a nonzero dimension at
        // least one pixel.
        return context.getResources().getDimensionPixelOffset(resId);
    }
}

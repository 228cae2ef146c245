package com.youku.laifeng.util;

import android.content.Context;

/**
 * Converts dp to pixels with the density of the given context's display.
 */
public class DensityUtil2 {

    public static int dip2px(Context context, float dpValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dpValue * scale + 0.5f);
    }
}

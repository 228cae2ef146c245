/*
 * Converts dp to px by screen density, rounding to nearest: 34 dp at density 2.75 gives 94 px.
 */
package com.youku.ykmediasdk.beautyview;

import android.content.Context;

public class MediaSDKDensityUtil {

    /**
     * 根据手机的分辨率从 dp 的单位 转成为 px(像素)
     */
    public static final int dip2px(Context context, int dipValue) {
        // A null context yields 0 rather than failing.
        if (null == context) {
            return 0;
        }
        float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dipValue * scale + 0.5f);
    }
}

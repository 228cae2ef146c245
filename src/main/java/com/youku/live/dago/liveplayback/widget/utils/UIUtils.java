/*
 * Reads sizes from the context's resources on every call without caching; the context must not be
 * null.
 */
package com.youku.live.dago.liveplayback.widget.utils;

import android.content.Context;
import android.content.res.Resources;

/** Screen sizes and dp conversion of the playback widget. */
public class UIUtils {

    public static int dip2px(float dp, Context context) {
        // Adding 0.5 before truncating rounds to the nearest pixel: 10 dp at density 2.75 is 27.5,
        // plus 0.5 gives 28 px.
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    public static int getScreenHeight(Context context) {
        return context.getResources().getDisplayMetrics().heightPixels;
    }

    public static int getStatusBarHeight(Context context) {
        Resources res = context.getResources();
        // The status bar height is looked up by name among the platform's dimensions; when the
        // platform has no such resource the result is 0.
        int id = res.getIdentifier("status_bar_height", "dimen", "android");
        return id > 0 ? res.getDimensionPixelSize(id) : 0;
    }
}

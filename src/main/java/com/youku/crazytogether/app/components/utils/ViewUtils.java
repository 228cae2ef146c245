package com.youku.crazytogether.app.components.utils;

import android.content.res.Resources;

/**
 * View helpers.
 */
public class ViewUtils {

    public static int dpToPx(int dp) {
        return (int) (dp * Resources.getSystem().getDisplayMetrics().density + 0.5f);
    }
}

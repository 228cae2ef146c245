package com.youku.laifeng.baseutil.utils;

import android.view.View;
import android.view.ViewGroup;

/**
 * Helpers for a screen's views.
 */
public class ViewUtils {

    /**
     * The root of the screen's own layout (first child of the content view) keeps clear of the
     * system bars, for screens that draw under a translucent status bar.
     */
    public static void initRootView(View content) {
        if (content instanceof ViewGroup && ((ViewGroup) content).getChildCount() > 0) {
            ((ViewGroup) content).getChildAt(0).setFitsSystemWindows(true);
        }
    }
}

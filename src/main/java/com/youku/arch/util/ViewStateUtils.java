/*
 * Shows or hides views through ViewUtil; hiding uses GONE, so hidden views take no layout space.
 */
package com.youku.arch.util;

import android.view.View;

public class ViewStateUtils {

    public static void showView(View view) {
        ViewUtil.setVisibility(View.VISIBLE, view);
    }

    public static void hideViews(View... views) {
        ViewUtil.setVisibility(View.GONE, views);
    }
}

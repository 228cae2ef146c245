/*
 * Shows one view or hides it as GONE through ViewUtil; a null view is ignored.
 */
package com.youku.arch.util;

import android.view.View;

public class ViewUtils {

    public static void showView(View view) {
        ViewUtil.setVisibility(View.VISIBLE, view);
    }

    public static void hideView(View view) {
        ViewUtil.setVisibility(View.GONE, view);
    }
}

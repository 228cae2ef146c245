/*
 * Sets the visibility of several views at once, skipping a null array or null entries.
 */
package com.youku.arch.util;

import android.view.View;

public class ViewUtil {

    /**
     * Gives each non-null view the visibility.
     */
    public static void setVisibility(int visibility, View... views) {
        if (views == null) {
            return;
        }
        for (View view : views) {
            // Views already at that visibility are left alone, sparing a needless setVisibility
            // call.
            if (view != null && view.getVisibility() != visibility) {
                view.setVisibility(visibility);
            }
        }
    }
}

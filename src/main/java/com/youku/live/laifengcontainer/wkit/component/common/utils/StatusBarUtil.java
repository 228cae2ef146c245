/*
 * Reads the platform's status_bar_height dimension in pixels; a null context or a missing resource
 * gives 0.
 */
package com.youku.live.laifengcontainer.wkit.component.common.utils;

import android.content.Context;

/**
 * The height of the system status bar.
 */
public class StatusBarUtil {

    public static int getStatusBarHeight(Context context) {
        if (context == null) {
            return 0;
        }
        int id = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        return id > 0 ? context.getResources().getDimensionPixelSize(id) : 0;
    }
}

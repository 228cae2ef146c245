package com.youku.laifeng.playerwidget.utils;

import android.content.Context;
import android.util.DisplayMetrics;

/**
 * Screen facts the player monitors report.
 */
public class PlayerUtils {

    /** The screen diagonal in inches. */
    public static double getScreenSize(Context context) {
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        double w = dm.widthPixels / (double) dm.xdpi;
        double h = dm.heightPixels / (double) dm.ydpi;
        return Math.sqrt(w * w + h * h);
    }
}

package com.youku.laifeng.playerwidget.utils;

import android.content.Context;
import android.util.DisplayMetrics;

import com.youku.laifeng.baselib.utils.UIUtil;

/**
 * Screen facts the player controllers lay out by and the monitors report.
 */
public class PlayerUtils {

    /** The height an activity's content gets, as UIUtil measures it. */
    public static int getFullActivityHeight(Context context) {
        return UIUtil.getFullActivityHeight(context);
    }

    /** The screen diagonal in inches. */
    public static double getScreenSize(Context context) {
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        double w = dm.widthPixels / (double) dm.xdpi;
        double h = dm.heightPixels / (double) dm.ydpi;
        return Math.sqrt(w * w + h * h);
    }
}

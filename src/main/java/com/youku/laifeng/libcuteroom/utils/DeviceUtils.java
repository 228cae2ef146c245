package com.youku.laifeng.libcuteroom.utils;

import android.content.Context;
import android.content.res.Resources;
import android.view.Display;

import com.youku.laifeng.baselib.utils.Utils;

/**
 * Device measures of the older base (written from the guide screens of the older room and the city and rank screens,
 * which call it): dp to pixels on this screen's density, the display's width, whether GPS is on (baselib's Utils).
 */
public class DeviceUtils {

    public static int dpToPx(float dp) {
        return (int) (dp * Resources.getSystem().getDisplayMetrics().density + 0.5f);
    }

    public static int getScreenWidth(Display display) {
        return DensityUtil.getScreenWidth(display);
    }

    public static boolean isGpsEnabled(Context context) {
        return Utils.GpsIsOPen(context);
    }
}

package com.youku.laifeng.libcuteroom.utils;

import android.content.res.Resources;

/**
 * Device measures of the older base (written from the guide screens of the older room, which call it): dp to pixels
 * on this screen's density.
 */
public class DeviceUtils {

    public static int dpToPx(float dp) {
        return (int) (dp * Resources.getSystem().getDisplayMetrics().density + 0.5f);
    }
}

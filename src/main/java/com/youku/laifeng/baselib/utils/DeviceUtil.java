package com.youku.laifeng.baselib.utils;

import android.content.Context;
import android.content.pm.PackageManager;

/**
 * What this device can do for the app's features. Real-person verification is a face check with
 * the front camera, so its marks are shown only on a device that has one: the tag on the chat title
 * and the icon in the in-room chat as well; a mark still shows only for a certified user.
 */
public class DeviceUtil {

    public static boolean isRealPersonEnabled() {
        Context context = AppContext.getContext();
        return context != null && context.getPackageManager().hasSystemFeature(PackageManager.FEATURE_CAMERA_FRONT);
    }

    public static boolean isRealPersonTagEnabled() {
        return isRealPersonEnabled();
    }

    public static boolean isRealPersonIconEnabled() {
        return isRealPersonEnabled();
    }

    /** room screens: the real-person tip on the user card. */
    public static boolean isRealPersonTipEnabled() {
        return isRealPersonEnabled();
    }
}

package com.youku.laifeng.baselib.utils;

import android.content.Context;
import android.content.pm.PackageManager;

/**
 * What this device can do for the app's features. Real-person verification is a face check with
 * the front camera, so its marks are shown only on a device that has one.
 */
public class DeviceUtil {

    public static boolean isRealPersonEnabled() {
        Context context = AppContext.getContext();
        return context != null && context.getPackageManager().hasSystemFeature(PackageManager.FEATURE_CAMERA_FRONT);
    }
}

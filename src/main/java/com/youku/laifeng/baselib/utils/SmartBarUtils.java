package com.youku.laifeng.baselib.utils;

import android.os.Build;

import java.lang.reflect.Method;

/**
 * Whether the device has a smart bar (a bottom bar of the system that some vendors' phones add
 * and announce through a static Build.hasSmartBar() method); false where no such method is.
 */
public class SmartBarUtils {

    public static boolean hasSmartBar() {
        try {
            Method method = Build.class.getMethod("hasSmartBar");
            return (Boolean) method.invoke(null);
        } catch (Exception e) {
            return false;
        }
    }
}

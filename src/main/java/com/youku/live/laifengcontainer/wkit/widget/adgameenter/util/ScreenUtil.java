/*
 * Reports whether the screen has a notch by dispatching on the lower-cased manufacturer string to
 * one of four vendor-specific checks. Each check asks the device in its own way, through
 * reflection on system classes or a package-manager feature, and any failure or unmatched
 * manufacturer yields false.
 */
package com.youku.live.laifengcontainer.wkit.widget.adgameenter.util;

import android.app.Activity;
import android.os.Build;
import android.text.TextUtils;

import java.lang.reflect.Method;
import java.util.Locale;

public class ScreenUtil {

    public static boolean hasNotchInScreen(Activity activity) {
        boolean flag = false;
        // Locale.ROOT keeps the lower-casing independent of the device language; the comparisons
        // below ignore case anyway.
        String Manufacturer = Build.MANUFACTURER.toLowerCase(Locale.ROOT);
        if (TextUtils.isEmpty(Manufacturer) == false) {
            //华为
            if (Manufacturer.equalsIgnoreCase("HUAWEI")) {
                flag = hasNotchHw(activity);
            }
            //小米
            else if (Manufacturer.equalsIgnoreCase("Xiaomi")) {
                flag = hasNotchXiaoMi(activity);
            }
            //OPPO
            else if (Manufacturer.equalsIgnoreCase("oppo")) {
                flag = hasNotchOPPO(activity);
            }
            //VIVO
            else if (Manufacturer.equalsIgnoreCase("vivo")) {
                flag = hasNotchVIVO(activity);
            }
        }
        //刘海模式
        return flag;
    }

    private static boolean hasNotchVIVO(Activity activity) {
        boolean hasNotch = false;
        try {
            Class<?> FtFeature = Class.forName("android.util.FtFeature");
            Method method = FtFeature.getMethod("isFeatureSupport", int.class);
            // The method is static, so the receiver is null; if the class or method is missing,
            // the exception leaves hasNotch false.
            hasNotch = (boolean) method.invoke(null, 0x00000020);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return hasNotch;
    }

    private static boolean hasNotchOPPO(Activity activity) {
        // No reflection here: a feature the package manager does not list simply reads false.
        return activity.getPackageManager().hasSystemFeature("com.oppo.feature.screen.heteromorphism");
    }

    private static boolean hasNotchXiaoMi(Activity activity) {
        int resultCode = 0;
        try {
            Class<?> SystemProperties = Class.forName("android.os.SystemProperties");
            // 获取SystemProperties的方法getInt，传入参数key 和 value，
            Method getInt = SystemProperties.getMethod("getInt", String.class, int.class);
            // Reads an integer system property with default 0; only the value 1 counts as a notch,
            // and a reflection failure leaves 0.
            resultCode = (int) getInt.invoke(SystemProperties, "ro.miui.notch", 0);
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (resultCode == 1) {
            return true;
        }
        return false;
    }

    private static boolean hasNotchHw(Activity activity) {
        boolean ret = false;
        try {
            ClassLoader classLoader = activity.getClassLoader();
            // Loads through the activity's class loader; unlike the other checks, a failure here
            // is swallowed without a stack trace.
            Class HwNotchSizeUtil = classLoader.loadClass("com.huawei.android.util.HwNotchSizeUtil");
            Method get = HwNotchSizeUtil.getMethod("hasNotchInScreen");
            ret = (boolean) get.invoke(HwNotchSizeUtil);
        } catch (Exception e) {
        }
        return ret;
    }
}

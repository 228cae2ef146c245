/*
 * Maps each distribution channel to the package name of its host app, and offers static checks
 * that compare a Context's package name with those constants. Each check returns false when the
 * context or its package name is null.
 */
package com.youku.laifeng.baselib.utils;

import android.content.Context;

/**
 * @Description: sdk channels { YOUKU, UC, GARBETO, XIAMI}
 */
public enum SdkChannel {
    GARBETO("com.youku.crazytogether"),
    GARBETO_SHORTVIDEO("com.youku.lfvideo"),
    YOUKU("com.youku.phone"),
    YOUKU_HUAWEI("com.huawei.hwvplayer.youku"),
    UC("com.UCMobile"),
    UCLITE("com.ucmobile.lite"),
    XIAMI("xiami");

    private String packageName;

    SdkChannel(String packageName) {
        this.packageName = packageName;
    }

    /**
     * Returns the package name the constant was built with.
     */
    public String value() {
        return this.packageName;
    }

    public static boolean isGarbeto(Context context) {
        if (context  == null || context.getPackageName() == null) {
            return false;
        }
        return GARBETO.packageName.equals(context.getPackageName());
    }
    public static boolean isYouku(Context context) {
        if (context  == null || context.getPackageName() == null) {
            return false;
        }
        // Either the YOUKU or the YOUKU_HUAWEI package name counts as Youku.
        return YOUKU.packageName.equals(context.getPackageName()) ||
                YOUKU_HUAWEI.packageName.equals(context.getPackageName()) ? true : false;
    }

    public static boolean isUC (Context context) {
        if (context  == null || context.getPackageName() == null) {
            return false;
        }
        return UC.packageName.equals(context.getPackageName());
    }

    public static boolean isXiami (Context context) {
        if (context  == null || context.getPackageName() == null) {
            return false;
        }
        // Matches the UC and UCLITE package names.
        return UC.packageName.equals(context.getPackageName()) || UCLITE.packageName.equals(context.getPackageName());
    }
}

/*
 * Checks whether fixed share-client packages are installed by asking the package manager for each
 * package name. A missing package surfaces as an exception, which is caught and read as not
 * installed.
 */
package com.youku.laifeng.baselib.utils;

import android.content.Context;
import android.content.pm.PackageManager;

/**
 * Whether the share clients that the share panels offer are installed on the device.
 */
public class AppInstallUtils {

    private static final String WEIXIN = "com.tencent.mm";
    private static final String SINA_WEIBO = "com.sina.weibo";
    private static final String QQ = "com.tencent.mobileqq";
    private static final String DING_TALK = "com.alibaba.android.rimet";

    /** True when at least one share client is installed. */
    public static boolean isShareAvailable(Context context) {
        // The checks short-circuit: they stop at the first installed client, trying the packages
        // in the order written.
        return isWeixinInstalled(context) || isSinaWeiboInstalled(context)
                || isQQInstalled(context) || isDingTalkInstalled(context);
    }

    public static boolean isWeixinInstalled(Context context) {
        return isInstalled(context, WEIXIN);
    }

    public static boolean isSinaWeiboInstalled(Context context) {
        return isInstalled(context, SINA_WEIBO);
    }

    public static boolean isQQInstalled(Context context) {
        return isInstalled(context, QQ);
    }

    public static boolean isDingTalkInstalled(Context context) {
        return isInstalled(context, DING_TALK);
    }

    /**
     * A null context yields false instead of throwing. Flags 0 asks for no extra package details,
     * only whether the package exists.
     */
    private static boolean isInstalled(Context context, String packageName) {
        if (context == null) {
            return false;
        }
        try {
            context.getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }
}

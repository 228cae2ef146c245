// Stand-in for the app update SDK (com.taobao.update, not served): helpers about the installed app.
package com.taobao.update.utils;

import android.content.Context;
import android.support.v4.app.NotificationManagerCompat;

/**
 * UpdateRuntime gives no context here, so notification permission is always false and the version
 * name null.
 */
public class UpdateUtils {
    public static boolean isNotificationPermissioned() {
        Context context = UpdateRuntime.getContext();
        return context != null && NotificationManagerCompat.from(context).areNotificationsEnabled();
    }

    public static String getVersionName() {
        Context context = UpdateRuntime.getContext();
        if (context == null) {
            return null;
        }
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (Exception e) {
            return null;
        }
    }
}

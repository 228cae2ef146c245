// Stand-in for the Umeng update SDK (com.umeng.update, not served; the service is gone): holds the update
// listener; no update check is ever made.
package com.umeng.update;

import android.content.Context;

public class UmengUpdateAgent {
    private static UmengUpdateListener updateListener;

    public static void setUpdateListener(UmengUpdateListener listener) {
        updateListener = listener;
    }

    public static void setDefault() {
    }

    public static void setChannel(String channel) {
    }

    public static void setUpdateOnlyWifi(boolean onlyWifi) {
    }

    public static void setUpdateAutoPopup(boolean autoPopup) {
    }

    public static void setUpdateCheckConfig(boolean checkConfig) {
    }

    public static void update(Context context) {
    }

    public static void forceUpdate(Context context) {
    }

    public static void showUpdateDialog(Context context) {
    }
}

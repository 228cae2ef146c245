// Stand-in for the Umeng update SDK (com.umeng.update, not served; the service is gone): holds the update
// listener; no update check is ever made.
package com.umeng.update;

public class UmengUpdateAgent {
    private static UmengUpdateListener updateListener;

    public static void setUpdateListener(UmengUpdateListener listener) {
        updateListener = listener;
    }
}

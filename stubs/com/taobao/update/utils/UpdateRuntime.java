// Stand-in for the app update SDK (com.taobao.update, not served): what an update runs with. The SDK
// would be started with the app context, the notification icon and the app's confirm dialog; nothing in
// this app starts it, so there is no context and a confirm is answered with cancel.
package com.taobao.update.utils;

import android.content.Context;

import com.taobao.update.adapter.UserAction;

public class UpdateRuntime {
    public static int sLogoResourceId;
    /** Install as soon as the package is downloaded, with no prompt; off unless the host sets it. */
    public static boolean forceInstallAfaterDownload;

    public static Context getContext() {
        return null;
    }

    public static void doUIAlertForConfirm(String msg, UserAction action) {
        if (action != null) {
            action.onCancel();
        }
    }
}

// Stand-in for the app update SDK (com.taobao.update, not served): the state of one APK update as it passes the steps.
package com.taobao.update.apk;

import android.content.Context;

public class ApkUpdateContext {
    public Context context;
    public boolean success = true;
    public int errorCode;
    public boolean hasNotified;
    public String apkPath;
    public MainUpdateData mainUpdate;
    public boolean forceUpdate;

    public boolean isForceUpdate() {
        return forceUpdate;
    }
}

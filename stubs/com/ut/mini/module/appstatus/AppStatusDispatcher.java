// Stand-in for the UT app-status module (com.ut.mini.module.appstatus, not served in full): receives
// activity lifecycle events and keeps whether the app is in the foreground (some activity started).
package com.ut.mini.module.appstatus;

import android.app.Activity;
import android.os.Bundle;

public class AppStatusDispatcher {
    private static final AppStatusDispatcher INSTANCE = new AppStatusDispatcher();

    private int startedCount;

    public static AppStatusDispatcher getInstance() {
        return INSTANCE;
    }

    public void onActivityCreated(Activity activity, Bundle bundle) {
    }

    public synchronized void onActivityStarted(Activity activity) {
        startedCount++;
    }

    public void onActivityResumed(Activity activity) {
    }

    public void onActivityPaused(Activity activity) {
    }

    public synchronized void onActivityStopped(Activity activity) {
        if (startedCount > 0) {
            startedCount--;
        }
    }

    public void onActivitySaveInstanceState(Activity activity, Bundle bundle) {
    }

    public void onActivityDestroyed(Activity activity) {
    }

    public synchronized boolean isInForeground() {
        return startedCount > 0;
    }
}

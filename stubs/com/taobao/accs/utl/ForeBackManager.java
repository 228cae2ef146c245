// Stand-in for the ACCS push channel SDK (com.taobao.accs, not served): knows whether the app is in the foreground, by counting started activities.
package com.taobao.accs.utl;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

/**
 * Counts activities that have started and not yet stopped, never going below zero, and reports the
 * app as foreground while that count is positive. Counting begins only once initialize registers
 * it with a non-null application.
 */
public class ForeBackManager implements Application.ActivityLifecycleCallbacks {
    private static final ForeBackManager INSTANCE = new ForeBackManager();

    private int startedActivities;
    private boolean initialized;

    public static ForeBackManager getManager() {
        return INSTANCE;
    }

    public synchronized void initialize(Application application) {
        if (!initialized && application != null) {
            application.registerActivityLifecycleCallbacks(this);
            initialized = true;
        }
    }

    public synchronized boolean isAppForeground() {
        return startedActivities > 0;
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
    }

    @Override
    public synchronized void onActivityStarted(Activity activity) {
        startedActivities++;
    }

    @Override
    public void onActivityResumed(Activity activity) {
    }

    @Override
    public void onActivityPaused(Activity activity) {
    }

    @Override
    public synchronized void onActivityStopped(Activity activity) {
        if (startedActivities > 0) {
            startedActivities--;
        }
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
    }
}

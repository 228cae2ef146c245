/*
 * Forwards each activity lifecycle callback to the AppStatusDispatcher singleton and adds no logic
 * of its own. One shared instance is handed out through a lazily created singleton.
 */
package com.ut.mini.module.appstatus;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

public class UTActivityLifecycleCallbacks implements Application.ActivityLifecycleCallbacks {

    private static UTActivityLifecycleCallbacks instance;

    /**
     * Private, so the only instance is the one getInstance creates.
     */
    private UTActivityLifecycleCallbacks() {
    }

    /**
     * The outer null test skips locking once the instance exists. The inner test, made under the
     * class lock, stops two threads that both saw null from each creating an instance.
     */
    public static UTActivityLifecycleCallbacks getInstance() {
        if (instance == null) {
            synchronized (UTActivityLifecycleCallbacks.class) {
                if (instance == null) {
                    instance = new UTActivityLifecycleCallbacks();
                }
            }
        }
        return instance;
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle bundle) {
        // The dispatcher is looked up on every call rather than cached, so any per-activity state
        // stays in the dispatcher.
        AppStatusDispatcher.getInstance().onActivityCreated(activity,bundle);
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        AppStatusDispatcher.getInstance().onActivityDestroyed(activity);
    }

    @Override
    public void onActivityPaused(Activity activity) {
        AppStatusDispatcher.getInstance().onActivityPaused(activity);
    }

    @Override
    public void onActivityResumed(Activity activity) {
        AppStatusDispatcher.getInstance().onActivityResumed(activity);
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle bundle) {
        AppStatusDispatcher.getInstance().onActivitySaveInstanceState(activity,bundle);
    }

    @Override
    public void onActivityStarted(Activity activity) {
        AppStatusDispatcher.getInstance().onActivityStarted(activity);
    }

    @Override
    public void onActivityStopped(Activity activity) {
        AppStatusDispatcher.getInstance().onActivityStopped(activity);
    }
}

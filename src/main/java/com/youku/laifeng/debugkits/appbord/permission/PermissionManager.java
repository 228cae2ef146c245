/*
 * Holds one pending callback in a singleton. requestPermission registers a one-off lifecycle
 * listener and then opens the overlay settings page for this package; when the same activity
 * resumes, the listener unregisters itself, takes and clears the callback, and reports
 * hasPermission. setCallback must be called before the page comes back, since only the callback
 * set at that moment is told.
 */
package com.youku.laifeng.debugkits.appbord.permission;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;

/**
 * The permission to draw windows over other pages, that the float and reach buttons need. A
 * request opens the system's setting page for this app; when the requesting page comes back to
 * the front, the callback is told whether the permission is now granted.
 */
public class PermissionManager {
    private static final PermissionManager INSTANCE = new PermissionManager();

    private PermissionCallback callback;

    public interface PermissionCallback {
        void onResult(boolean result);
    }

    public static PermissionManager getInstance() {
        return INSTANCE;
    }

    public boolean hasPermission(Context context) {
        // Settings.canDrawOverlays exists only from API 23 (M); below it this returns true without
        // asking.
        return Build.VERSION.SDK_INT < Build.VERSION_CODES.M || Settings.canDrawOverlays(context);
    }

    public void setCallback(PermissionCallback callback) {
        this.callback = callback;
    }

    public void requestPermission(final Activity activity) {
        final Application application = activity.getApplication();
        application.registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            @Override
            public void onActivityResumed(Activity resumed) {
                // Other activities resuming are ignored; only the requesting one ends the wait.
                if (resumed != activity) {
                    return;
                }
                // Unregistering first makes the listener fire once; later resumes report nothing.
                application.unregisterActivityLifecycleCallbacks(this);
                // The field is cleared before onResult runs, so a callback set inside onResult for
                // a new request is kept.
                PermissionCallback pending = callback;
                callback = null;
                if (pending != null) {
                    pending.onResult(hasPermission(activity));
                }
            }

            @Override
            public void onActivityDestroyed(Activity destroyed) {
                // If the page is destroyed without resuming, the listener is removed so the
                // Application stops holding it; the callback stays set.
                if (destroyed == activity) {
                    application.unregisterActivityLifecycleCallbacks(this);
                }
            }

            @Override
            public void onActivityCreated(Activity a, Bundle savedInstanceState) {
            }

            @Override
            public void onActivityStarted(Activity a) {
            }

            @Override
            public void onActivityPaused(Activity a) {
            }

            @Override
            public void onActivityStopped(Activity a) {
            }

            @Override
            public void onActivitySaveInstanceState(Activity a, Bundle outState) {
            }
        });
        // Started after the listener is registered, so the resume on return from settings is
        // caught.
        activity.startActivity(new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION,
                Uri.parse("package:" + activity.getPackageName())));
    }
}

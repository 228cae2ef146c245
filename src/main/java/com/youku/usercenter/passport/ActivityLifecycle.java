/*
 * Forwards every activity lifecycle callback of the application to listeners registered per
 * component and state, and keeps counters used for foreground detection and for login-related
 * screens. registerListener fills componentsByState (state to set of components) and
 * listenersByComponent (component to listener); dispatchState looks up the set for the incoming
 * state and calls the listener whose component matches the activity. When the started count goes
 * from zero to one, the app is treated as coming to the foreground and PassportManager is told
 * unless a switch is on. Registration and removal lock on the class object, while dispatch reads
 * both maps without that lock.
 */
package com.youku.usercenter.passport;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.os.Bundle;
import android.util.SparseArray;

import com.youku.usercenter.account.util.Logger;
import com.youku.usercenter.passport.activity.MiscLoginActivity;
import com.youku.usercenter.passport.config.SwitchConfig;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.HashSet;

// 监听App前后台的变化
public final class ActivityLifecycle implements Application.ActivityLifecycleCallbacks {
    /**
     * State codes 1 to 7 used as keys in componentsByState and passed back to listeners.
     */
    public @interface LifecycleState {
        int ON_CREATED = 1;
        int ON_STARTED = 2;
        int ON_RESUMED = 3;
        int ON_PAUSED = 4;
        int ON_SAVE_STATE = 5;
        int ON_STOPPED = 6;
        int ON_DESTROYED = 7;
    }

    public interface ActivityStateListener {
        void onStateChanged(@LifecycleState int lifecycleState, Activity activity);
    }

    /**
     * Supplies the login and register activity classes that isTrackedActivity compares against.
     */
    private PassportConfig2 config;

    // 正在展示的Activity数量
    private int startedCount = 0;
    // 监听的Activity数量
    private int trackedCount = 0;

    /**
     * Weak so a finished activity can still be collected; stays null until the first resume.
     */
    private WeakReference<Activity> currentActivity;
    /**
     * Keyed by LifecycleState code; each set holds the components that want that state.
     */
    private SparseArray<HashSet<ComponentName>> componentsByState = new SparseArray<>();
    /**
     * One listener per component: registering the same component for ON_CREATED and then
     * ON_RESUMED leaves the second listener answering both states.
     */
    private HashMap<ComponentName, ActivityStateListener> listenersByComponent = new HashMap<>();
    private boolean enabled = true;

    public ActivityLifecycle(PassportConfig2 config) {
        this.config = config;
    }

    /**
     * Creates the state's set lazily; adding a component twice keeps one set entry but replaces
     * its listener.
     */
    public void registerListener(@LifecycleState int lifecycleState, ComponentName componentName, ActivityStateListener listener) {
        synchronized (ActivityLifecycle.class) {
            HashSet<ComponentName> componentList = componentsByState.get(lifecycleState);
            if (componentList == null) {
                componentList = new HashSet<>();
                componentsByState.put(lifecycleState, componentList);
            }
            componentList.add(componentName);
            listenersByComponent.put(componentName, listener);
        }
    }

    /**
     * Drops the component's listener and removes it from every state set; does nothing at all
     * while no listener is registered.
     */
    public void removeComponent(ComponentName componentName) {
        synchronized (ActivityLifecycle.class) {
            if (listenersByComponent.size() > 0) {
                listenersByComponent.remove(componentName);
                int size = componentsByState.size();
                if (size > 0) {
                    for (int i = 0; i < size; i++) {
                        HashSet<ComponentName> componentNames = componentsByState.valueAt(i);
                        if (componentNames != null) {
                            componentNames.remove(componentName);
                        }
                    }
                }
            }
        }
    }

    /**
     * Iterates a copy so the real set can change while a listener runs; the break is enough
     * because a set holds each component at most once.
     */
    private void dispatchState(@LifecycleState int lifecycleState, Activity activity) {
        HashSet<ComponentName> componentNames = componentsByState.get(lifecycleState);
        if (componentNames == null || componentNames.size() <= 0) {
            return;
        }

        HashSet<ComponentName> copy = new HashSet<>(componentNames);
        ComponentName activityComponent = activity.getComponentName();
        for (ComponentName c : copy) {
            if (activityComponent.equals(c)) {
                ActivityStateListener listener = listenersByComponent.get(c);
                if (listener != null) {
                    listener.onStateChanged(lifecycleState, activity);
                }
                break;
            }
        }
    }

    public Activity getCurrentActivity() {
        if (currentActivity != null) {
            return currentActivity.get();
        }
        return null;
    }

    public int getTrackedCount() {
        return trackedCount;
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle bundle) {
        dispatchState(LifecycleState.ON_CREATED, activity);

        if (isTrackedActivity(activity)) {
            trackedCount++;
        }
    }
    /**
     * Compares exact classes, so a subclass of the login or register activity is not counted.
     */
    protected boolean isTrackedActivity(Activity activity) {
        return activity.getClass().equals(config.loginActivityClass) ||
                activity.getClass().equals(config.registerActivityClass) ||
                activity.getClass().equals(MiscLoginActivity.class);
    }

    @Override
    public void onActivityStarted(Activity activity) {
        dispatchState(LifecycleState.ON_STARTED, activity);
        // Started and stopped calls balance out, e.g. two activities started and one stopped
        // leaves 1; only the step from 0 to 1 counts as entering the foreground.
        startedCount++;
        if (startedCount == 1) {
            // With the switch on, the foreground call is skipped but the foreground log line still
            // prints.
            if (!SwitchConfig.isSwitchOn("rollbackVerifyCookie2")) {
                Logger.e("YKLogin.ActivityLifecycle", "before onAppForeground");
                PassportManager.getInstance().onAppForeground(SwitchConfig.isSwitchOn("rollbackAppForegroundGenStoken"));
            }
            Logger.e("app to foreground!");
        }
    }

    @Override
    public void onActivityResumed(Activity activity) {
        dispatchState(LifecycleState.ON_RESUMED, activity);
        // Set after dispatch, so a resume listener calling getCurrentActivity still sees the
        // previously resumed activity.
        currentActivity = new WeakReference<>(activity);
    }

    @Override
    public void onActivityPaused(Activity activity) {
        dispatchState(LifecycleState.ON_PAUSED, activity);
    }

    @Override
    public void onActivityStopped(Activity activity) {
        dispatchState(LifecycleState.ON_STOPPED, activity);
        startedCount--;
        // Keeps the count at zero or above, so the next start still reaches 1 and triggers
        // foreground handling.
        if (startedCount < 0) {
            startedCount = 0;
        }
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle bundle) {
        dispatchState(LifecycleState.ON_SAVE_STATE, activity);
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        dispatchState(LifecycleState.ON_DESTROYED, activity);
        // Mirrors onActivityCreated with the same class check; unlike startedCount this counter is
        // not clamped.
        if (isTrackedActivity(activity)) {
            trackedCount--;
        }
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public boolean isEnabled() {
        return enabled;
    }

}

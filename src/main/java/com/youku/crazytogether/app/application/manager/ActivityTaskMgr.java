package com.youku.crazytogether.app.application.manager;

import android.app.Activity;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

/**
 * The app's activities in the order they were created; the last one is on top. The app's
 * lifecycle callbacks push each created activity and remove each destroyed one.
 */
public class ActivityTaskMgr {

    private static final ActivityTaskMgr instance = new ActivityTaskMgr();

    private final List<WeakReference<Activity>> activities = new ArrayList<>();

    public static ActivityTaskMgr getInstance() {
        return instance;
    }

    public synchronized void pushActivity(Activity activity) {
        activities.add(new WeakReference<>(activity));
    }

    public synchronized void removeActivity(Activity activity) {
        for (int i = activities.size() - 1; i >= 0; i--) {
            Activity a = activities.get(i).get();
            if (a == null || a == activity) {
                activities.remove(i);
            }
        }
    }

    /**
     * The most recently created activity that is still alive, or null when there is none.
     */
    public synchronized Activity peekTopActivity() {
        for (int i = activities.size() - 1; i >= 0; i--) {
            Activity a = activities.get(i).get();
            if (a != null) {
                return a;
            }
        }
        return null;
    }
}

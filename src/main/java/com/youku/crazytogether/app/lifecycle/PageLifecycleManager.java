package com.youku.crazytogether.app.lifecycle;

import android.app.Activity;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

/**
 * Follows whether a page is on screen and tells its callbacks each time the page becomes visible
 * while it is attached. A page that is already visible when attached is reported at once.
 */
public class PageLifecycleManager {

    public interface PageCallback {
        void onPageVisible();
    }

    private final List<PageCallback> callbacks = new ArrayList<>();
    private WeakReference<Activity> pageRef;
    private boolean visible;

    public void register(PageCallback callback) {
        if (callback != null && !callbacks.contains(callback)) {
            callbacks.add(callback);
        }
    }

    public void attach(Activity page) {
        pageRef = new WeakReference<>(page);
        if (visible) {
            notifyVisible();
        }
    }

    public void onResume() {
        visible = true;
        if (pageRef != null && pageRef.get() != null) {
            notifyVisible();
        }
    }

    public void onPause() {
        visible = false;
    }

    public void destroy() {
        callbacks.clear();
        pageRef = null;
        visible = false;
    }

    private void notifyVisible() {
        for (PageCallback callback : new ArrayList<>(callbacks)) {
            callback.onPageVisible();
        }
    }
}

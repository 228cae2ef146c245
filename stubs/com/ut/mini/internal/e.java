// Stand-in for the UT user-tracking analytics SDK's exposure tracking (com.ut.mini, not served),
// under the name its callers use: pages added to exposure tracking, and views left out of it.
// Exposure data goes nowhere here.
package com.ut.mini.internal;

import android.app.Activity;
import android.view.View;

import java.util.Collections;
import java.util.Set;
import java.util.WeakHashMap;

public class e {
    private static final e INSTANCE = new e();
    private final Set<Activity> pages = Collections.newSetFromMap(new WeakHashMap<Activity, Boolean>());
    private final Set<View> ignored = Collections.newSetFromMap(new WeakHashMap<View, Boolean>());

    public static e arO() {
        return INSTANCE;
    }

    // Adds the page to exposure tracking; true when it was not tracked yet.
    public synchronized boolean D(Activity page) {
        return page != null && pages.add(page);
    }

    public synchronized void setIgnoreTagForExposureView(View view) {
        if (view != null) {
            ignored.add(view);
        }
    }

    public synchronized void clearIgnoreTagForExposureView(View view) {
        ignored.remove(view);
    }
}

package com.youku.xadsdk.base.stats;

import android.util.Log;

/**
 * The ad pages' event reports. The ad statistics service is not here: an event is written to the
 * log only.
 */
public class AdStatsManager {

    private static final AdStatsManager INSTANCE = new AdStatsManager();

    public static AdStatsManager getInstance() {
        return INSTANCE;
    }

    public void reportEvent(String event, String code, String ie) {
        Log.d("AdStatsManager", event + " " + code + " ie=" + ie);
    }
}

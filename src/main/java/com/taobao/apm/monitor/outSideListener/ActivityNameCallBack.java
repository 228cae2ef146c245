/*
 * Adds crash-report context. When a crash is caught, it reads the last activity recorded by the
 * shared ActivityNameManager singleton and returns it in a new map under the "_controller" key. If
 * no activity is known, the value is "noActivity".
 */
package com.taobao.apm.monitor.outSideListener;

import com.alibaba.motu.crashreporter.IUTCrashCaughtListener;

import java.util.HashMap;
import java.util.Map;

public class ActivityNameCallBack implements IUTCrashCaughtListener {

    private final String ACTIVITY_NAME = "_controller";

    @Override
    public Map<String, Object> onCrashCaught(Thread thread, Throwable throwable) {
        String activityName = ActivityNameManager.getInstance().getLastActivity();
        Map<String, Object> activityNameMap = new HashMap<String, Object>();
        try {
            // Both null and the "-" placeholder count as no known activity, so either branch
            // writes the same key.
            if (activityName != null && !activityName.equals("-")) {
                activityNameMap.put(ACTIVITY_NAME, activityName);
            } else {
                //default value when no activity is known
                activityNameMap.put(ACTIVITY_NAME, "noActivity");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return activityNameMap;
    }

}

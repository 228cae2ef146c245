// Stand-in for the host app's auto tracker helper (com.youku.analytics, not in the tree): keeps the
// tracking params of each view (by module name and index) for its exposure and click hits.
package com.youku.analytics.tracker;

import android.view.View;

import java.util.HashMap;
import java.util.Map;
import java.util.WeakHashMap;

public class TrackerHelper {

    private static final Map<View, Map<String, String>> sParams = new WeakHashMap<>();

    public static void setTrackerTagParam(View view, Map<String, String> params, String moduleName) {
        setTrackerTagParamWithIndex(view, null, params, moduleName);
    }

    public static void setTrackerTagParamWithIndex(View view, String index, Map<String, String> params,
            String moduleName) {
        if (view == null) {
            return;
        }
        Map<String, String> tag = params == null ? new HashMap<String, String>() : new HashMap<>(params);
        tag.put("moduleName", moduleName);
        if (index != null) {
            tag.put("index", index);
        }
        synchronized (sParams) {
            sParams.put(view, tag);
        }
    }

    public static Map<String, String> getTrackerTagParam(View view) {
        synchronized (sParams) {
            return sParams.get(view);
        }
    }
}

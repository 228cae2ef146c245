// Stand-in for the host app's auto tracker helper (com.youku.analytics, not in the tree): it hands the
// tracking params of each view (by module name and index) to the automatic click and exposure tracker
// in the tree (YKTrackerManager), which tags the view and reports its clicks and exposure.
package com.youku.analytics.tracker;

import android.view.View;

import com.youku.android.ykgodviewtracker.YKTrackerManager;

import java.util.Map;

public class TrackerHelper {

    public static void setTrackerTagParam(View view, Map<String, String> params, String moduleName) {
        YKTrackerManager.getInstance().setTrackerTagParam(view, params, moduleName);
    }

    public static void setTrackerTagParamWithIndex(View view, String index, Map<String, String> params,
            String moduleName) {
        YKTrackerManager.getInstance().setTrackerTagParamWithIndex(view, index, params, moduleName);
    }
}

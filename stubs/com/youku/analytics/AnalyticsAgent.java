// Stand-in for the host app's analytics agent (com.youku.analytics, not in the tree): custom and click
// events handed on as UT hits (com.ut.mini stand-in); a click is event 2101, as the home page sends it.
package com.youku.analytics;

import com.ut.mini.UTAnalytics;
import com.ut.mini.internal.UTOriginalCustomHitBuilder;

import java.util.HashMap;
import java.util.Map;

public class AnalyticsAgent {

    public static void utCustomEvent(String page, int eventId, String arg1, String arg2, String arg3,
            Map<String, String> args) {
        UTAnalytics.getInstance().getDefaultTracker()
                .send(new UTOriginalCustomHitBuilder(page, eventId, arg1, arg2, arg3, args).build());
    }

    public static void trackClick(String page, String arg1, Map<String, String> args) {
        utCustomEvent(page, 2101, arg1, "", "", args);
    }

    public static void pageAppearDonotSkip(Object page) {
        UTAnalytics.getInstance().getDefaultTracker().pageAppear(page);
    }

    public static void pageDisAppear(Object page) {
        UTAnalytics.getInstance().getDefaultTracker().pageDisAppear(page);
    }

    /** A page session: the page gets its name and, with the spm under "spm_cnt", the given properties. */
    public static void startSessionForUt(Object page, String pageName, String spmCnt, Map<String, String> properties) {
        Map<String, String> props = properties == null ? new HashMap<String, String>() : new HashMap<>(properties);
        if (spmCnt != null && spmCnt.length() > 0) {
            props.put("spm_cnt", spmCnt);
        }
        UTAnalytics.getInstance().getDefaultTracker().updatePageName(page, pageName);
        UTAnalytics.getInstance().getDefaultTracker().updatePageProperties(page, props);
    }
}

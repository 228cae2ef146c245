package com.youku.usercenter.passport.tracking;

import com.ut.mini.UTAnalytics;
import com.ut.mini.UTHitBuilders;
import com.ut.mini.UTTracker;

import java.util.HashMap;
import java.util.Map;

/**
 * Page and event tracking of the passport screens, through the app's UT tracker; each event names
 * where the login was asked from.
 */
public class PassportTracker {
    private static String sFrom;

    public static void setFrom(String from) {
        sFrom = from;
    }

    public static String getLoginFrom() {
        return sFrom;
    }

    private static UTTracker tracker() {
        return UTAnalytics.getInstance().getDefaultTracker();
    }

    public static void trackPage(Object page, String pageName, String spm, Map<String, String> props) {
        Map<String, String> properties = props == null ? new HashMap<String, String>() : new HashMap<>(props);
        properties.put("spm-cnt", spm);
        tracker().updatePageName(page, pageName);
        tracker().updatePageProperties(page, properties);
    }

    public static void trackEvent(String pageName, String eventName, String spm) {
        trackEvent(pageName, eventName, spm, null);
    }

    public static void trackEvent(String pageName, String eventName, String spm, Map<String, String> props) {
        tracker().send(new UTHitBuilders.UTControlHitBuilder(pageName, eventName).setProperty("spm", spm)
                .setProperty("from", sFrom).setProperties(props).build());
    }

    public static void skipPage(Object page) {
        tracker().skipPage(page);
    }

    public static void pageAppearDonotSkip(Object page) {
        tracker().pageAppear(page);
    }

    public static void pageDisAppear(Object page) {
        tracker().pageDisAppear(page);
    }
}

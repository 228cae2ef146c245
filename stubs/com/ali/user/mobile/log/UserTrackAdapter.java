// Stand-in for the account SDK's tracking adapter (com.ali.user.mobile, not served): events go to
// the UT tracker stand-in.
package com.ali.user.mobile.log;

import com.ut.mini.UTAnalytics;
import com.ut.mini.UTHitBuilders;

import java.util.Map;
import java.util.Properties;

public class UserTrackAdapter {
    public static void sendUT(String eventName) {
        sendUT("Page_Extend", eventName);
    }

    public static void sendUT(String page, String eventName) {
        UTAnalytics.getInstance().getDefaultTracker()
                .send(new UTHitBuilders.UTCustomHitBuilder(eventName).setEventPage(page).build());
    }

    public static void sendUT(String page, String eventName, String arg2, String arg3, Properties properties) {
        UTHitBuilders.UTHitBuilder builder = new UTHitBuilders.UTCustomHitBuilder(eventName).setEventPage(page)
                .setProperty("_field_arg2", arg2).setProperty("_field_arg3", arg3);
        if (properties != null) {
            for (String key : properties.stringPropertyNames()) {
                builder.setProperty(key, properties.getProperty(key));
            }
        }
        UTAnalytics.getInstance().getDefaultTracker().send(builder.build());
    }

    public static void sendControlUT(String page, String control) {
        sendControlUT(page, control, "", null);
    }

    public static void sendControlUT(String page, String control, String spm, Map<String, String> args) {
        UTAnalytics.getInstance().getDefaultTracker()
                .send(new UTHitBuilders.UTControlHitBuilder(page, control).setProperty("spm", spm)
                        .setProperties(args).build());
    }

    public static void UIShown(String page, String action, String spm) {
        UTAnalytics.getInstance().getDefaultTracker()
                .send(new UTHitBuilders.UTCustomHitBuilder(action).setEventPage(page).setProperty("spm", spm).build());
    }

    public static void updatePageName(Object page, String pageName, String spm) {
        UTAnalytics.getInstance().getDefaultTracker().updatePageName(page, pageName);
    }
}

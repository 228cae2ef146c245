/*
 * Sends page views and events from the passport screens to the UTAnalytics default tracker. Three
 * static strings, set through setFrom, setLoginWay and setLoginType, are kept between calls and
 * attached to every control event, while custom events carry only the from value. Each setter
 * should therefore be called before the events it describes, and a value lasts until it is
 * replaced. Most of the click and track methods forward to trackEvent or trackCustomEvent.
 */
package com.youku.usercenter.passport.tracking;

import com.ut.mini.UTAnalytics;
import com.ut.mini.UTHitBuilders;
import com.ut.mini.UTTracker;

import java.util.HashMap;
import java.util.Map;

/**
 * Page and event tracking of the passport screens, through the app's UT tracker; each event names
 * where the login was asked from and the way and type of login chosen.
 */
public class PassportTracker {
    /**
     * These are static, so one value is shared by every screen until the next set call; each is
     * null until set.
     */
    private static String sFrom;
    private static String sLoginWay;
    private static String sLoginType;

    public static void setFrom(String from) {
        sFrom = from;
    }

    public static String getLoginFrom() {
        return sFrom;
    }

    public static void setLoginWay(String loginWay) {
        sLoginWay = loginWay;
    }

    public static void setLoginType(String loginType) {
        sLoginType = loginType;
    }

    /**
     * The tracker is looked up on every call rather than cached, so each method uses whatever
     * default tracker UTAnalytics holds at that moment.
     */
    private static UTTracker tracker() {
        return UTAnalytics.getInstance().getDefaultTracker();
    }

    public static void trackPage(Object page, String pageName, String spm, Map<String, String> props) {
        // Copies the caller's map so that adding spm-cnt never changes it, and a null map becomes
        // an empty one.
        Map<String, String> properties = props == null ? new HashMap<String, String>() : new HashMap<>(props);
        properties.put("spm-cnt", spm);
        // Sets the page's name and properties without reporting it as shown; trackPageAppear adds
        // that step.
        tracker().updatePageName(page, pageName);
        tracker().updatePageProperties(page, properties);
    }

    public static void trackPageAppear(Object page, String pageName, String spm, Map<String, String> props) {
        // Fills in the name and spm-cnt first, then reports the page as appeared.
        trackPage(page, pageName, spm, props);
        tracker().pageAppear(page);
    }

    public static void trackPageView(Object page, String pageName, String spm, Map<String, String> props) {
        trackPageAppear(page, pageName, spm, props);
    }

    public static void trackEvent(String pageName, String eventName, String spm) {
        trackEvent(pageName, eventName, spm, null);
    }

    public static void trackEvent(String pageName, String eventName, String spm, Map<String, String> props) {
        // Builds a control hit carrying spm plus the three stored values. The three-argument
        // overloads pass a null props through here.
        tracker().send(new UTHitBuilders.UTControlHitBuilder(pageName, eventName).setProperty("spm", spm)
                .setProperty("from", sFrom).setProperty("loginway", sLoginWay).setProperty("logintype", sLoginType)
                .setProperties(props).build());
    }

    public static void trackClick(String pageName, String eventName, String spm) {
        trackEvent(pageName, eventName, spm, null);
    }

    public static void trackClick(String pageName, String eventName, String spm, Map<String, String> props) {
        trackEvent(pageName, eventName, spm, props);
    }

    public static void trackClickWithParams(String pageName, String eventName, String spm, Map<String, String> props) {
        trackEvent(pageName, eventName, spm, props);
    }

    public static void trackControl(String pageName, String eventName, String spm) {
        trackEvent(pageName, eventName, spm, null);
    }

    public static void sendClickEvent(String pageName, String eventName, String spm) {
        trackEvent(pageName, eventName, spm, null);
    }

    public static void track(String pageName, String eventName, String spm) {
        trackCustomEvent(pageName, eventName, spm, null);
    }

    public static void trackCustomEvent(String pageName, String eventName, String spm, Map<String, String> props) {
        // Unlike trackEvent, this attaches only from, not loginway or logintype.
        tracker().send(new UTHitBuilders.UTCustomHitBuilder(eventName).setEventPage(pageName).setProperty("spm", spm)
                .setProperty("from", sFrom).setProperties(props).build());
    }

    public static void skipPage(Object page) {
        tracker().skipPage(page);
    }

    /**
     * Reports an appear on the page as it is, without updating its name or properties.
     */
    public static void pageAppearDonotSkip(Object page) {
        tracker().pageAppear(page);
    }

    public static void pageDisAppear(Object page) {
        tracker().pageDisAppear(page);
    }
}

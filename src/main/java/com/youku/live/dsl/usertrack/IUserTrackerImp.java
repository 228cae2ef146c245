/*
 * Singleton adapter from IUserTracker to GarbetoAnalyticsUtil's static calls. Clicks map to
 * track4Click and shows to track4Exposure, each with two nulls inserted between arg1 and the
 * argument map; custom events and the last click params pass through unchanged.
 */
package com.youku.live.dsl.usertrack;

import com.youku.laifeng.laifenginterface.utils.GarbetoAnalyticsUtil;

import java.util.Map;

/**
 * The live DSL's user tracking, sent through the app's analytics (GarbetoAnalyticsUtil).
 */
public class IUserTrackerImp implements IUserTracker {
    /**
     * Built when the class loads, so getInstance never returns null and needs no locking.
     */
    private static final IUserTrackerImp INSTANCE = new IUserTrackerImp();

    public static IUserTrackerImp getInstance() {
        return INSTANCE;
    }

    @Override
    public void setLastClickParams(Map<String, String> params) {
        GarbetoAnalyticsUtil.setLastClickParams(params);
    }

    @Override
    public void track4Click(String pageName, String arg1, Map<String, String> args) {
        GarbetoAnalyticsUtil.track4Click(pageName, arg1, null, null, args);
    }

    @Override
    public void track4Show(String pageName, String arg1, Map<String, String> args) {
        GarbetoAnalyticsUtil.track4Exposure(pageName, arg1, null, null, args);
    }

    @Override
    public void trackCustom(String pageName, int eventId, String arg1, String arg2, String arg3, Map<String, String> args) {
        GarbetoAnalyticsUtil.trackCustom(pageName, eventId, arg1, arg2, arg3, args);
    }
}

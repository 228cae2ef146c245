/*
 * Bundles the settings a player is created with: an Android context, app identity and token, an
 * endpoint URL with its version number, a log level, extra parameters and two feature flags.
 */
package com.garbeto.rtc.player;

import android.content.Context;

/**
 * Fields are package-private with no setters, so code outside com.garbeto.rtc.player can set
 * values only through the constructor.
 */
public class LFRtpPlayerParam {
     Context context;
     String appId;
     String token;
     String alias;
     String lapiUrl;
     String uid;
     int logLevel;
     String extraParam;
     boolean enable_getPlaylist;
    int lapiVersion;
    boolean mIsOnlyForegroundPlay = false;

    /**
     * Stores each argument as given, with no null, range or format checks, so any validation has
     * to happen before construction.
     */
    public LFRtpPlayerParam(Context context, String appId, String token, String alias, String lapiUrl, String uid, int logLevel, String extraParam, boolean enable_getPlaylist, int lapiVersion, boolean mIsOnlyForegroundPlay) {
        this.context = context;
        this.appId = appId;
        this.token = token;
        this.alias = alias;
        this.lapiUrl = lapiUrl;
        this.uid = uid;
        this.logLevel = logLevel;
        this.extraParam = extraParam;
        this.enable_getPlaylist = enable_getPlaylist;
        this.lapiVersion = lapiVersion;
        // The constructor always assigns this field, so the false initializer never survives into
        // a built instance.
        this.mIsOnlyForegroundPlay = mIsOnlyForegroundPlay;
    }
}

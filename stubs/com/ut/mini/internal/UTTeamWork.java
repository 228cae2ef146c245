// Stand-in for the UT user-tracking analytics SDK (com.ut.mini, not served): debug upload and automatic
// exposure tracking, neither of which exists without the SDK's server.
package com.ut.mini.internal;

import android.app.Activity;

import java.util.Map;

public class UTTeamWork {
    private static final UTTeamWork INSTANCE = new UTTeamWork();

    public static UTTeamWork getInstance() {
        return INSTANCE;
    }

    public void turnOnRealTimeDebug(Map<String, String> params) {
    }

    public boolean startExpoTrack(Activity activity) {
        return false;
    }
}

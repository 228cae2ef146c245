// Stand-in for the UT user-tracking analytics SDK (com.ut.mini, not served): the entry point. Nothing is
// uploaded; the tracker only keeps the properties the app sets.
package com.ut.mini;

import android.app.Application;

public class UTAnalytics {
    private static final UTAnalytics INSTANCE = new UTAnalytics();

    private final UTTracker defaultTracker = new UTTracker();
    private IUTApplication utApplication;
    private boolean autoPageTrack = true;
    private String userNick;
    private String userId;

    public static UTAnalytics getInstance() {
        return INSTANCE;
    }

    public UTTracker getDefaultTracker() {
        return defaultTracker;
    }

    public void setAppApplicationInstance(Application application, IUTApplication utApplication) {
        this.utApplication = utApplication;
    }

    public void turnOffAutoPageTrack() {
        autoPageTrack = false;
    }

    public void userRegister(String userNick) {
        this.userNick = userNick;
    }

    public void updateUserAccount(String userNick, String userId) {
        this.userNick = userNick;
        this.userId = userId;
    }

    public void updateUserAccount(String userNick, String userId, String openId) {
        updateUserAccount(userNick, userId);
    }
}

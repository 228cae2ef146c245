// Stand-in for the UT user-tracking analytics SDK (com.ut.mini, not served): the page tracking
// helper; the current page is the one that appeared last on the default tracker.
package com.ut.mini;

public class UTPageHitHelper {
    private static final UTPageHitHelper INSTANCE = new UTPageHitHelper();

    public static UTPageHitHelper getInstance() {
        return INSTANCE;
    }

    public String getCurrentPageName() {
        return UTAnalytics.getInstance().getDefaultTracker().getCurrentPageName();
    }
}

package com.youku.laifeng.nodekits.manager;

/**
 * Start of the home screen: the page shown first after launch starts its tracking once it becomes
 * visible.
 */
public class StartupManager {

    private static final StartupManager INSTANCE = new StartupManager();

    public static StartupManager getInstance() {
        return INSTANCE;
    }

    public void init() {
        GuideManager.getInstance().setNeedCheckTracker(true);
    }
}

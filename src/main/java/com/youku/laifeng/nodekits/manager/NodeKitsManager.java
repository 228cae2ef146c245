package com.youku.laifeng.nodekits.manager;

/**
 * The node kits of the home screen as one; released when the home screen is left for good.
 */
public class NodeKitsManager {

    private static final NodeKitsManager INSTANCE = new NodeKitsManager();

    public static NodeKitsManager getInstance() {
        return INSTANCE;
    }

    /** The one-shot tracking after launch is not pending any more. */
    public void release() {
        GuideManager.getInstance().setNeedCheckTracker(false);
    }
}

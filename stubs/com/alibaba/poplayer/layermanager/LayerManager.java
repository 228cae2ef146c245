// Stand-in for the PopLayer pop-up layer SDK (com.alibaba.poplayer, not served): orders the layers on screen; rereads its config from the app's adapter.
package com.alibaba.poplayer.layermanager;

public class LayerManager {
    public static boolean sAllowPopOnParentActivity = false;

    private static final LayerManager INSTANCE = new LayerManager();

    public static LayerManager instance() {
        return INSTANCE;
    }

    public void updateConfig() {
    }
}

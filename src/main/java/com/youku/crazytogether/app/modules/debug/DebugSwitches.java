package com.youku.crazytogether.app.modules.debug;

import com.youku.laifeng.baselib.support.storage.AppStateHolder;

/**
 * Switches of the debug screen that are kept across runs.
 */
public class DebugSwitches {

    private static final String KEY_OPEN_RIBUT = "debug_open_ribut";

    public static boolean isOpenRibut() {
        return AppStateHolder.getInstance().getBoolean(KEY_OPEN_RIBUT, false);
    }

    public static void setOpenRibut(boolean open) {
        AppStateHolder.getInstance().putBoolean(KEY_OPEN_RIBUT, open);
    }
}

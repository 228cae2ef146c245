package com.youku.live.dago.widgetlib.util;

import com.youku.live.dsl.Dsl;
import com.youku.live.dsl.config.IRemoteConfig;

/** Switches of the widget library read from the remote config. */
public class OrangeUtil {

    private static final String GROUP = "dago_widget_config";

    /** Whether combos are sent the new way; on unless the config turns it off. */
    public static boolean isOpenNewCombSend() {
        IRemoteConfig config = Dsl.getService(IRemoteConfig.class);
        return config == null || config.getBoolean(GROUP, "openNewCombSend", true);
    }
}

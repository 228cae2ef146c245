package com.youku.live.dago.widgetlib.util;

import com.youku.live.dsl.Dsl;
import com.youku.live.dsl.config.IRemoteConfig;

/** Whether views of the widget library may be inflated off the main thread; off unless the config turns it on. */
public class AsyncInflaterUtils {

    private static final String GROUP = "dago_widget_config";

    public static boolean supportAsyncInflater() {
        IRemoteConfig config = Dsl.getService(IRemoteConfig.class);
        return config != null && config.getBoolean(GROUP, "supportAsyncInflater", false);
    }
}

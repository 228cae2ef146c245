package com.youku.live.dago.widgetlib.ailproom.manager;

import com.youku.live.dsl.Dsl;
import com.youku.live.dsl.config.IRemoteConfig;

import java.util.HashMap;
import java.util.Map;

/**
 * The resources that chat lines refer to by key, such as the yell pictures, held once for the
 * process; and whether animated pictures are turned off by the remote config.
 */
public class ChatResourceManager {

    private static ChatResourceManager sInstance;

    private final Map<String, BaseInfoBean> mYellSources = new HashMap<>();

    public static synchronized ChatResourceManager getInstance() {
        if (sInstance == null) {
            sInstance = new ChatResourceManager();
        }
        return sInstance;
    }

    public BaseInfoBean getYellSource(String key) {
        return mYellSources.get(key);
    }

    /** True when the remote config turns animated chat pictures off. */
    public boolean isOrangeDowngradeGif() {
        IRemoteConfig config = Dsl.getService(IRemoteConfig.class);
        return config != null && config.getBoolean("dago_chat_config", "downgradeGif", false);
    }
}

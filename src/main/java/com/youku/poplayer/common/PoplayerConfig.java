package com.youku.poplayer.common;

import com.youku.poplayer.util.PopCacheStore;

/**
 * The pop-up layers' debug settings: whether layer configs come from the server (or from the
 * local copy), and the config root path. Both are stored and read back at the next start.
 */
public class PoplayerConfig {

    public static final String configKey = "poplayer_use_server_data";

    public static boolean useServerData = PopCacheStore.getBoolean(configKey, true);

    public static String rootPath = PopCacheStore.getString("poplayer_root_patch_cache_key");
}

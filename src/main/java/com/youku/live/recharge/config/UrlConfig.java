package com.youku.live.recharge.config;

import com.youku.live.dsl.Dsl;
import com.youku.live.dsl.config.IRemoteConfig;

/** Addresses of the recharge panel read from the remote config; empty when not configured. */
public class UrlConfig {

    private static final String GROUP = "dago_recharge_config";

    public static String getFirstRechargeIconUrl() {
        return get("firstRechargeIconUrl");
    }

    public static String getFirstRechargeLinkUrl() {
        return get("firstRechargeLinkUrl");
    }

    private static String get(String key) {
        IRemoteConfig config = Dsl.getService(IRemoteConfig.class);
        return config == null ? "" : config.getString(GROUP, key, "");
    }
}

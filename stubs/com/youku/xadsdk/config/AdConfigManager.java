// Stand-in for the ad SDK's configuration (com.youku.xadsdk, in no file): the ad service that sends it is not here,
// so there is no scene configuration, no navigation protection, no minimum click interval and no allowed scheme.
package com.youku.xadsdk.config;

import java.util.Collections;
import java.util.List;

public class AdConfigManager {
    private static final AdConfigManager INSTANCE = new AdConfigManager();

    public static AdConfigManager getInstance() {
        return INSTANCE;
    }

    public boolean isNavProtectionEnabled() {
        return false;
    }

    public long getClickValidInterval() {
        return 0;
    }

    public AdSceneConfig getSceneConfig(String adType) {
        return null;
    }

    public List<String> getClickSchemeWhiteList() {
        return Collections.emptyList();
    }

    public List<String> getAutoSchemeWhiteList() {
        return Collections.emptyList();
    }
}

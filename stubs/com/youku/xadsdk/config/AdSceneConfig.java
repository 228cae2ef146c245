// Stand-in for the ad SDK's per-scene configuration (com.youku.xadsdk, in no file; see AdConfigManager, which has
// none).
package com.youku.xadsdk.config;

public class AdSceneConfig {

    public boolean isClickNavEnabled() {
        return false;
    }

    public boolean isAutoNavEnabled() {
        return false;
    }
}

package com.youku.poplayer.util;

import com.taobao.orange.OrangeConfig;

/**
 * The pop-up layers' remote switches.
 */
public class ConfigSwitches {

    /**
     * True when the layer configs are fetched from both config platforms (switched by remote
     * config; off by default).
     */
    public static boolean isDualPlatformEnabled() {
        return "true".equals(OrangeConfig.getInstance().getConfig("yk_poplayer_switch", "dual_platform", "false"));
    }
}

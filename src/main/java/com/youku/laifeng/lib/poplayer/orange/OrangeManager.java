package com.youku.laifeng.lib.poplayer.orange;

import com.taobao.orange.OrangeConfig;

/**
 * The remote switches of the pop layers: whether configs pushed by orange are taken, and whether
 * configs are fetched over https. A switch is on unless its value is set to something other than
 * "1".
 */
public class OrangeManager {

    private static final String NAMESPACE = "garbeto_live_config";
    private static final String KEY_ORANGE_SWITCH = "poplayer_orange_switch";
    private static final String KEY_HTTPS_SWITCH = "poplayer_https_switch";

    public static boolean isOrangeSwitchOpen() {
        return isOpen(KEY_ORANGE_SWITCH);
    }

    public static boolean isHttpsSwitchOpen() {
        return isOpen(KEY_HTTPS_SWITCH);
    }

    private static boolean isOpen(String key) {
        return "1".equals(OrangeConfig.getInstance().getConfig(NAMESPACE, key, "1"));
    }
}

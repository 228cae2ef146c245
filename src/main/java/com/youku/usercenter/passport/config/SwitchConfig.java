package com.youku.usercenter.passport.config;

import com.taobao.orange.OrangeConfig;

/**
 * The passport's remote switches (mostly roll-backs of newer login paths), read from the remote
 * configuration; a switch that is not set is off.
 */
public class SwitchConfig {
    private static final String NAMESPACE = "passport_switch";

    public static boolean isSwitchOn(String key) {
        return eq(key, "true");
    }

    public static boolean isEnabled(String key) {
        return isSwitchOn(key);
    }

    public static boolean eq(String key, String value) {
        String current = OrangeConfig.getInstance().getConfig(NAMESPACE, key, null);
        return current != null && current.equals(value);
    }
}

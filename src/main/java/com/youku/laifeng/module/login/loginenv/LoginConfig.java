package com.youku.laifeng.module.login.loginenv;

import com.taobao.orange.OrangeConfig;

/**
 * Remote switches of the login screens, in the login config namespace.
 */
public class LoginConfig {

    private static final String NAMESPACE = "android_garbeto_login";

    public static int getInt(String key, int defaultValue) {
        String value = OrangeConfig.getInstance().getConfig(NAMESPACE, key, String.valueOf(defaultValue));
        try {
            return Integer.parseInt(value);
        } catch (NumberFormatException e) {
            return defaultValue;
        }
    }

    /** Whether the Weibo sign-in entry is shown; shown unless switched off. */
    public static boolean isWeiboLoginEnabled() {
        return getInt("weiboLoginEnabled", 1) == 1;
    }
}

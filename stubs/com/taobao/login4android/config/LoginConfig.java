// Stand-in for the login SDK's remote switches (com.taobao.login4android, not served): values of the
// login namespace of the remote configuration stand-in, the given default when it holds none.
package com.taobao.login4android.config;

import com.taobao.orange.OrangeConfig;

public class LoginConfig {
    private static final String NAMESPACE = "login4android";

    public static int getInt(String key, int defaultValue) {
        String value = OrangeConfig.getInstance().getConfig(NAMESPACE, key, null);
        if (value == null) {
            return defaultValue;
        }
        try {
            return Integer.parseInt(value.trim());
        } catch (NumberFormatException e) {
            return defaultValue;
        }
    }
}

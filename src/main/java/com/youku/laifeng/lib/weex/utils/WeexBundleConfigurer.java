package com.youku.laifeng.lib.weex.utils;

import java.util.Map;

/**
 * The render options every weex page gets besides its bundleUrl.
 */
public class WeexBundleConfigurer {

    public static void addCommonOptions(Map<String, Object> options) {
        WeexNetworkEnvHelper.setNetworkEnv(options);
    }

    public static void fillOptions(Map<String, Object> options) {
        addCommonOptions(options);
    }
}

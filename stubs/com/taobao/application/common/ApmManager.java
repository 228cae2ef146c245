// Stand-in for the APM SDK (com.taobao.application.common, not served). Its values (device score and
// the like) are measured by the SDK's monitors, which are not here, so every key reads as its default.
package com.taobao.application.common;

import java.util.concurrent.ConcurrentHashMap;

public class ApmManager {
    private static final ConcurrentHashMap<String, Integer> values = new ConcurrentHashMap<>();

    private static final IAppPreferences PREFERENCES = new IAppPreferences() {
        @Override
        public int getInt(String key, int defaultValue) {
            Integer value = key == null ? null : values.get(key);
            return value == null ? defaultValue : value;
        }
    };

    public static IAppPreferences getAppPreferences() {
        return PREFERENCES;
    }
}

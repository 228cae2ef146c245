// Stand-in for the analytics SDK's map helper (com.alibaba.analytics, not served; called under this
// name): Properties as a map of strings.
package com.alibaba.analytics.a;

import java.util.HashMap;
import java.util.Map;
import java.util.Properties;

public class n {
    public static Map<String, String> a(Properties properties) {
        Map<String, String> map = new HashMap<>();
        if (properties != null) {
            for (String key : properties.stringPropertyNames()) {
                map.put(key, properties.getProperty(key));
            }
        }
        return map;
    }
}

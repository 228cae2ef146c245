// Stand-in for the WindVane hybrid web SDK (android.taobao.windvane, not served): the registry of JS bridge
// plugins by name.
package android.taobao.windvane.jsbridge;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class WVPluginManager {
    private static final Map<String, Class<?>> plugins = new ConcurrentHashMap<>();

    public static void registerPlugin(String name, Class<?> pluginClass, boolean isAlias) {
        if (name != null && pluginClass != null) {
            plugins.put(name, pluginClass);
        }
    }

    // sign-in client: a plugin under its own name (not an alias).
    public static void registerPlugin(String name, Class<?> pluginClass) {
        registerPlugin(name, pluginClass, false);
    }
}

// Stand-in for the Kaleidoscope render-plugin framework (com.alibaba.kaleidoscope, not served): the plugins known for each component type of a config file. Plugins are described by the
// framework's config files, which are not here, so no type has one.
package com.alibaba.kaleidoscope.plugin;

import com.alibaba.kaleidoscope.render.plugin.Plugin;

import java.util.HashMap;
import java.util.Map;

public class PluginRegistry {
    private static final PluginRegistry INSTANCE = new PluginRegistry();

    private final Map<String, Class<? extends Plugin>> plugins = new HashMap<>();

    public static PluginRegistry getInstance() {
        return INSTANCE;
    }

    public synchronized boolean hasPlugin(String configFile, String type) {
        return plugins.containsKey(configFile + "#" + type);
    }

    public synchronized Entry getPluginConfig(String configFile, String type) {
        Class<? extends Plugin> pluginClass = plugins.get(configFile + "#" + type);
        return pluginClass == null ? null : new Entry(pluginClass);
    }

    public static class Entry {
        private final Class<? extends Plugin> pluginClass;

        Entry(Class<? extends Plugin> pluginClass) {
            this.pluginClass = pluginClass;
        }

        // A new plugin of the registered class, or null when it cannot be made.
        public Plugin getPlugin() {
            try {
                return pluginClass.newInstance();
            } catch (Exception e) {
                return null;
            }
        }
    }
}

// Stand-in for the Orange remote-config SDK (com.taobao.orange, not served). Namespaces are pushed by the
// vendor's config server, which is not here, so no namespace ever holds values: every key reads as its
// default and no listener is called.
package com.taobao.orange;

import android.content.Context;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

public class OrangeConfig {
    private static final OrangeConfig INSTANCE = new OrangeConfig();

    private final Map<String, Map<String, String>> configs = new HashMap<>();
    private final Map<String, OrangeConfigListenerV1> listeners = new HashMap<>();
    private final Map<String, OConfigListener> configListeners = new HashMap<>();
    private OConfig config;

    public static OrangeConfig getInstance() {
        return INSTANCE;
    }

    public synchronized void init(Context context, OConfig config) {
        this.config = config;
    }

    public synchronized String getConfig(String namespace, String key, String defaultValue) {
        Map<String, String> values = configs.get(namespace);
        String value = values == null ? null : values.get(key);
        return value == null ? defaultValue : value;
    }

    public synchronized Map<String, String> getConfigs(String namespace) {
        Map<String, String> values = configs.get(namespace);
        return values == null ? null : new HashMap<>(values);
    }

    public synchronized void registerListener(String[] namespaces, OrangeConfigListenerV1 listener) {
        if (namespaces == null) {
            return;
        }
        for (String namespace : namespaces) {
            listeners.put(namespace, listener);
        }
    }

    public synchronized void registerListener(String[] namespaces, OConfigListener listener, boolean append) {
        if (namespaces == null) {
            return;
        }
        for (String namespace : namespaces) {
            configListeners.put(namespace, listener);
        }
    }

    public synchronized void unregisterListener(String[] namespaces) {
        if (namespaces == null) {
            return;
        }
        for (String namespace : namespaces) {
            listeners.remove(namespace);
        }
    }

    // Every namespace with its values, for the developer tool.
    public synchronized JSONObject getAllConfigs() {
        JSONObject all = new JSONObject();
        for (Map.Entry<String, Map<String, String>> entry : configs.entrySet()) {
            try {
                all.put(entry.getKey(), new JSONObject(entry.getValue()));
            } catch (Exception e) {
                // a namespace JSON cannot take is left out
            }
        }
        return all;
    }

    public void enterForeground() {
    }
}

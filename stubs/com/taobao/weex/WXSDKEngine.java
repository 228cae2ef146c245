// Stand-in for the Weex renderer (com.taobao.weex, not served): the registry of native components and modules that pages may use, by name.
package com.taobao.weex;

import com.taobao.weex.common.WXException;
import com.taobao.weex.common.WXModule;
import com.taobao.weex.ui.component.WXComponent;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class WXSDKEngine {
    /**
     * These two maps are all that registration does here; Weex also tells its JavaScript framework
     * of each registered component and module.
     */
    private static final Map<String, Class<?>> components = new ConcurrentHashMap<>();
    private static final Map<String, Class<?>> modules = new ConcurrentHashMap<>();

    public static boolean registerComponent(String type, Class<? extends WXComponent> clazz) throws WXException {
        if (type == null || clazz == null) {
            throw new WXException("component type or class is null");
        }
        components.put(type, clazz);
        return true;
    }

    static Class<?> getComponent(String type) {
        return type == null ? null : components.get(type);
    }

    static Class<?> getModule(String name) {
        return name == null ? null : modules.get(name);
    }

    public static boolean registerModule(String moduleName, Class<? extends WXModule> moduleClass) throws WXException {
        if (moduleName == null || moduleClass == null) {
            throw new WXException("module name or class is null");
        }
        modules.put(moduleName, moduleClass);
        return true;
    }
}

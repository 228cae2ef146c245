// Stand-in for the Weex renderer (com.taobao.weex, not served): the registry of native components and
// modules by the names pages use. Without the script engine nothing instantiates them; the registry keeps
// the classes so that the names can be looked up.
package com.taobao.weex;

import com.taobao.weex.common.WXException;
import com.taobao.weex.common.WXModule;
import com.taobao.weex.ui.component.WXComponent;

import java.util.HashMap;
import java.util.Map;

public class WXSDKEngine {
    private static final Map<String, Class<?>> sComponents = new HashMap<>();
    private static final Map<String, Class<?>> sModules = new HashMap<>();

    public static boolean registerComponent(String type, Class<? extends WXComponent> clazz) throws WXException {
        if (type == null || clazz == null) {
            throw new WXException("component type and class are required");
        }
        sComponents.put(type, clazz);
        return true;
    }

    public static boolean registerModule(String moduleName, Class<? extends WXModule> moduleClass) throws WXException {
        if (moduleName == null || moduleClass == null) {
            throw new WXException("module name and class are required");
        }
        sModules.put(moduleName, moduleClass);
        return true;
    }

    public static Class<?> getComponentClass(String type) {
        return sComponents.get(type);
    }

    public static Class<?> getModuleClass(String moduleName) {
        return sModules.get(moduleName);
    }
}

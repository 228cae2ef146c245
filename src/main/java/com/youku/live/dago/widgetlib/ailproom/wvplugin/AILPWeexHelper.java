/*
 * Finds the Weex module object registered under a name for one instance, reading the module
 * manager's per-instance map and returning null on null arguments or any lookup failure.
 */
package com.youku.live.dago.widgetlib.ailproom.wvplugin;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.weex.WXSDKInstance;
import com.taobao.weex.bridge.WXModuleManager;
import com.taobao.weex.common.WXModule;

import java.lang.reflect.Field;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class AILPWeexHelper {
    /**
     * Patch hook: when set and supporting a method id, the call is forwarded to it instead of
     * running the method body.
     */
    private static transient IpChange $ipChange;

    /**
     * Looks up a module registered for the given Weex instance by reading
     * WXModuleManager's private instance-module map via reflection.
     */
    public static WXModule findModuleByInstanceId(WXSDKInstance instance, String moduleName) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "35303")) {
            return (WXModule) change.ipc$dispatch("35303", new Object[] {instance, moduleName});
        }

        if (instance == null || moduleName == null) {
            return null;
        }

        try {
            Field field = WXModuleManager.class.getDeclaredField("sInstanceModuleMap");
            field.setAccessible(true);
            // The field is static, so the map passed to get is ignored and the shared outer map,
            // keyed by instance id, is read.
            Map<String, Map<String, Object>> sInstanceModuleMap = (Map<String, Map<String, Object>>) field.get(new ConcurrentHashMap());
            Map<String, Object> sModuleNameMap = sInstanceModuleMap.get(instance.getInstanceId());
            // An instance with no entry yields a null inner map; the resulting
            // NullPointerException, like a failed cast, is caught below and gives null.
            return (WXModule) sModuleNameMap.get(moduleName);
        } catch (Exception ex) {
            // lookup failed or no modules for this instance
            return null;
        }
    }
}

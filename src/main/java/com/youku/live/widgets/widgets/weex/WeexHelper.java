/*
 * Static helpers that check whether a Weex module or component runs in a WeexInstance, and if so
 * return that instance's engine.
 */
package com.youku.live.widgets.widgets.weex;

import com.taobao.weex.WXSDKInstance;
import com.taobao.weex.common.WXModule;
import com.taobao.weex.ui.component.WXComponent;
import com.youku.live.widgets.protocol.IEngineInstance;

public class WeexHelper {

    /**
     * 是否是 WidgetContainer
     */
    public static boolean isWidgetContainer(WXModule module) {
        // A null module is treated as not a container, matching the null handling of the lookups
        // below.
        if (module == null) {
            return false;
        }
        // instanceof is false for a null mWXSDKInstance, so a module without an instance also
        // returns false.
        if (module.mWXSDKInstance instanceof WeexInstance) {
            return true;
        }
        return false;
    }

    /**
     * 根据 module 获取底层的 WidgetEngineInstance
     */
    public static IEngineInstance getWidgetEngineInstance(WXModule module) {
        if (module == null) {
            return null;
        }
        WXSDKInstance instance = module.mWXSDKInstance;
        // Any other instance type, null included, yields null, so callers must null-check the
        // result.
        if (instance instanceof WeexInstance) {
            return ((WeexInstance)instance).getEngineInstance();
        }
        return null;
    }

    /**
     * 根据 component 获取底层的 WidgetEngineInstance
     */
    public static IEngineInstance getWidgetEngineInstance(WXComponent component) {
        if (component == null) {
            return null;
        }
        // Components reach their SDK instance through getInstance rather than the field modules
        // use.
        WXSDKInstance instance = component.getInstance();
        if (instance instanceof WeexInstance) {
            return ((WeexInstance)instance).getEngineInstance();
        }
        return null;
    }
}

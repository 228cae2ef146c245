// Stand-in for the Weex renderer (com.taobao.weex, not served): tells the modules of a page about activity events; there are no live pages without the engine.
package com.taobao.weex.bridge;

public class WXModuleManager {
    public static void onActivityCreate(String instanceId) {
    }
}

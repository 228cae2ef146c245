// Stand-in for the Weex renderer (com.taobao.weex, not served): base of native modules that pages call;
// the instance is the page the module serves.
package com.taobao.weex.common;

import com.taobao.weex.WXSDKInstance;

public class WXModule {
    public WXSDKInstance mWXSDKInstance;

    // Asked by the page's instance when the back key is pressed; true when the module handled it.
    public boolean onActivityBack() {
        return false;
    }
}

// Stand-in for the Weex renderer (com.taobao.weex, not served): the state of the Weex runtime. Its JavaScript
// framework runs in a native engine that is not here, so it is never initialised.
package com.taobao.weex;

public class WXEnvironment {
    public static boolean JsFrameworkInit = false;
}

// Stand-in for the Weex renderer (com.taobao.weex, not served): how a page is put on screen.
package com.taobao.weex.common;

public enum WXRenderStrategy {
    APPEND_ASYNC,
    APPEND_ONCE
}

// Stand-in for the Weex renderer (com.taobao.weex, not served): a callback into the page's JavaScript.
package com.taobao.weex.bridge;

public interface JSCallback {
    void invoke(Object data);

    void invokeAndKeepAlive(Object data);
}

// Stand-in for the Weex renderer (com.taobao.weex, not served): a module that frees its resources when its page goes away.
package com.taobao.weex.common;

public interface Destroyable {
    void destroy();
}

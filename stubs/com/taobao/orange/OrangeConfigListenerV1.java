// Stand-in for the Orange remote-config SDK (com.taobao.orange, not served): told when a namespace changes.
package com.taobao.orange;

public interface OrangeConfigListenerV1 {
    void onConfigUpdate(String namespace, boolean fromCache);
}

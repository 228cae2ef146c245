// Stand-in for the Orange remote-config SDK (com.taobao.orange, not served): a listener told of a
// namespace's new values. The config server is not here, so no update comes.
package com.taobao.orange;

import java.util.Map;

public interface OConfigListener {
    void onConfigUpdate(String namespace, Map<String, String> args);
}

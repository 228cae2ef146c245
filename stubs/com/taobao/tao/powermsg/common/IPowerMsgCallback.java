// Stand-in for the PowerMsg SDK's service API (com.taobao.tao.powermsg.common, not served): the answer to a subscribe,
// send, count or request call.
package com.taobao.tao.powermsg.common;

import java.util.Map;

public interface IPowerMsgCallback {
    void onResult(int statusCode, Map<String, Object> data, Object... context);
}

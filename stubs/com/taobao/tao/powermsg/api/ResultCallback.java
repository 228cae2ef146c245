// Stand-in for the PowerMsg SDK's client API (com.taobao.tao.powermsg.api, not served): the answer to a
// subscribe, send, count or request call.
package com.taobao.tao.powermsg.api;

import java.util.Map;

public interface ResultCallback {
    void onResult(int stateCode, Map<String, Object> params, Object... values);
}

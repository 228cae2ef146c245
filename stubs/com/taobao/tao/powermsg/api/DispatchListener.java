// Stand-in for the PowerMsg SDK's client API (com.taobao.tao.powermsg.api, not served): receives the messages
// pushed on a subscribed topic, and errors.
package com.taobao.tao.powermsg.api;

public interface DispatchListener {
    void onDispatch(PowerMessage msg);

    void onError(int code, Object data);
}

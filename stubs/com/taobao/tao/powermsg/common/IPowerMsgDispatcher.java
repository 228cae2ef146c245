// Stand-in for the PowerMsg SDK's service API (com.taobao.tao.powermsg.common, not served): receives the messages pushed
// for a biz code, and errors.
package com.taobao.tao.powermsg.common;

public interface IPowerMsgDispatcher {
    void onDispatch(PowerMessage msg);

    void onError(int errorCode, Object extra);
}

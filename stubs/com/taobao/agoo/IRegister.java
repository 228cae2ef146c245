// Stand-in for the Agoo push SDK (com.taobao.agoo, not served): the outcome of registering the device.
package com.taobao.agoo;

public interface IRegister {
    void onSuccess(String deviceToken);

    void onFailure(String errorCode, String errorMsg);
}

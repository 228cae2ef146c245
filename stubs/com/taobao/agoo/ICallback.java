// Stand-in for the Agoo push SDK (com.taobao.agoo, not served): the outcome of an alias or message call.
package com.taobao.agoo;

public interface ICallback {
    void onSuccess();

    void onFailure(String errorCode, String errorMsg);
}

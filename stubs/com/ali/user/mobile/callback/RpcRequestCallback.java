// Stand-in for the account SDK's server request callback (com.ali.user.mobile, not served).
package com.ali.user.mobile.callback;

import com.ali.user.mobile.rpc.RpcResponse;

public interface RpcRequestCallback {
    void onSuccess(RpcResponse response);

    void onSystemError(RpcResponse response);

    void onError(RpcResponse response);
}

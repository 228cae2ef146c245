// Stand-in for the account SDK's account-centre page service (com.ali.user.mobile, not served).
// The page addresses come from the account server, which is not here: every request ends in an
// error answer.
package com.ali.user.mobile.url.service.impl;

import com.ali.user.mobile.callback.RpcRequestCallback;
import com.ali.user.mobile.rpc.RpcResponse;
import com.ali.user.mobile.url.model.AccountCenterParam;

public class UrlFetchServiceImpl {
    public static final int CODE_NO_SERVICE = -1;

    private static final UrlFetchServiceImpl INSTANCE = new UrlFetchServiceImpl();

    public static UrlFetchServiceImpl getInstance() {
        return INSTANCE;
    }

    public void navBySceneRemote(AccountCenterParam param, RpcRequestCallback callback) {
        RpcResponse response = new RpcResponse();
        response.code = CODE_NO_SERVICE;
        response.message = "account service unavailable";
        callback.onError(response);
    }
}

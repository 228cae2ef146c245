// Stand-in for the account SDK's scan service (com.ali.user.mobile, not served): a scanned login
// code is checked, confirmed or cancelled on the account server, which is not here. Every request
// ends in an error answer.
package com.ali.user.mobile.scan.impl;

import com.ali.user.mobile.callback.RpcRequestCallback;
import com.ali.user.mobile.scan.model.CommonScanParam;
import com.ali.user.mobile.scan.model.CommonScanResponse;

public class ScanServiceImpl {
    public static final int CODE_NO_SERVICE = -1;

    private static final ScanServiceImpl INSTANCE = new ScanServiceImpl();

    public static ScanServiceImpl getInstance() {
        return INSTANCE;
    }

    public void commonScanWithRemoteBiz(CommonScanParam param, RpcRequestCallback callback) {
        unavailable(callback);
    }

    public void commonConfirmWithRemoteBiz(CommonScanParam param, RpcRequestCallback callback) {
        unavailable(callback);
    }

    public void commonCancelWithRemoteBiz(CommonScanParam param, RpcRequestCallback callback) {
        unavailable(callback);
    }

    private void unavailable(RpcRequestCallback callback) {
        CommonScanResponse response = new CommonScanResponse();
        response.code = CODE_NO_SERVICE;
        callback.onError(response);
    }
}

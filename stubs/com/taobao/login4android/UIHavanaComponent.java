// Stand-in for the login SDK's server requests of its pages (com.taobao.login4android, not
// served). The login server is not here: a QR code request ends in an error answer.
package com.taobao.login4android;

import com.ali.user.mobile.callback.RpcRequestCallback;
import com.ali.user.mobile.rpc.RpcResponse;
import com.taobao.login4android.qrcode.data.QrCodeParam2;

public class UIHavanaComponent {
    public static final int CODE_NO_SERVICE = -1;

    public static void genQrCode(QrCodeParam2 param, RpcRequestCallback callback) {
        RpcResponse response = new RpcResponse();
        response.code = CODE_NO_SERVICE;
        response.message = "login service unavailable";
        callback.onError(response);
    }
}

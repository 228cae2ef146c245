// Stand-in for the login SDK's QR code answer (com.taobao.login4android, not served).
package com.taobao.login4android.qrcode.data;

import com.ali.user.mobile.rpc.RpcResponse;

public class GenQrResponse extends RpcResponse {
    public ReturnValue returnValue;

    public static class ReturnValue {
        public String token;
        public String qrCodeUrl;
        public String qrCodeImgUrl;
        public long pollMilliseconds;
    }
}

// Stand-in for the login SDK's QR login answer (com.taobao.login4android, not served): a code, its
// message, and what the app is asked to do next (H5: open the address).
package com.taobao.login4android.qrcode.result;

public class LoginResult {
    private int resultCode;
    private String resultMsg;
    private String actionType;
    private String url;

    public int getResultCode() {
        return resultCode;
    }

    public String getResultMsg() {
        return resultMsg;
    }

    public String getActionType() {
        return actionType;
    }

    public String getUrl() {
        return url;
    }
}

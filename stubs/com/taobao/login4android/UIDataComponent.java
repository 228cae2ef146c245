// Stand-in for the login SDK's QR login poller (com.taobao.login4android, not served): it would ask
// the login server every cycle whether the code was scanned; the server is not here, so a poll
// never answers.
package com.taobao.login4android;

import com.taobao.login4android.qrcode.callback.ICallback;
import com.taobao.login4android.qrcode.result.LoginResult;

public class UIDataComponent {
    private static final UIDataComponent INSTANCE = new UIDataComponent();

    public static UIDataComponent getInstance() {
        return INSTANCE;
    }

    public void qrLogin(String qrCode, long cycleMillis, ICallback<LoginResult> callback) {
    }

    public void stopQrLogin() {
    }
}

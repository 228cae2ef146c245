// Stand-in for the QQ connect SDK's entry (com.tencent.tauth.Tencent): there is no QQ app or sign-in service here, so a
// login ends in the listener's error.
package com.tencent.tauth;

import android.app.Activity;
import android.content.Context;

public class Tencent {

    public static Tencent createInstance(String appId, Context context) {
        return new Tencent();
    }

    public int login(Activity activity, String scope, IUiListener listener) {
        listener.onError(new UiError());
        return -1;
    }

    public void logout(Context context) {
    }
}

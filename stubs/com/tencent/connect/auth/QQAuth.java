// Stand-in for the QQ connect SDK's session (com.tencent.connect.auth.QQAuth): there is no QQ sign-in service here,
// so no session is ever valid.
package com.tencent.connect.auth;

import android.content.Context;

public class QQAuth {

    public static QQAuth createInstance(String appId, Context context) {
        return new QQAuth();
    }

    public boolean isSessionValid() {
        return false;
    }

    public void logout(Context context) {
    }
}

// Stand-in for the login SDK's entry (com.taobao.login4android, not served). The SDK's own login
// screens and its sign-in service are not here: a login it is asked to open ends without a login.
package com.taobao.login4android.login;

import android.os.Bundle;

public class LoginEntry {
    private static final LoginEntry INSTANCE = new LoginEntry();

    public static LoginEntry getInstance() {
        return INSTANCE;
    }

    public void login(boolean showUI, boolean needCallback, Bundle bundle) {
    }

    public void launch(boolean showUI, boolean needCallback, Bundle bundle) {
        login(showUI, needCallback, bundle);
    }
}

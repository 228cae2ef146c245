// Stand-in for the login SDK's API (com.taobao.login4android, not served). Its registration screens
// are not here: a registration asked for ends without an account.
package com.taobao.login4android;

import com.ali.user.mobile.model.RegistParam;

public class LoginApi {
    public static int getLoginSite() {
        return a_2.getLoginSite();
    }

    public static void applyRegistParam(RegistParam param) {
        a_2.a(param);
    }
}

// Stand-in for the login SDK's registration entry (com.taobao.login4android, not served; called under
// this name). The SDK's registration screens are not here: a registration asked for ends without
// an account.
package com.taobao.login4android;

import com.ali.user.mobile.app.dataprovider.DataProviderFactory;
import com.ali.user.mobile.model.RegistParam;

public class a_2 {
    // The account site the login SDK works on.
    public static int getLoginSite() {
        return DataProviderFactory.getDataProvider().getSite();
    }

    public static void a(RegistParam param) {
    }
}

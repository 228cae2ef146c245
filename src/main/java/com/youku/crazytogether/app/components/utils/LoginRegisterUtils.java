package com.youku.crazytogether.app.components.utils;

import com.youku.laifeng.baselib.service.ServiceLocator;
import com.youku.laifeng.baselib.utils.AppContext;
import com.youku.laifeng.lib.diff.service.common.ILogin;

/**
 * Opens the login screen through the registered login service.
 */
public class LoginRegisterUtils {

    public static void login() {
        ServiceLocator.getService(ILogin.class).login(AppContext.getContext());
    }
}

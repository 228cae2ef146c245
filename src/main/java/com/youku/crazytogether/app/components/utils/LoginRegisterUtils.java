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

    public static boolean isLogin() {
        return ServiceLocator.getService(ILogin.class).isLogin();
    }

    /** Opens the login screen for a user in the given room. */
    public static void loginFromLive(String roomId) {
        ServiceLocator.getService(ILogin.class).loginFrom(AppContext.getContext(), roomId);
    }

    public static void login(String roomId, boolean fromLive) {
        if (fromLive) {
            loginFromLive(roomId);
        } else {
            login();
        }
    }
}

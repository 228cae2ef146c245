package com.youku.laifeng.module.login.loginenv;

import android.content.Context;

import com.youku.laifeng.baselib.utils.AppContext;

/**
 * How the login screens behave: whether the protocol must be agreed to before a login, and which
 * way the user signed in last time ("OneKey", "Wechat", "QQ", "Mobile", "Weibo", "Alipay").
 */
public class LoginEnvironment {

    private static final String PREFS = "lf_login_environment";
    private static final String KEY_LAST_LOGIN_TYPE = "last_login_type";

    /** The protocol box must be ticked before a login starts. */
    public static boolean isProtocolRequired(Context context) {
        return LoginConfig.getInt("protocolRequired", 1) == 1;
    }

    /** The third-party login view shows the protocol box instead of the refuse button. */
    public static boolean needProtocolCheck(Context context) {
        return isProtocolRequired(context);
    }

    public static boolean isLastLoginOneClick(Context context) {
        return "OneKey".equals(getLastLoginType());
    }

    public static String getLastLoginType() {
        return AppContext.getContext().getSharedPreferences(PREFS, Context.MODE_PRIVATE)
                .getString(KEY_LAST_LOGIN_TYPE, "");
    }
}

package com.youku.laifeng.module.login.account;

import com.youku.laifeng.baselib.support.config.UrlConfig;
import com.youku.laifeng.baselib.support.http.LFHttpClient;
import com.youku.laifeng.module.login.auth.NumAuthHelper;

/**
 * The signed-in account's details: refreshes the user info from the server (the reply is stored
 * by the http client's user-info filter), the account of the last login and the carrier that
 * certifies the phone number.
 */
public class LoginAccountHolder {

    private static final LoginAccountHolder sInstance = new LoginAccountHolder();

    public static LoginAccountHolder getInstance() {
        return sInstance;
    }

    public void requestUserInfo() {
        LFHttpClient.getInstance().getAsync(null, UrlConfig.getInstance().userInfoUrl, null, new LFHttpClient.RequestListener<String>() {
            @Override
            public void onCompleted(LFHttpClient.OkHttpResponse<String> okHttpResponse) {
            }

            @Override
            public void onException(LFHttpClient.OkHttpResponse<String> okHttpResponse) {
            }
        });
    }

    /** The passport's login history is not here: there is no last account. */
    public String getLastLoginAccount() {
        return "";
    }

    public String getOperator() {
        return NumAuthHelper.getInstance().getCurrentCarrierName();
    }
}

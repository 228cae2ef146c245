package com.youku.usercenter.passport.handler;

import com.youku.usercenter.passport.callback.AuthCallback;
import com.youku.usercenter.passport.result.Result;
import com.youku.usercenter.passport.result.SNSBindInfo;

/**
 * Links the passport's account with another site's account (Taobao, Alipay, Damai): the login
 * pages of those sites that web pages open, and logins and binds through them.
 */
public interface SnsLinkHandler {
    boolean interceptDamaiUrl(String url);

    boolean interceptTaobaoUrl(String url);

    void trustLoginWithToken(AuthCallback<Result> callback, boolean h5only, String scene, boolean halfH5);

    void loginTaobao(AuthCallback<Result> callback, boolean needAutoLogin, boolean needTrustLogin,
                     boolean checkTaobaoLogin);

    void bindAlipayWithRefresh(AuthCallback<SNSBindInfo> callback, String scene, String refreshToken);

    void bindAlipay(AuthCallback<SNSBindInfo> callback, String scene, String refreshToken);
}

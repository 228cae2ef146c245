// Stand-in for the Weibo sign-in SDK's single sign-on (com.sina.weibo.sdk.auth.sso.SsoHandler): there is no Weibo app
// or sign-in service here, so an authorisation ends in the listener's error.
package com.sina.weibo.sdk.auth.sso;

import android.app.Activity;
import android.content.Intent;

import com.sina.weibo.sdk.auth.WeiboAuth;
import com.sina.weibo.sdk.auth.WeiboAuthListener;
import com.sina.weibo.sdk.exception.WeiboException;

public class SsoHandler {

    public SsoHandler(Activity activity, WeiboAuth weiboAuth) {
    }

    public void authorize(WeiboAuthListener listener) {
        listener.onWeiboException(new WeiboException("no Weibo sign-in service"));
    }

    // the Weibo app's answer, handed on from the screen's onActivityResult: none comes here
    public void authorizeCallBack(int requestCode, int resultCode, Intent data) {
    }
}

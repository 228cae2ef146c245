// Stand-in for the Weibo sign-in SDK's app settings (com.sina.weibo.sdk.auth.WeiboAuth): there is no Weibo sign-in
// service here, so its app key, redirect address and scope go nowhere.
package com.sina.weibo.sdk.auth;

import android.content.Context;

public class WeiboAuth {

    public WeiboAuth(Context context, String appKey, String redirectUrl, String scope) {
    }
}

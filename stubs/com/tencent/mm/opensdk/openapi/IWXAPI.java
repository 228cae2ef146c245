// Stand-in for the WeChat open SDK (com.tencent.mm.opensdk.openapi.IWXAPI): the link to the WeChat app.
package com.tencent.mm.opensdk.openapi;

import android.content.Intent;

import com.tencent.mm.opensdk.modelbase.BaseReq;

public interface IWXAPI {

    boolean isWXAppInstalled();

    boolean registerApp(String appId);

    boolean sendReq(BaseReq req);

    /** The WeChat API level of the installed app; 0 when none is installed. */
    int getWXAppSupportAPI();

    /** Hands an intent that WeChat started the app with to the handler; false when it is none of WeChat's. */
    boolean handleIntent(Intent intent, IWXAPIEventHandler handler);
}

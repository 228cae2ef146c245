// Stand-in for the Umeng share SDK (com.umeng.socialize, not served): the WeChat handler; its WeChat API
// comes from the WeChat SDK stand-in, and share results go nowhere (as the share API's).
package com.umeng.socialize.handler;

import android.content.Context;

import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.umeng.socialize.PlatformConfig;

public class UMWXHandler extends UMSSOHandler {
    private IWXAPI wxApi;

    public void onCreate(Context context, PlatformConfig.Platform platform) {
        wxApi = WXAPIFactory.createWXAPI(context, null, false);
    }

    public IWXAPI getWXApi() {
        return wxApi;
    }

    public IWXAPIEventHandler getWXEventHandler() {
        return new IWXAPIEventHandler() {
            @Override
            public void onReq(BaseReq req) {
            }

            @Override
            public void onResp(BaseResp resp) {
            }
        };
    }
}

// Stand-in for the older Umeng share SDK (com.umeng.socialize.bean, not served): the platforms of the share panel.
package com.umeng.socialize.bean;

import android.app.Activity;

import com.umeng.socialize.sso.UMWXHandler;

public class SocializeConfig {

    public void removePlatform(SHARE_MEDIA... platforms) {
    }

    public UMWXHandler supportWXPlatform(Activity activity, String appId, String contentUrl) {
        return new UMWXHandler();
    }

    public UMWXHandler supportWXCirclePlatform(Activity activity, String appId, String contentUrl) {
        return new UMWXHandler();
    }

    public void supportQQPlatform(Activity activity, String appId, String appKey, String contentUrl) {
    }
}

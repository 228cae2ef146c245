// Stand-in for the account SDK's page navigator (com.ali.user.mobile, not served): hands a web page
// request to the page that shows it.
package com.ali.user.mobile.navigation;

import android.content.Intent;

import com.ali.user.mobile.model.UrlParam;

public class NavigatorServiceImpl {
    public static final String KEY_SCENE = "scene";
    public static final String KEY_URL = "url";
    public static final String KEY_SITE = "site";

    public static void addData(UrlParam param, Intent intent) {
        if (param == null || intent == null) {
            return;
        }
        intent.putExtra(KEY_SCENE, param.scene);
        intent.putExtra(KEY_URL, param.url);
        intent.putExtra(KEY_SITE, param.site);
    }
}

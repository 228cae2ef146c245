// Stand-in for the account SDK's page navigator (com.ali.user.mobile, not served): opens a web page
// request in the SDK's web page screen.
package com.ali.user.mobile.navigation;

import android.app.Activity;
import android.content.Intent;

import com.ali.user.mobile.model.UrlParam;
import com.ali.user.mobile.service.NavigatorService;
import com.ali.user.mobile.webview.WebViewActivity;

public class NavigatorServiceImpl implements NavigatorService {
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

    @Override
    public void openWebViewPage(Activity activity, UrlParam param) {
        if (activity == null || param == null) {
            return;
        }
        Intent intent = new Intent(activity, WebViewActivity.class);
        addData(param, intent);
        activity.startActivity(intent);
    }
}

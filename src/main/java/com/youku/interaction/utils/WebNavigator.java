package com.youku.interaction.utils;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.taobao.windvane.util.WVUrlUtil;
import android.text.TextUtils;
import android.webkit.CookieManager;

import com.taobao.android.nav.Nav;
import com.uc.webview.export.WebSettings;
import com.youku.laifeng.baselib.support.model.UserInfo;
import com.youku.laifeng.baselib.utils.LFBaseWidget;

/**
 * Where the app's web pages send what they open: plain web addresses stay in the page, other links go to the
 * screen or app that handles them, downloads to the system.
 */
public class WebNavigator {

    /** WindVane runs on the system web view here; nothing is to be set up before a page. */
    public static void initWindVane() {
    }

    /** The web view's agent with the app's name and version, as the app's own web pages send it. */
    public static String getUserAgent(WebSettings settings) {
        return settings.getUserAgentString() + " " + (LFBaseWidget.isGarbetoVideo() ? "lfvideo_adr" : "garbeto_adr")
                + "_" + LFBaseWidget.mVersionName + "_" + LFBaseWidget.mVersionCode;
    }

    /** The signed-in user's token cookie, empty when nobody is signed in. */
    public static String getCookie() {
        String yktk = UserInfo.getInstance().getYKTK();
        return TextUtils.isEmpty(yktk) ? "" : "yktk=" + yktk;
    }

    public static void syncCookie(Context context, String url, String cookie) {
        if (TextUtils.isEmpty(cookie)) {
            return;
        }
        CookieManager cookieManager = CookieManager.getInstance();
        cookieManager.setCookie(url, cookie);
        cookieManager.flush();
    }

    /** True when the link is no plain web address and a screen or app was started for it. */
    public static boolean shouldStartActivity(Context context, String url) {
        if (context == null || TextUtils.isEmpty(url) || WVUrlUtil.isCommonUrl(url)) {
            return false;
        }
        return Nav.from(context).toUri(url);
    }

    /** A file the page offers is handed to the system, which downloads it. */
    public static void shouldDownload(Context context, String url, String userAgent, String contentDisposition,
                                      String mimetype, long contentLength) {
        if (context == null || TextUtils.isEmpty(url)) {
            return;
        }
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            context.startActivity(intent);
        } catch (Exception e) {
            // no app takes the file
        }
    }
}

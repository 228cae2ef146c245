/*
 * Prepares a WebView for in-app pages and loads URLs into it. bindWebView applies fixed settings
 * (JavaScript and DOM storage on; file access, saved passwords and the HTTP cache off). It also
 * removes three named JavaScript interfaces, appends an app tag to the user agent through
 * getUserAgent, and attaches whichever clients are non-null. loadWebView only calls loadUrl, so a
 * view that never went through bindWebView keeps its default settings. Both return false and
 * change nothing when the view is null, and loadWebView does the same when the URL is null or
 * empty.
 */
package com.youku.live.dsl.utils;

import android.os.Build;
import android.text.TextUtils;
import android.webkit.CookieManager;
import android.webkit.DownloadListener;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.youku.laifeng.baselib.utils.AppContext;
import com.youku.laifeng.baselib.utils.LFBaseWidget;

public class IGarbetoWebViewBinderImp implements IGarbetoWebViewBinderInterface {
    /**
     * When AndroidInstantRuntime reports support for a method's id, that method hands its
     * arguments to this object, returns that result and skips its own body.
     */
    private static transient IpChange $ipChange;

    /**
     * Builds a leading space, the view's current agent string, then the app tag, version name and
     * version code joined by underscores. For example, a tag of "garbeto_adr" with version name
     * 1.2.3 and code 45 ends the string in "garbeto_adr_1.2.3_45". No separator is put between the
     * current agent and the tag.
     */
    public static String getUserAgent(WebSettings webSettings) {
        if (AndroidInstantRuntime.support($ipChange, "44265")) {
            return (String) $ipChange.ipc$dispatch("44265", new Object[]{webSettings});
        }
        StringBuilder stringBuilder = new StringBuilder();
        stringBuilder.append(" ");
        stringBuilder.append(webSettings.getUserAgentString());
        stringBuilder.append(LFBaseWidget.isGarbetoVideo() ? "lfvideo_adr" : "garbeto_adr");
        stringBuilder.append("_");
        stringBuilder.append(AppContext.mVersionName);
        stringBuilder.append("_");
        stringBuilder.append(AppContext.mVersionCode);
        return stringBuilder.toString();
    }

    @Override
    public boolean bindWebView(WebView webView, WebViewClient webViewClient, WebChromeClient webChromeClient) {
        if (AndroidInstantRuntime.support($ipChange, "44269")) {
            return ((Boolean) $ipChange.ipc$dispatch("44269", new Object[]{this, webView, webViewClient, webChromeClient})).booleanValue();
        } else if (webView == null) {
            return false;
        } else {
            WebSettings settings = webView.getSettings();
            settings.setJavaScriptEnabled(true);
            settings.setUseWideViewPort(true);
            settings.setLoadWithOverviewMode(true);
            settings.setAllowFileAccess(false);
            settings.setDomStorageEnabled(true);
            settings.setSavePassword(false);
            // Every load goes to the network and never uses the HTTP cache.
            settings.setCacheMode(WebSettings.LOAD_NO_CACHE);
            webView.removeJavascriptInterface("searchBoxJavaBridge_");
            webView.removeJavascriptInterface("accessibility");
            webView.removeJavascriptInterface("accessibilityTraversal");
            // getUserAgent reads the agent already set before it is replaced, so the platform
            // agent stays as the prefix, and binding the same view twice appends the tag a second
            // time.
            settings.setUserAgentString(getUserAgent(settings));
            settings.setRenderPriority(WebSettings.RenderPriority.HIGH);
            // The mixed-content mode and the per-view third-party cookie switch exist only from
            // API 21.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                // In compatibility mode a secure page may load some insecure content while other
                // kinds stay blocked.
                settings.setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
                // Third-party cookies are accepted for this one view, not for every WebView.
                CookieManager.getInstance().setAcceptThirdPartyCookies(webView, true);
            }
            webView.setDownloadListener(new DownloadListener() {
                private static transient IpChange $ipChange;

                @Override
                public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimeType, long contentLength) {
                    if (AndroidInstantRuntime.support($ipChange, "44237")) {
                        $ipChange.ipc$dispatch("44237", new Object[]{this, url, userAgent, contentDisposition, mimeType, Long.valueOf(contentLength)});
                    }
                }
            });
            // A null client leaves whatever client the view already has; it is not cleared.
            if (webViewClient != null) {
                webView.setWebViewClient(webViewClient);
            }
            if (webChromeClient != null) {
                webView.setWebChromeClient(webChromeClient);
            }
            return true;
        }
    }

    @Override
    public boolean loadWebView(WebView webView, String url) {
        if (AndroidInstantRuntime.support($ipChange, "44270")) {
            return ((Boolean) $ipChange.ipc$dispatch("44270", new Object[]{this, webView, url})).booleanValue();
        } else if (webView == null || TextUtils.isEmpty(url)) {
            return false;
        } else {
            webView.loadUrl(url);
            return true;
        }
    }
}

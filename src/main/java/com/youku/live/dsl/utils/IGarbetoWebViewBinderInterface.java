/*
 * Attaches a WebViewClient and WebChromeClient to a WebView, or loads a url into it, each
 * answering with a boolean.
 */
package com.youku.live.dsl.utils;

import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;

public interface IGarbetoWebViewBinderInterface {
    boolean bindWebView(WebView webView, WebViewClient webViewClient, WebChromeClient webChromeClient);
    boolean loadWebView(WebView webView, String url);
}

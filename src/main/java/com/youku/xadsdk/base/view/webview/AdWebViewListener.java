package com.youku.xadsdk.base.view.webview;

/**
 * Told how an ad web view's page loads, and asked whether it takes a URL the page opens.
 */
public interface AdWebViewListener {

    void onPageLoaded(String url, long loadTime);

    void onPageError(String url, int errorCode);

    boolean shouldInterceptUrl(String url);
}

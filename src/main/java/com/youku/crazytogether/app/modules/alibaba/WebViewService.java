package com.youku.crazytogether.app.modules.alibaba;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * Hands out the Alibaba web page's bridge (in no file; written from AlibabaWebViewWrapper's calls). The trade SDK that
 * showed the shop's pages for it is a shopping service that is not here (its callback {@code WebViewService$1} stays
 * out): the bridge shows the pages in the web view itself, the loading view while one loads and its title once known.
 */
public class WebViewService implements WebViewBridge {

    public static WebViewBridge getBridge() {
        return new WebViewService();
    }

    @Override
    public void init() {
    }

    @Override
    public void bind(Activity activity, WebView webView, LoadingCallback loadingCallback, TitleCallback titleCallback) {
        webView.getSettings().setJavaScriptEnabled(true);
        webView.setWebViewClient(new PageClient(loadingCallback));
        webView.setWebChromeClient(new TitleClient(titleCallback));
    }

    /** Tells the loading callback while a page loads. */
    private static final class PageClient extends WebViewClient {
        private final LoadingCallback loadingCallback;

        PageClient(LoadingCallback loadingCallback) {
            this.loadingCallback = loadingCallback;
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            loadingCallback.onLoading(true);
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            loadingCallback.onLoading(false);
        }
    }

    /** Tells the title callback the page's title. */
    private static final class TitleClient extends WebChromeClient {
        private final TitleCallback titleCallback;

        TitleClient(TitleCallback titleCallback) {
            this.titleCallback = titleCallback;
        }

        @Override
        public void onReceivedTitle(WebView view, String title) {
            titleCallback.onTitle(title);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }
}

package com.youku.crazytogether.app.modules.alibaba;

import android.app.Activity;
import android.content.Intent;
import android.webkit.WebView;

/** The Alibaba web page's bridge to the page it shows (in no file; written from AlibabaWebViewWrapper's calls). */
public interface WebViewBridge {

    void init();

    /** Shows the web view's pages for the activity, telling the loading and the title callbacks. */
    void bind(Activity activity, WebView webView, LoadingCallback loadingCallback, TitleCallback titleCallback);

    void onActivityResult(int requestCode, int resultCode, Intent data);
}

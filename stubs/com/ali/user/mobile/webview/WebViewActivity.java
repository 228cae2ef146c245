// Stand-in for the account SDK's web page screen (com.ali.user.mobile, not served): shows the page
// of the request it was started with (see NavigatorServiceImpl) in a WebView, and lets the subclass
// take over the links the page opens.
package com.ali.user.mobile.webview;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;

import com.ali.user.mobile.navigation.NavigatorServiceImpl;
import com.uc.webview.export.WebView;
import com.uc.webview.export.WebViewClient;

public class WebViewActivity extends Activity {
    protected WebView mWebView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mWebView = new WebView(this);
        mWebView.getSettings().setJavaScriptEnabled(true);
        mWebView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                return overrideUrlLoading(view, url);
            }
        });
        setContentView(mWebView);
        String url = getIntent().getStringExtra(NavigatorServiceImpl.KEY_URL);
        if (!TextUtils.isEmpty(url)) {
            mWebView.loadUrl(url);
        }
    }

    /**
     * Whether the screen handled the link itself; otherwise the page opens it.
     */
    protected boolean overrideUrlLoading(WebView view, String url) {
        return false;
    }

    @Override
    protected void onDestroy() {
        if (mWebView != null) {
            mWebView.destroy();
        }
        super.onDestroy();
    }
}

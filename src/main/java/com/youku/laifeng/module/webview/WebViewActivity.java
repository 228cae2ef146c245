/*
 * Opens a URL in a web view with JavaScript and DOM storage on and the app's user agent. launch
 * packs its options into extras and picks how to start the page; onCreate reads them back to set
 * up the title bar, background and page. Back steps through the page's history before closing,
 * resume and pause report the URL to WebUTHelper, and finish returns RESULT_OK when the caller
 * asked for a result.
 */
package com.youku.laifeng.module.webview;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.youku.laifeng.baselib.commonwidget.base.activity.PermissionFragmentActivity;

/**
 * Shows an H5 page in the app's own web view, with a title bar (hidden on request), an optional
 * transparent background, and a result for callers that wait for the page to close.
 */
public class WebViewActivity extends PermissionFragmentActivity {

    public static final String EXTRA_URL = "url";
    public static final String EXTRA_TITLE = "title";
    public static final String EXTRA_FROM = "from";
    public static final String EXTRA_IS_YOUKU_VIDEO = "isYouKuVideo";
    public static final String EXTRA_NEED_KNOW_RESULT = "needKnowResult";
    public static final String EXTRA_IS_REDIRECT_URL = "isRedirectUrl";
    public static final String EXTRA_IS_HIDE_TITLE = "isHideTitle";
    public static final String EXTRA_IS_TRANSPARENT_BG = "isTransparentBackground";
    /**
     * Request code of the result start; a caller's onActivityResult can match it to learn that
     * this page closed.
     */
    public static final int REQUEST_CODE_WEBVIEW = 0x1f02;

    private WebView mWebView;
    private TextView mTitleView;
    private String mUrl;
    private String mTitle;
    private boolean mNeedKnowResult;

    public static void launch(Context context, String url, String title, boolean isYouKuVideo, int from,
                              boolean needKnowResult, boolean isRedirectUrl, boolean isHideTitle,
                              boolean isTransparentBg) {
        Intent intent = new Intent(context, WebViewActivity.class);
        intent.putExtra(EXTRA_URL, url);
        intent.putExtra(EXTRA_TITLE, title);
        intent.putExtra(EXTRA_IS_YOUKU_VIDEO, isYouKuVideo);
        intent.putExtra(EXTRA_FROM, from);
        intent.putExtra(EXTRA_NEED_KNOW_RESULT, needKnowResult);
        intent.putExtra(EXTRA_IS_REDIRECT_URL, isRedirectUrl);
        intent.putExtra(EXTRA_IS_HIDE_TITLE, isHideTitle);
        intent.putExtra(EXTRA_IS_TRANSPARENT_BG, isTransparentBg);
        // A result needs an Activity to start from; with any other context the page starts plainly
        // and no result comes back.
        if (needKnowResult && context instanceof Activity) {
            ((Activity) context).startActivityForResult(intent, REQUEST_CODE_WEBVIEW);
        } else {
            if (!(context instanceof Activity)) {
                // Android needs a new task to start an activity from a context that is not an
                // activity.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }
            context.startActivity(intent);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.lf_activity_webview);
        Intent intent = getIntent();
        mUrl = intent.getStringExtra(EXTRA_URL);
        mTitle = intent.getStringExtra(EXTRA_TITLE);
        mNeedKnowResult = intent.getBooleanExtra(EXTRA_NEED_KNOW_RESULT, false);

        View titleLayout = findViewById(R.id.lf_webview_title_layout);
        titleLayout.setVisibility(intent.getBooleanExtra(EXTRA_IS_HIDE_TITLE, false) ? View.GONE : View.VISIBLE);
        mTitleView = (TextView) findViewById(R.id.lf_webview_title);
        mTitleView.setText(mTitle);
        findViewById(R.id.lf_webview_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        mWebView = (WebView) findViewById(R.id.lf_webview);
        WebSettings settings = mWebView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        settings.setUserAgentString(UserAgentUtils.getUserAgent(settings));
        // Both the web view and the root layout are cleared, as either one left opaque would hide
        // what lies behind the page.
        if (intent.getBooleanExtra(EXTRA_IS_TRANSPARENT_BG, false)) {
            mWebView.setBackgroundColor(Color.TRANSPARENT);
            findViewById(R.id.lf_webview_root).setBackgroundColor(Color.TRANSPARENT);
        }
        // Setting a plain WebViewClient keeps link navigation inside this web view instead of
        // handing the URL to another app.
        mWebView.setWebViewClient(new WebViewClient());
        mWebView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onReceivedTitle(WebView view, String title) {
                // A title given by the caller wins over the page's own.
                if (TextUtils.isEmpty(mTitle)) {
                    mTitleView.setText(title);
                }
            }
        });
        // A missing or empty URL leaves the page blank under the title bar.
        if (!TextUtils.isEmpty(mUrl)) {
            mWebView.loadUrl(mUrl);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Same test as in onPause, so the helper gets resume and pause in pairs for the same URL.
        if (mUrl != null) {
            WebUTHelper.onResume(this, mUrl);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (mUrl != null) {
            WebUTHelper.onPause(this, mUrl);
        }
    }

    @Override
    public void onBackPressed() {
        // The title bar's back button also comes here, so both walk the page history first and
        // close only when it is empty.
        if (mWebView != null && mWebView.canGoBack()) {
            mWebView.goBack();
            return;
        }
        super.onBackPressed();
    }

    @Override
    public void finish() {
        // Set in finish, so every way of closing reports RESULT_OK to a caller that asked, not
        // only the back key.
        if (mNeedKnowResult) {
            setResult(RESULT_OK);
        }
        super.finish();
    }

    @Override
    protected void onDestroy() {
        if (mWebView != null) {
            // Frees the web view's resources; it must not be used after this.
            mWebView.destroy();
        }
        super.onDestroy();
    }
}

/*
 * FrameLayout that creates its own AlibabaProgressWebView and gets a WebViewBridge from
 * WebViewService, initializing it in every constructor. attachViews binds the bridge to the
 * activity and web view with loading and title callbacks. handleActivityResult forwards results to
 * the bridge. setUnrgisterWebView destroys the web view and clears both references.
 */
package com.youku.crazytogether.app.modules.alibaba;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

public class AlibabaWebViewWrapper extends FrameLayout {

    AlibabaProgressWebView webView;

    private WebViewBridge bridge;

    public AlibabaWebViewWrapper(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    public AlibabaWebViewWrapper(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public AlibabaWebViewWrapper(Context context) {
        super(context);
        init();
    }

    private void init() {
        webView = new AlibabaProgressWebView(getContext());
        // Index 0 puts the web view below any other children, which draw over it.
        addView(webView, 0);
        bridge = WebViewService.getBridge();
        bridge.init();
    }

    public void attachViews(Activity activity, TextView tv, LinearLayout loadingLayout) {
        bridge.bind(activity, webView, new LoadingCallback(this, loadingLayout, tv),
                new TitleCallback(this, tv));
    }

    public void setUnrgisterWebView(Activity activity) {
        // A second call finds webView null and does nothing; afterwards getWebView returns null
        // and bridge is null, so the wrapper must not be attached or forwarded to again.
        if (webView != null) {
            webView.destroy();
            if (bridge != null) {
                bridge = null;
            }
            webView = null;
        }
    }

    public AlibabaProgressWebView getWebView() {
        return webView;
    }

    public void handleActivityResult(int requestCode, int resultCode, Intent data) {
        bridge.onActivityResult(requestCode, resultCode, data);
    }
}

/*
 * Frame layout that lazily creates one WebView on the first render call and loads URLs into it.
 * getWebView builds the WebView under a lock and then attaches it to fill this layout, so nothing
 * is shown until render runs.
 */
package com.youku.live.widgets.widgets.web;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.webkit.WebView;
import android.widget.FrameLayout;

public class WebWidgetView extends FrameLayout {

    private WebView mWebView;

    public WebWidgetView(@NonNull Context context) {
        super(context);
    }

    public WebWidgetView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public WebWidgetView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void render(String url) {
        getWebView().loadUrl(url);
    }

    private WebView getWebView() {
        if (null == mWebView) {
            synchronized (this) {
                // Rechecked under the lock so two callers past the outer check create only one
                // WebView.
                if (null == mWebView) {
                    mWebView = new WebView(getContext());
                }
            }
            setInstanceConfig();
        }
        return mWebView;
    }

    private void setInstanceConfig() {
        WebView webView = mWebView;
        if (null != webView) {
            // Skipped when the WebView already has a parent, so repeated calls never add it twice.
            if (null == webView.getParent()) {
                addView(webView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
            }
        }
    }
}

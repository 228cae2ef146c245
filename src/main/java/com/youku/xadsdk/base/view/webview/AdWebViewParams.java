package com.youku.xadsdk.base.view.webview;

/**
 * How an ad web view is set up.
 */
public class AdWebViewParams {
    private boolean scrollEnabled;

    public boolean isScrollEnabled() {
        return scrollEnabled;
    }
}

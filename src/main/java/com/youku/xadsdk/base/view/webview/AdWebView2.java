package com.youku.xadsdk.base.view.webview;

import android.support.annotation.NonNull;
import android.view.ViewGroup;

/**
 * An ad page's web view: set up once, loads ad URLs and reports to a listener, then leaves its parent.
 */
public interface AdWebView2 {

    void initWebView(@NonNull AdWebViewParams adWebViewParams);

    void loadAdUrl(@NonNull String url, AdWebViewListener adWebViewListener, boolean resetClient);

    void destroyView(ViewGroup parent);
}

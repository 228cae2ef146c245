package com.youku.crazytogether.app.modules.alibaba;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

/** Shows the web page's loading view while a page loads (in no file; written from AlibabaWebViewWrapper's call). */
public class LoadingCallback {

    private final LinearLayout loadingLayout;

    LoadingCallback(AlibabaWebViewWrapper wrapper, LinearLayout loadingLayout, TextView titleView) {
        this.loadingLayout = loadingLayout;
    }

    public void onLoading(boolean loading) {
        loadingLayout.setVisibility(loading ? View.VISIBLE : View.GONE);
    }
}

package com.youku.crazytogether.app.modules.alibaba;

import android.widget.TextView;

/** Shows the shown page's title in the web page's title bar (in no file; written from AlibabaWebViewWrapper's call). */
public class TitleCallback {

    private final TextView titleView;

    TitleCallback(AlibabaWebViewWrapper wrapper, TextView titleView) {
        this.titleView = titleView;
    }

    public void onTitle(String title) {
        titleView.setText(title);
    }
}

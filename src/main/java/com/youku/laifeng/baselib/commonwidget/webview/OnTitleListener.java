package com.youku.laifeng.baselib.commonwidget.webview;

/**
 * Hears the title of the page that the web view loaded.
 */
public interface OnTitleListener {

    void onTitleReceived(String title);
}

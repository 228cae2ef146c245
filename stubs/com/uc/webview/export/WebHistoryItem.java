// Stand-in for the UC browser kernel's history entry (com.uc.webview.export, not served).
package com.uc.webview.export;

public class WebHistoryItem {
    private final String mUrl;

    WebHistoryItem(String url) {
        mUrl = url;
    }

    public String getUrl() {
        return mUrl;
    }
}

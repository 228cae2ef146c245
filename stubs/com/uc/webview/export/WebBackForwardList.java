// Stand-in for the UC browser kernel's history list (com.uc.webview.export, not served): the system one's.
package com.uc.webview.export;

public class WebBackForwardList {
    private final android.webkit.WebBackForwardList mList;

    WebBackForwardList(android.webkit.WebBackForwardList list) {
        mList = list;
    }

    public WebHistoryItem getCurrentItem() {
        android.webkit.WebHistoryItem item = mList == null ? null : mList.getCurrentItem();
        return item == null ? null : new WebHistoryItem(item.getUrl());
    }
}

// Stand-in for the UC browser kernel's chrome client (com.uc.webview.export, not served): title, progress and
// full-screen events of the kernel's WebView (see WebView).
package com.uc.webview.export;

import android.view.View;

public class WebChromeClient {

    public interface CustomViewCallback {
        void onCustomViewHidden();
    }

    public void onReceivedTitle(WebView view, String title) {
    }

    public void onProgressChanged(WebView view, int newProgress) {
    }

    public void onShowCustomView(View view, CustomViewCallback callback) {
    }

    public void onHideCustomView() {
    }
}

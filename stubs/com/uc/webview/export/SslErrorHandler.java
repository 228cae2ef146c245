// Stand-in for the UC browser kernel's SSL error handler (com.uc.webview.export, not served): the system one's
// answer.
package com.uc.webview.export;

public class SslErrorHandler {
    private final android.webkit.SslErrorHandler mHandler;

    SslErrorHandler(android.webkit.SslErrorHandler handler) {
        mHandler = handler;
    }

    public void cancel() {
        mHandler.cancel();
    }
}

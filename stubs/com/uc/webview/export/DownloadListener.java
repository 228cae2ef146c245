// Stand-in for the UC browser kernel's download listener (com.uc.webview.export, not served).
package com.uc.webview.export;

public interface DownloadListener {
    void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype, long contentLength);
}

// Stand-in for the WindVane hybrid web SDK (android.taobao.windvane, not served): the page-side callback of one JS call. Pages run in WindVane's web container, which is not here, so
// the answer is kept as the call's last result.
package android.taobao.windvane.jsbridge;

import android.taobao.windvane.webview.WVWebView;

public class WVCallBackContext {
    // the web view of the page that made the call
    private final WVWebView webview;
    private String lastSuccess;
    private String lastError;

    public WVCallBackContext(WVWebView webview) {
        this.webview = webview;
    }

    public WVWebView getWebview() {
        return webview;
    }

    public void success() {
        lastSuccess = "{}";
    }

    public void success(String result) {
        lastSuccess = result;
    }

    public void success(WVResult result) {
        lastSuccess = result == null ? "{}" : result.toJsonString();
    }

    public void error() {
        lastError = "{}";
    }

    public void error(String result) {
        lastError = result;
    }

    public void error(WVResult result) {
        lastError = result == null ? "{}" : result.toJsonString();
    }
}

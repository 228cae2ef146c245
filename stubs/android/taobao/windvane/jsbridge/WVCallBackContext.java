// Stand-in for the WindVane hybrid web SDK (android.taobao.windvane, not served): the page-side callback of one JS call. Pages run in WindVane's web container, which is not here, so
// the answer is kept as the call's last result.
package android.taobao.windvane.jsbridge;

public class WVCallBackContext {
    private String lastSuccess;
    private String lastError;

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

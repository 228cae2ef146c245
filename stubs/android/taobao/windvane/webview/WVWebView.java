// Stand-in for the WindVane hybrid web SDK (android.taobao.windvane, not served): the web view of the container; it runs on the platform WebView.
package android.taobao.windvane.webview;

import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebView;

public class WVWebView extends WebView {
    private final WVUIModel wvUIModel = new WVUIModel();

    public WVWebView(Context context) {
        super(context);
    }

    public WVWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public WVUIModel getWvUIModel() {
        return wvUIModel;
    }
}

// Stand-in for the WindVane hybrid web SDK (android.taobao.windvane, not served): a WindVane web
// view is the platform WebView with its loading / error view model.
package android.taobao.windvane.webview;

import android.content.Context;
import android.webkit.WebView;

public class WVWebView extends WebView {
    private final WVUIModel wvUIModel = new WVUIModel();

    public WVWebView(Context context) {
        super(context);
    }

    public WVUIModel getWvUIModel() {
        return wvUIModel;
    }
}

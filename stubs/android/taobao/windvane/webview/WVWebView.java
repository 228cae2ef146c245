// Stand-in for the WindVane hybrid web SDK (android.taobao.windvane, not served): the web view of the container; it runs on the platform WebView.
package android.taobao.windvane.webview;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.webkit.WebView;

public class WVWebView extends WebView implements Handler.Callback {
    private final WVUIModel wvUIModel = new WVUIModel();

    public WVWebView(Context context) {
        super(context);
    }

    public WVWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public WVWebView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /** The view's own messages; the stand-in posts none, so none is handled here. */
    @Override
    public boolean handleMessage(Message msg) {
        return false;
    }

    public WVUIModel getWvUIModel() {
        return wvUIModel;
    }
}

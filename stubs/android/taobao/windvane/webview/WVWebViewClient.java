// Stand-in for the WindVane hybrid web SDK (android.taobao.windvane, not served): the container's web view client.
package android.taobao.windvane.webview;

import android.content.Context;
import android.webkit.WebViewClient;

public class WVWebViewClient extends WebViewClient {
    protected final Context mContext;

    public WVWebViewClient(Context context) {
        mContext = context;
    }
}

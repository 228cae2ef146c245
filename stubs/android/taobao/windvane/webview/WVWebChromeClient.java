// Stand-in for the WindVane hybrid web SDK (android.taobao.windvane, not served): the container's web chrome client.
package android.taobao.windvane.webview;

import android.content.Context;
import android.webkit.WebChromeClient;

public class WVWebChromeClient extends WebChromeClient {
    protected final Context mContext;

    public WVWebChromeClient() {
        mContext = null;
    }

    public WVWebChromeClient(Context context) {
        mContext = context;
    }
}

// Stand-in for the WindVane hybrid web SDK (android.taobao.windvane, not served): the chrome client of its UC web
// view.
package android.taobao.windvane.extra.uc;

import android.content.Context;

import com.uc.webview.export.WebChromeClient;

public class WVUCWebChromeClient extends WebChromeClient {
    protected final Context mContext;

    public WVUCWebChromeClient(Context context) {
        mContext = context;
    }
}

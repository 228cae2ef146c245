// Stand-in for the WindVane hybrid web SDK (android.taobao.windvane, not served): its web view on the UC kernel
// (the kernel's stand-in runs on the system WebView).
package android.taobao.windvane.extra.uc;

import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;

import com.uc.webview.export.WebView;

public class WVUCWebView extends WebView {

    public WVUCWebView(Context context) {
        super(context);
    }

    public WVUCWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Goes one page back; false when there is none. */
    public boolean back() {
        if (canGoBack()) {
            goBack();
            return true;
        }
        return false;
    }

    public void coreDestroy() {
        destroy();
    }

    /** Results of the screens the page opened (file choosers); the stand-in opens none. */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }
}

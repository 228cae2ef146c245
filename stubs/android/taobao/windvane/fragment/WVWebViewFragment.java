// Stand-in for the WindVane hybrid web SDK (android.taobao.windvane, not served): a fragment that
// shows one WindVane web view, made with the activity so that it can be set up before the
// fragment is shown.
package android.taobao.windvane.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.taobao.windvane.webview.WVWebChromeClient;
import android.taobao.windvane.webview.WVWebView;
import android.taobao.windvane.webview.WVWebViewClient;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

public class WVWebViewFragment extends Fragment {
    private final WVWebView webView;

    public WVWebViewFragment() {
        this.webView = null;
    }

    public WVWebViewFragment(Activity activity) {
        this.webView = new WVWebView(activity);
    }

    public void setWebViewClient(WVWebViewClient client) {
        if (webView != null) {
            webView.setWebViewClient(client);
        }
    }

    public void setWebchormeClient(WVWebChromeClient client) {
        if (webView != null) {
            webView.setWebChromeClient(client);
        }
    }

    public WebView getWebView() {
        return webView;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (webView != null && webView.getParent() instanceof ViewGroup) {
            ((ViewGroup) webView.getParent()).removeView(webView);
        }
        return webView;
    }
}

// Stand-in for the WindVane hybrid web SDK (android.taobao.windvane, not served): the loading and error views a WindVane web view shows.
package android.taobao.windvane.webview;

import android.view.View;

public class WVUIModel {
    private View loadingView;
    private View errorView;

    public void setLoadingView(View view) {
        loadingView = view;
    }

    public void setErrorView(View view) {
        errorView = view;
    }
}

// Stand-in for the WindVane hybrid web SDK (android.taobao.windvane, not served): the loading and
// error views that a WindVane web view shows over its page.
package android.taobao.windvane.webview;

import android.view.View;

public class WVUIModel {
    private View loadingView;
    private View errorView;

    public void setLoadingView(View view) {
        this.loadingView = view;
    }

    public void setErrorView(View view) {
        this.errorView = view;
    }

    public View getLoadingView() {
        return loadingView;
    }

    public View getErrorView() {
        return errorView;
    }
}

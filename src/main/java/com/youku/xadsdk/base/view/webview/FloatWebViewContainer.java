/*
 * Hosts one ad web view inside a FrameLayout. At init time it chooses between AdWVUCWebView and
 * AdDefaultWebView, then forwards load and destroy calls to whichever view was chosen. The chosen
 * view is kept in webView, which is null before initWebView and after destroy; in that state
 * loadAdUrl does nothing.
 */
package com.youku.xadsdk.base.view.webview;

import android.content.Context;
import android.support.annotation.NonNull;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.android.alibaba.ip.runtime.IpChange;
import com.youku.interaction.web.WebNavigator;

public class FloatWebViewContainer extends FrameLayout {
    public static transient volatile IpChange $ipChange;
    private AdWebView2 webView;

    public FloatWebViewContainer(@NonNull Context context) {
        super(context);
    }

    public FloatWebViewContainer(@NonNull Context context, @NonNull AttributeSet attributeSet) {
        super(context, attributeSet);
    }

    /**
     * An i of 1 selects the UC view, and any other value selects AdDefaultWebView. The child is
     * added with -1 for width and height (MATCH_PARENT), so it fills the container. A second call
     * adds another child and replaces the stored reference, so only the newest view gets later
     * loads and the destroy call.
     */
    public void initWebView(@NonNull AdWebViewParams adWebViewParams, int i) {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            if (i == 1) {
                // Runs before the UC view is constructed, on every init where i is 1.
                WebNavigator.initWindVane();
                AdWVUCWebView adWVUCWebView = new AdWVUCWebView(getContext());
                addView(adWVUCWebView, -1, -1);
                this.webView = adWVUCWebView;
            } else {
                AdDefaultWebView adDefaultWebView = new AdDefaultWebView(getContext());
                addView(adDefaultWebView, -1, -1);
                this.webView = adDefaultWebView;
            }
            this.webView.initWebView(adWebViewParams);
            return;
        }
        ipChange.ipc$dispatch("a.(Lcom/youku/xadsdk/base/view/webview/c;I)V", new Object[]{this, adWebViewParams, new Integer(i)});
    }

    public void loadAdUrl(@NonNull String str, @NonNull AdWebViewListener adWebViewListener) {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            AdWebView2 adWebView2 = this.webView;
            if (adWebView2 != null) {
                // resetClient is always true here, so each load installs a fresh client bound to
                // this listener.
                adWebView2.loadAdUrl(str, adWebViewListener, true);
                return;
            }
            return;
        }
        ipChange.ipc$dispatch("a.(Ljava/lang/String;Lcom/youku/xadsdk/base/view/webview/b;)V", new Object[]{this, str, adWebViewListener});
    }

    public void destroy() {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            AdWebView2 adWebView2 = this.webView;
            if (adWebView2 != null) {
                // Passing this as the parent lets the view remove itself from the container before
                // it is torn down.
                adWebView2.destroyView(this);
            }
            // Cleared so that later loadAdUrl and destroy calls do nothing.
            this.webView = null;
            return;
        }
        ipChange.ipc$dispatch("destroy.()V", new Object[]{this});
    }
}

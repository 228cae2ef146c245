/*
 * WebView that keeps an outside progress bar at the visible top-left while the page scrolls, by
 * moving the bar to the new scroll offsets.
 */
package com.youku.crazytogether.app.modules.alibaba;

import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebView;
import android.widget.AbsoluteLayout;
import android.widget.ProgressBar;

public class AlibabaProgressWebView extends WebView {
    public ProgressBar progressBar;

    public AlibabaProgressWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AlibabaProgressWebView(Context context) {
        super(context);
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        // progressBar must be assigned, with AbsoluteLayout params, before the first scroll;
        // otherwise this line throws.
        AbsoluteLayout.LayoutParams lp = (AbsoluteLayout.LayoutParams) progressBar.getLayoutParams();
        // For example, scrolling down 300 px sets y to 300, the top edge of the visible area.
        lp.x = l;
        lp.y = t;
        progressBar.setLayoutParams(lp);
        super.onScrollChanged(l, t, oldl, oldt);
    }
}

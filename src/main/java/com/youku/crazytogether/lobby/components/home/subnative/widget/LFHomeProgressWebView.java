/*
 * A LfProgressWebView subclass that passes scroll changes straight to its base class and holds a
 * WebScrollListener set from outside.
 */
package com.youku.crazytogether.lobby.components.home.subnative.widget;

import android.content.Context;
import android.util.AttributeSet;

import com.youku.laifeng.baselib.commonwidget.webview.LfProgressWebView;

/**
 * 支持查看进度的webview
 */
public class LFHomeProgressWebView extends LfProgressWebView {

    public LFHomeProgressWebView(Context context) {
        super(context);
    }

    public LFHomeProgressWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public LFHomeProgressWebView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
    }

    private WebScrollListener scrollListener;

    /**
     * Replaces any earlier listener, and null is accepted.
     */
    public void setIonScrollListener(WebScrollListener scrollListener) {
        this.scrollListener = scrollListener;
    }

    /**
     * The interface declares no methods.
     */
    public interface WebScrollListener {
    }
}

/*
 * Puts an LFHomeProgressWebView under the pull-to-refresh base class for vertical pulls. Readiness
 * at each end is decided from the web view's scroll position, content height and view height. The
 * web view's own state is saved into and restored from the same Bundle that the base class uses
 * for its instance state.
 */
package com.youku.crazytogether.lobby.components.home.subweex.widget;

import android.content.Context;
import android.os.Bundle;
import android.util.AttributeSet;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.youku.crazytogether.lobby.components.home.subnative.widget.LFHomeProgressWebView;
import com.youku.laifeng.baselib.commonwidget.webview.LfProgressWebView;

public class Pull2RefreshWebView extends PullToRefreshBase<LFHomeProgressWebView> {

    public Pull2RefreshWebView(Context context) {
        super(context);
    }

    public Pull2RefreshWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public Orientation getPullToRefreshScrollDirection() {
        return Orientation.VERTICAL;
    }

    @Override
    protected LFHomeProgressWebView createRefreshableView(Context context, AttributeSet attributeSet) {
        final LFHomeProgressWebView webView = new LFHomeProgressWebView(context, attributeSet);
        return webView;
    }

    /**
     * Content height is scaled to pixels and floored before comparing. With content 2000, scale
     * 1.5 and view height 1200, the threshold is 3000 - 1200 = 1800, so a scrollY of 1800 or more
     * is ready. Content shorter than the view gives a negative threshold and is always ready.
     */
    @Override
    protected boolean isReadyForPullEnd() {
        boolean ready = false;
        LfProgressWebView webView = getRefreshableView();
        if(webView!=null){
            final double webViewContentHeight = Math.floor(webView.getContentHeight() * webView.getScale());
            final int webViewCurrentScrollY = webView.getScrollY();
            final double webViewHeight = webView.getHeight();
            if (webViewCurrentScrollY >= webViewContentHeight - webViewHeight) {
                ready = true;
            }
        }

        return ready;
    }

    /**
     * The start is ready only at scrollY 0; a null view reports false.
     */
    @Override
    protected boolean isReadyForPullStart() {
        return getRefreshableView()!=null ? getRefreshableView().getScrollY() == 0 : false;
    }

    /**
     * The base class restores first, then the web view reads its state from the same bundle that
     * onPtrSaveInstanceState wrote to.
     */
    @Override
    protected void onPtrRestoreInstanceState(Bundle savedInstanceState) {
        super.onPtrRestoreInstanceState(savedInstanceState);
        LfProgressWebView webView = getRefreshableView();
        if(webView!=null){
            webView.restoreState(savedInstanceState);
        }
    }

    @Override
    protected void onPtrSaveInstanceState(Bundle saveState) {
        super.onPtrSaveInstanceState(saveState);
        LfProgressWebView webView = getRefreshableView();
        if(webView!=null){
            webView.saveState(saveState);
        }
    }

}

/*
 * Embeds an LFHomeProgressWebView in the pull-to-refresh base so the page can be pulled
 * vertically. The base calls createRefreshableView to build the inner view. It then asks
 * isReadyForPullStart and isReadyForPullEnd whether a pull may begin at the top or the bottom
 * edge. Instance state is saved and restored for the base first and then for the web view in the
 * same bundle.
 */
package com.youku.crazytogether.lobby.components.home.widget;

import android.content.Context;
import android.os.Bundle;
import android.util.AttributeSet;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.youku.laifeng.baselib.commonwidget.webview.LfProgressWebView;

/**
 * 支持下拉刷新Webview
 * @ClassName: Pull2RefreshWebView
 */
public class Pull2RefreshWebView extends PullToRefreshBase<LFHomeProgressWebView> {

	public Pull2RefreshWebView(Context context) {
		super(context);
	}

	public Pull2RefreshWebView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	public Orientation getPullToRefreshScrollDirection() {
		return PullToRefreshBase.Orientation.VERTICAL;
	}

	@Override
	protected LFHomeProgressWebView createRefreshableView(Context context,
			AttributeSet attrs) {
		LFHomeProgressWebView webView = new LFHomeProgressWebView(context, attrs);
		
		return webView;
	}
	
	/**
	 * 是否滑动到Webview的底部了
	 * @return true，滑动到底部了，false 显示到“上拉获取更多”
	 */
	@Override
    protected boolean isReadyForPullEnd() {
		boolean bReady = false;
		LfProgressWebView webView = getRefreshableView(); //内容部分，无刷新区域
        if (webView != null)
        {
	        // Content height is multiplied by the zoom scale to get pixels, then floored. For
	        // example, content 1000 at scale 1.5 gives 1500; with a view height of 800, the bottom
	        // counts as reached once scrollY is at least 700.
	        double webcontent = Math.floor(webView.getContentHeight() * webView.getScale()); // webview内容的高度
	        if (webView.getScrollY() >= webcontent - webView.getHeight()) {
	        	bReady = true;
	        }
        }
        
        return bReady;
    }

    @Override
    protected boolean isReadyForPullStart() {
    	// A pull from the top is allowed only at scrollY 0, and never when there is no inner view.
    	return getRefreshableView() != null ? getRefreshableView().getScrollY() == 0 : false;
    }
	
	 @Override
	 protected void onPtrRestoreInstanceState(Bundle savedInstanceState) {
	        // The base restores its own state before the web view reads the same bundle.
	        super.onPtrRestoreInstanceState(savedInstanceState);
	        LfProgressWebView webView   = getRefreshableView();
	        if (webView != null) {
	        	webView.restoreState(savedInstanceState); 
	        }
	 }
	 
	 @Override
	 protected void onPtrSaveInstanceState(Bundle saveState) {
	        super.onPtrSaveInstanceState(saveState);
	        LfProgressWebView webView   = getRefreshableView();
	        if (webView != null) {
	        	webView.saveState(saveState);
	        }
	  }
}

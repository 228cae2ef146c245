/*
 * Wraps a WebView in a pull-to-refresh container that loads pages through a redirect URL and shows
 * a thin load-progress bar. Every constructor runs init, which adds the progress bar, sets the
 * shared refresh listener, configures the WebView settings and installs the chrome and page
 * clients, both bound to this view. The share view, share URL and activity setters also forward
 * their values to the JavascriptBridge that pages reach as "lfJsObj". Pull readiness is judged
 * from the WebView's scroll offset against its scaled content height, and the WebView's own state
 * is saved and restored with the container's.
 */
package com.youku.crazytogether.app.modules.multibroadcast.widget;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.util.AttributeSet;
import android.util.FloatMath;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.AbsoluteLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.ZoomButtonsController;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshBase.AnimationStyle;
import com.handmark.pulltorefresh.library.PullToRefreshBase.Mode;
import com.handmark.pulltorefresh.library.PullToRefreshBase.Orientation;
import com.youku.crazytogether.R;
import com.youku.crazytogether.app.components.utils.JavascriptBridge;
import com.youku.crazytogether.app.modules.multibroadcast.fragment.TitleListener;
import com.youku.laifeng.libcuteroom.http.LFHttpClient;
import com.youku.laifeng.baselib.support.config.UrlConfig;
import com.youku.laifeng.libcuteroom.utils.AppUtils;

import java.io.UnsupportedEncodingException;
import java.lang.reflect.Method;
import java.net.URLEncoder;

public class LfPullToRefreshWebView extends PullToRefreshBase<WebView>{

	private String shareUrl;
	private ImageView shareView;
	private JavascriptBridge jsBridge = new JavascriptBridge();
	/**
	 * Static, so every instance registers this same listener object in init.
	 */
	private static final com.handmark.pulltorefresh.library.l<WebView> refreshListener = new WebViewRefreshListener();
	
	static final String TAG = LfPullToRefreshWebView.class.getSimpleName();
	public static int pullMode=2;
	WebViewHelper controller;
	ProgressBar progressBar;
	TextView actionTitle;
	TitleListener titleListener;
	boolean inLiveRoom=false;
	Activity activity;
	/**
	 * Field initializers run after the super constructor returns and before init, so the client
	 * already exists when init installs it.
	 */
	private final WebChromeClient chromeClient = new ProgressChromeClient(this);

	
	@Override
	protected WebView createRefreshableView(Context context, AttributeSet attrs) {
		return createWebView(context, attrs);
	}

	public ImageView getShareView() {
		return shareView;
	}

	public void setShareView(ImageView shareView) {
		this.shareView = shareView;
		jsBridge.setShareView(this.shareView);
	}

	public LfPullToRefreshWebView(Context context)
	{
		super(context);
		init(context);
	}

	public LfPullToRefreshWebView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	public LfPullToRefreshWebView(Context context, Mode mode) {
		super(context, mode);
		init(context);
	}

	public LfPullToRefreshWebView(Context context, Mode mode,
			AnimationStyle style) {
		super(context, mode, style);
		init(context);
	}
	public void setInLiveRoom(boolean inLiveRoom) {
		this.inLiveRoom = inLiveRoom;
	}

	public void setActivity(Activity activity)
	{
		this.activity = activity;
		jsBridge.setActivity(this.activity);
	}
	
	public void setActionTitle(TextView textView)
	{
		this.actionTitle=textView;
	}
	
	public void setShareUrl(String shareUrl) {
		this.shareUrl = shareUrl;
		jsBridge.setShareUrl(shareUrl);
	}

	
	public void setmTitlelistener(TitleListener titleListener) {
		this.titleListener = titleListener;
	}
	
	// Returns an empty string when the text starts with a URL scheme.
	final String filterUrl(String url)
	{
		try
		{
			if (url.length() > 4&&url.substring(0,5).equals("https")) 
			{
				url="";
			}else if(url.length() > 3&&url.substring(0,4).equals("http"))
			{
				url="";
			}else if(url.length() > 2&&url.substring(0,3).equals("ftp"))
			{
				url="";
			}
			
		}catch(Exception e)
		{
			e.printStackTrace();
			url="";
		}
		return url;
	}
	
	private void init(Context context) 
	{
		initProgressBar(context);
		setOnRefreshListener(refreshListener);
		configureWebView((WebView)getRefreshableView());
		((WebView)getRefreshableView()).setWebChromeClient(chromeClient);
		((WebView)getRefreshableView()).setWebViewClient(new PageWebViewClient(this));
	}
	
	protected Object getJavascriptInterface() {
		// The bridge is bound to this container's WebView before it is handed out.
		jsBridge.setWebView((WebView)getRefreshableView());
		return jsBridge;
	}

	private void configureWebView(WebView webView) 
	{
		webView.getSettings().setJavaScriptEnabled(true);
		// The bridge is exposed only on API 17 and later, where script can reach only methods
		// annotated with @JavascriptInterface.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
			webView.addJavascriptInterface(this.getJavascriptInterface(), "lfJsObj");
		}
		// These names are interfaces that older platform versions register on their own, so they
		// are removed.
		webView.removeJavascriptInterface("searchBoxJavaBridge_");
		webView.removeJavascriptInterface("accessibility");
		webView.removeJavascriptInterface("accessibilityTraversal");
		// The default agent string gets a marker, the client version and the client tag joined by
		// underscores.
		String useragent = webView.getSettings().getUserAgentString()+"garbeto_adr_"+AppUtils.getClientVersion()+"_"+AppUtils.getClientTag();
		webView.getSettings().setUserAgentString(useragent);
		webView.getSettings().setUseWideViewPort(true);
		webView.getSettings().setLoadWithOverviewMode(true);
		webView.getSettings().setBuiltInZoomControls(true);		
		webView.getSettings().setSupportZoom(true);
		// API 11+ hides the on-screen zoom buttons through a setting while keeping pinch zoom;
		// older versions hide them by reflection.
		if(Build.VERSION.SDK_INT>=Build.VERSION_CODES.HONEYCOMB){
			webView.getSettings().setDisplayZoomControls(false);
		}
		else{
			getControlls();
		}
		// LOAD_NO_CACHE makes every load fetch from the network.
		webView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
		webView.getSettings().setDomStorageEnabled(true);
	}

	public void loadPage(String url) 
	{
		((WebView) getRefreshableView()).loadUrl(LfPullToRefreshWebView.buildUrl(url));
	}
	
	public static String buildUrl(String page) {
		StringBuilder sb=new StringBuilder();
		try {
			sb.append(UrlConfig.getInstance().redirectBaseUrl).append("?id=").append(LFHttpClient.getInstance().getId()).append("&returnUrl=").append(URLEncoder.encode(page, "UTF-8"));
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		return sb.toString();
	}
	
	private void getControlls() {
		try {
			@SuppressWarnings("rawtypes")
			Class webview = Class.forName("android.webkit.WebView");
			@SuppressWarnings("unchecked")
			Method mMethodGetZoomButtonsController = webview.getMethod("getZoomButtonsController");
			ZoomButtonsController controller = (ZoomButtonsController) mMethodGetZoomButtonsController.invoke(getRefreshableView());
			controller.getContainer().setVisibility(View.GONE);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private void initProgressBar(Context context) {
		progressBar = new ProgressBar(context, null,
                android.R.attr.progressBarStyleHorizontal);
		// A range of 0–100 matches the percent scale in which WebView reports load progress.
		progressBar.setMax(100 );
        progressBar.setProgress(0);
        Drawable drawable=getResources().getDrawable(R.drawable.progressbar_mini);
        progressBar.setProgressDrawable(drawable);
        // Full width and 3dp tall, placed at (0,0) inside the absolute layout.
        AbsoluteLayout.LayoutParams lp = new AbsoluteLayout.LayoutParams(
                AbsoluteLayout.LayoutParams.MATCH_PARENT, AppUtils.dpToPx(3), 0, 0);
        progressBar.setLayoutParams(lp);
		addView(progressBar);
	}

	@Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt)
    {
        // Moves the bar to the current scroll offset so it stays at the top-left of the visible
        // area. The cast relies on the AbsoluteLayout params set in initProgressBar.
        AbsoluteLayout.LayoutParams lp = (AbsoluteLayout.LayoutParams) progressBar
                .getLayoutParams();
        lp.x = l;
        lp.y = t;
        progressBar.setLayoutParams(lp);
        
        super.onScrollChanged(l, t, oldl, oldt);
    }
	
	@Override
	public final Orientation getPullToRefreshScrollDirection() {
		return Orientation.VERTICAL;
	}

	@SuppressWarnings("deprecation")
	protected WebView createWebView(Context context, AttributeSet attrs)
	{
		WebView webView;
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD) 
		{
			// CompatWebView receives this container as well as the context and attributes.
			webView = new CompatWebView(this, context, attrs);
		} else 
		{
			webView = new WebView(context, attrs);
		}
		webView.setId(R.id.webview);
		return webView;
	}
	
	@Override
	protected boolean isReadyForPullStart() 
	{
		// Pulling from the start is allowed only when the page is scrolled to its very top.
		return ((WebView) getRefreshableView()).getScrollY() == 0;
	}

	@SuppressWarnings("deprecation")
	@Override
	protected boolean isReadyForPullEnd() {
		float exactContentHeight = ((WebView) getRefreshableView()).getContentHeight();
		// Content height is in page units, so it is scaled to screen pixels. For example, a height
		// of 1000 at scale 1.5 gives 1500, and with an 800-pixel view the end is ready once
		// scrollY reaches 700.
		float webviewHeight = FloatMath.floor(exactContentHeight * ((WebView) getRefreshableView()).getScale());
		return ((WebView) getRefreshableView()).getScrollY() >= webviewHeight - ((WebView) getRefreshableView()).getHeight();
	}

	@Override
	protected void onPtrRestoreInstanceState(Bundle savedInstanceState) {
		// The WebView's state goes into the same Bundle after the library's own state, in the same
		// order as the save below.
		super.onPtrRestoreInstanceState(savedInstanceState);
		((WebView) getRefreshableView()).restoreState(savedInstanceState);
	}

	@Override
	protected void onPtrSaveInstanceState(Bundle saveInstanceState) {
		super.onPtrSaveInstanceState(saveInstanceState);
		((WebView) getRefreshableView()).saveState(saveInstanceState);
	}
}

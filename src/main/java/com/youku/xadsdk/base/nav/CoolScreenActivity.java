/*
 * Full-screen activity that shows an ad landing page in a WindVane web view. onCreate reads the
 * "url" and "ie" extras. It either finishes early or calls initView, which sets up the web view,
 * its two clients, and the back and share buttons. The inner clients show and hide the loading
 * view as pages load, call hook functions in the page script, report load errors, and record the
 * page title that sharing uses. The lifecycle methods pause and resume the web view and notify the
 * page, and onDestroy tears the web view down. The static accessors give the inner classes and
 * listeners access to the activity's private fields.
 */
package com.youku.xadsdk.base.nav;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.taobao.windvane.webview.WVWebChromeClient;
import android.taobao.windvane.webview.WVWebView;
import android.taobao.windvane.webview.WVWebViewClient;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.alimm.xadsdk.base.utils.LogUtils;
import com.android.alibaba.ip.runtime.IpChange;
import com.youdo.R;
import com.youku.xadsdk.base.share.ShareHelper;
import com.youku.xadsdk.base.stats.AdStatsManager;

/**
 * 酷屏广告页面
 */
public class CoolScreenActivity extends Activity {
    public static transient volatile IpChange $ipChange;
    /**
     * Ad identifier from the "ie" extra, attached to every stats event; once onCreate gets past
     * the intent check it is "" rather than null.
     */
    private String adIe;
    private View mLoadingView;
    /**
     * Starts empty and is replaced only by non-empty titles from the page, so sharing before any
     * title arrives sends "".
     */
    private String mTitle = "";
    private String mUrl;
    private ViewGroup titleBar;
    private WVWebView mWebView;

    /**
     * These static helpers take the activity explicitly; the inner clients and click listeners
     * read and write fields only through them.
     */
    public static WVWebView getWebView(CoolScreenActivity coolScreenActivity) {
        return coolScreenActivity.mWebView;
    }

    /**
     * Stores the title and returns the same value.
     */
    public static String updateTitle(CoolScreenActivity coolScreenActivity, String title) {
        coolScreenActivity.mTitle = title;
        return title;
    }

    public static String getUrl(CoolScreenActivity coolScreenActivity) {
        return coolScreenActivity.mUrl;
    }

    public static String getPageTitle(CoolScreenActivity coolScreenActivity) {
        return coolScreenActivity.mTitle;
    }

    public static View getLoadingView(CoolScreenActivity coolScreenActivity) {
        return coolScreenActivity.mLoadingView;
    }

    public static String getAdIe(CoolScreenActivity coolScreenActivity) {
        return coolScreenActivity.adIe;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        IpChange ipChange = $ipChange;
        if (ipChange != null && (ipChange instanceof IpChange)) {
            ipChange.ipc$dispatch("onCreate.(Landroid/os/Bundle;)V", new Object[]{this, savedInstanceState});
            return;
        }
        super.onCreate(savedInstanceState);
        // Finishing here creates no views, so mWebView stays null; this is why the later lifecycle
        // methods check it for null.
        if (getIntent() == null) {
            LogUtils.d("CoolScreenActivity", "onCreate: finish because intent is null.");
            finish();
            return;
        }
        // requestWindowFeature must run before setContentView, or Android throws because content
        // has already been added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.lorravio_mywebview);
        this.mUrl = getIntent().getStringExtra("url");
        this.adIe = getIntent().getStringExtra("ie");
        if (this.adIe == null) {
            this.adIe = "";
        }
        LogUtils.d("CoolScreenActivity", "onCreate: mUrl = " + this.mUrl + ", mAdIe = " + this.adIe);
        // A missing or empty url reports event 9995 under "xad_jump" and closes the activity
        // before any web view is configured.
        if (TextUtils.isEmpty(this.mUrl)) {
            AdStatsManager.getInstance().reportEvent("xad_jump", "9995", this.adIe);
            finish();
            return;
        }
        initView();
    }

    private void initView() {
        IpChange ipChange = $ipChange;
        if (ipChange != null && (ipChange instanceof IpChange)) {
            ipChange.ipc$dispatch("initView.()V", new Object[]{this});
            return;
        }
        this.mLoadingView = findViewById(R.id.yk_ad_loading);
        this.titleBar = (ViewGroup) findViewById(R.id.webview_title_bar);
        this.titleBar.setVisibility(View.VISIBLE);
        this.mWebView = (WVWebView) findViewById(R.id.webView);
        // Colour 0 is fully transparent, so the layout behind the page shows until content draws.
        this.mWebView.setBackgroundColor(0);
        this.mWebView.setWebViewClient(new CoolScreenWebViewClient(this));
        this.mWebView.setWebChromeClient(new CoolScreenChromeClient());
        WebSettings settings = this.mWebView.getSettings();
        settings.setUseWideViewPort(true);
        settings.setLoadWithOverviewMode(true);
        // JavaScript must be on for the javascript: calls made in onResume, onPause and
        // onPageFinished to run.
        settings.setJavaScriptEnabled(true);
        this.mWebView.setVisibility(View.VISIBLE);
        this.mWebView.loadUrl(this.mUrl);
        findViewById(R.id.btn_back).setOnClickListener(new View.OnClickListener() {
            public static transient volatile IpChange $ipChange;

            @Override
            public void onClick(View view) {
                IpChange ipChange = $ipChange;
                if (ipChange != null && (ipChange instanceof IpChange)) {
                    ipChange.ipc$dispatch("onClick.(Landroid/view/View;)V", new Object[]{this, view});
                    return;
                }
                LogUtils.d("CoolScreenActivity", "onClick: go back.");
                // Steps back through the web view's history while it can; on the first page, or
                // with no web view, it closes the activity. onBackPressed applies the same rule.
                if (CoolScreenActivity.getWebView(CoolScreenActivity.this) == null || !CoolScreenActivity.getWebView(CoolScreenActivity.this).canGoBack()) {
                    CoolScreenActivity.this.finish();
                } else {
                    CoolScreenActivity.getWebView(CoolScreenActivity.this).goBack();
                }
            }
        });
        findViewById(R.id.btn_share).setOnClickListener(new View.OnClickListener() {
            public static transient volatile IpChange $ipChange;

            @Override
            public void onClick(View v) {
                IpChange ipChange = $ipChange;
                if (ipChange != null && (ipChange instanceof IpChange)) {
                    ipChange.ipc$dispatch("onClick.(Landroid/view/View;)V", new Object[]{this, v});
                    return;
                }
                LogUtils.d("CoolScreenActivity", "onClick: share url = " + CoolScreenActivity.getUrl(CoolScreenActivity.this));
                // Shares the url from the intent, not the page currently shown after in-page
                // navigation, together with the latest received title.
                ShareHelper.share(CoolScreenActivity.this, CoolScreenActivity.getUrl(CoolScreenActivity.this), CoolScreenActivity.getPageTitle(CoolScreenActivity.this));
            }
        });
    }

    @Override
    public void onBackPressed() {
        IpChange ipChange = $ipChange;
        if (ipChange != null && (ipChange instanceof IpChange)) {
            ipChange.ipc$dispatch("onBackPressed.()V", new Object[]{this});
        } else if (this.mWebView == null || !this.mWebView.canGoBack()) {
            super.onBackPressed();
        } else {
            this.mWebView.goBack();
        }
    }

    @Override
    public void onResume() {
        IpChange ipChange = $ipChange;
        if (ipChange != null && (ipChange instanceof IpChange)) {
            ipChange.ipc$dispatch("onResume.()V", new Object[]{this});
            return;
        }
        // Resumes rendering and JavaScript timers, then calls the page's onActive() hook. The
        // timers are process-wide and affect every web view, so they are restored here on each
        // resume.
        if (this.mWebView != null) {
            this.mWebView.onResume();
            this.mWebView.resumeTimers();
            this.mWebView.loadUrl("javascript:onActive()");
        }
        super.onResume();
    }

    @Override
    public void onPause() {
        IpChange ipChange = $ipChange;
        if (ipChange != null && (ipChange instanceof IpChange)) {
            ipChange.ipc$dispatch("onPause.()V", new Object[]{this});
            return;
        }
        // Mirrors onResume: pauses the web view, pauses the process-wide JavaScript timers, and
        // calls the page's onSuspend() hook before the activity itself pauses.
        if (this.mWebView != null) {
            this.mWebView.onPause();
            this.mWebView.pauseTimers();
            this.mWebView.loadUrl("javascript:onSuspend()");
        }
        super.onPause();
    }

    @Override
    public void onDestroy() {
        IpChange ipChange = $ipChange;
        if (ipChange != null && (ipChange instanceof IpChange)) {
            ipChange.ipc$dispatch("onDestroy.()V", new Object[]{this});
            return;
        }
        // Detaches child views and stops loading before destroy; setting the field to null makes
        // any later client callback's null check skip the dead web view.
        super.onDestroy();
        if (this.mWebView != null) {
            this.mWebView.removeAllViews();
            this.mWebView.stopLoading();
            this.mWebView.destroy();
            this.mWebView = null;
        }
    }

    /**
     * Shows the loading view when a page starts and hides it on whichever comes first: visible
     * content, page finish or an error. Hiding it again afterwards has no effect.
     */
    public class CoolScreenWebViewClient extends WVWebViewClient {
        public static transient volatile IpChange $ipChange;

        public CoolScreenWebViewClient(Context context) {
            super(context);
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            IpChange ipChange = $ipChange;
            if (ipChange != null && (ipChange instanceof IpChange)) {
                ipChange.ipc$dispatch("onPageStarted.(Landroid/webkit/WebView;Ljava/lang/String;Landroid/graphics/Bitmap;)V", new Object[]{this, view, url, favicon});
                return;
            }
            super.onPageStarted(view, url, favicon);
            if (CoolScreenActivity.getLoadingView(CoolScreenActivity.this) != null) {
                CoolScreenActivity.getLoadingView(CoolScreenActivity.this).setVisibility(View.VISIBLE);
            }
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            IpChange ipChange = $ipChange;
            if (ipChange != null && (ipChange instanceof IpChange)) {
                ipChange.ipc$dispatch("onPageFinished.(Landroid/webkit/WebView;Ljava/lang/String;)V", new Object[]{this, view, url});
                return;
            }
            super.onPageFinished(view, url);
            // Makes the web view visible, starts every video element on the page, then calls the
            // page's onEnterPage() hook. This runs again after each page finishes loading in this
            // web view.
            if (CoolScreenActivity.getWebView(CoolScreenActivity.this) != null) {
                CoolScreenActivity.getWebView(CoolScreenActivity.this).setVisibility(View.VISIBLE);
                CoolScreenActivity.getWebView(CoolScreenActivity.this).loadUrl("javascript:(function() { var videos = document.getElementsByTagName('video'); for(var i=0;i<videos.length;i++){videos[i].play();}})()");
                CoolScreenActivity.getWebView(CoolScreenActivity.this).loadUrl("javascript:onEnterPage()");
            }
            if (CoolScreenActivity.getLoadingView(CoolScreenActivity.this) != null) {
                CoolScreenActivity.getLoadingView(CoolScreenActivity.this).setVisibility(View.GONE);
            }
        }

        /**
         * Hides the loading view as soon as the new page's content is visible, which can happen
         * before onPageFinished.
         */
        @Override
        public void onPageCommitVisible(WebView view, String url) {
            IpChange ipChange = $ipChange;
            if (ipChange != null && (ipChange instanceof IpChange)) {
                ipChange.ipc$dispatch("onPageCommitVisible.(Landroid/webkit/WebView;Ljava/lang/String;)V", new Object[]{this, view, url});
                return;
            }
            super.onPageCommitVisible(view, url);
            if (CoolScreenActivity.getLoadingView(CoolScreenActivity.this) != null) {
                CoolScreenActivity.getLoadingView(CoolScreenActivity.this).setVisibility(View.GONE);
            }
        }

        /**
         * This overload is called for failed subresources as well as the main page, so one page
         * can report event 9997 several times.
         */
        @Override
        public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
            IpChange ipChange = $ipChange;
            if (ipChange != null && (ipChange instanceof IpChange)) {
                ipChange.ipc$dispatch("onReceivedError.(Landroid/webkit/WebView;Landroid/webkit/WebResourceRequest;Landroid/webkit/WebResourceError;)V", new Object[]{this, view, request, error});
                return;
            }
            super.onReceivedError(view, request, error);
            // The ad id lets the error event be matched to the ad that opened this page.
            AdStatsManager.getInstance().reportEvent("xad_jump", "9997", CoolScreenActivity.getAdIe(CoolScreenActivity.this));
            if (CoolScreenActivity.getLoadingView(CoolScreenActivity.this) != null) {
                CoolScreenActivity.getLoadingView(CoolScreenActivity.this).setVisibility(View.GONE);
            }
        }
    }

    public class CoolScreenChromeClient extends WVWebChromeClient {
        public static transient volatile IpChange $ipChange;

        @Override
        public void onReceivedTitle(WebView view, String title) {
            IpChange ipChange = $ipChange;
            if (ipChange != null && (ipChange instanceof IpChange)) {
                ipChange.ipc$dispatch("onReceivedTitle.(Landroid/webkit/WebView;Ljava/lang/String;)V", new Object[]{this, view, title});
                return;
            }
            super.onReceivedTitle(view, title);
            // Empty titles are ignored, so the last non-empty title is kept for sharing.
            if (!TextUtils.isEmpty(title)) {
                CoolScreenActivity.updateTitle(CoolScreenActivity.this, title);
            }
        }

        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            IpChange ipChange = $ipChange;
            if (ipChange != null && (ipChange instanceof IpChange)) {
                // Progress updates get no handling of their own beyond the base client.
                ipChange.ipc$dispatch("onProgressChanged.(Landroid/webkit/WebView;I)V", new Object[]{this, view, Integer.valueOf(newProgress)});
            } else {
                super.onProgressChanged(view, newProgress);
            }
        }
    }
}

package com.youku.laifeng.nodekits.generic;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.taobao.windvane.fragment.WVWebViewFragment;
import android.taobao.windvane.webview.WVUIModel;
import android.taobao.windvane.webview.WVWebChromeClient;
import android.taobao.windvane.webview.WVWebView;
import android.taobao.windvane.webview.WVWebViewClient;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.youku.laifeng.baselib.utils.AppContext;
import com.youku.laifeng.baselib.utils.LFBaseWidget;
import com.youku.laifeng.homepage.R;
import com.youku.laifeng.laifenginterface.GarbetoInvoker;
import com.youku.laifeng.lib.weex.fragment.WeexFragment;
import com.youku.laifeng.lib.weex.module.WeexConfigModel;

public class H5WeexFragment extends GenericBaseFragment {
    private static transient IpChange $ipChange;

    /**
     * Created by addWebFragment; onRetryLoad removes it from the child manager, and
     * onActivityResult forwards results to it whenever it is non-null.
     */
    private WVWebViewFragment webViewFragment = null;
    /**
     * The web fragment's WebView, taken just after the clients are set; when it is null, the
     * settings block and the delayed load are both skipped.
     */
    private WebView mWebView = null;
    /**
     * Shared by the client callbacks: cleared when a page starts, set on a load error, and checked
     * on finish so that content does not replace an error view.
     */
    private boolean pageErrored = false;

    public static H5WeexFragment create() {
        IpChange ipChange = $ipChange;
        // Returns an instance with no arguments; loadContent reads the inherited url and type once
        // the view is created.
        return AndroidInstantRuntime.support(ipChange, "17356") ? (H5WeexFragment) ipChange.ipc$dispatch("17356", new Object[0]) : new H5WeexFragment();
    }

    @Override
    public int getLayoutId() {
        IpChange ipChange = $ipChange;
        return AndroidInstantRuntime.support(ipChange, "17359") ? ((Integer) ipChange.ipc$dispatch("17359", new Object[]{this})).intValue() : R.layout.lf_h5_weex_fragment;
    }

    @Override
    public void onRetryLoad() {
        IpChange ipChange = $ipChange;
        if (!AndroidInstantRuntime.support(ipChange, "17360")) {
            if (this.webViewFragment != null) {
                // Each removal is its own transaction, committed before loadContent queues the add
                // into the same container, so the old child leaves before the new one arrives.
                getChildFragmentManager().beginTransaction().remove(this.webViewFragment).commit();
            }
            if (this.weexFragment != null) {
                getChildFragmentManager().beginTransaction().remove(this.weexFragment).commit();
            }
            // Rebuilds through the same path as onViewCreated, so a retry reads type and url
            // again.
            loadContent();
        } else {
            ipChange.ipc$dispatch("17360", new Object[]{this});
        }
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        IpChange ipChange = $ipChange;
        if (!AndroidInstantRuntime.support(ipChange, "17364")) {
            super.onViewCreated(view, savedInstanceState);
            // loadContent runs after super.onViewCreated so the container view exists when the
            // child transaction executes.
            updateTopLayout();
            loadContent();
            return;
        }
        ipChange.ipc$dispatch("17364", new Object[]{this, view, savedInstanceState});
    }

    /**
     * Set only by addWeexFragment; onRetryLoad removes it when it is non-null.
     */
    private WeexFragment weexFragment;

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        IpChange ipChange = $ipChange;
        if (!AndroidInstantRuntime.support(ipChange, "17369")) {
            WVWebViewFragment webFragment = this.webViewFragment;
            if (webFragment != null) {
                // Only the web child gets results here, and it gets them before super.
                webFragment.onActivityResult(requestCode, resultCode, intent);
            }
            super.onActivityResult(requestCode, resultCode, intent);
            return;
        }
        ipChange.ipc$dispatch("17369", new Object[]{this, Integer.valueOf(requestCode), Integer.valueOf(resultCode), intent});
    }

    private void loadContent() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "17392")) {
            ipChange.ipc$dispatch("17392", new Object[]{this});
        } else if ("WEEX".equals(this.type)) {
            addWeexFragment();
        } else {
            addWebFragment();
            // The URL load is posted after the add is committed; the delay is set in
            // loadWebUrlDelayed.
            loadWebUrlDelayed();
        }
    }

    private void addWeexFragment() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "17396")) {
            ipChange.ipc$dispatch("17396", new Object[]{this});
            return;
        }
        WeexConfigModel weexConfigModel = new WeexConfigModel();
        weexConfigModel.setH5Url(this.url);
        weexConfigModel.setUrl(this.url);
        // Kept in weexFragment so that onRetryLoad can remove it later.
        this.weexFragment = WeexFragment.newInstance(weexConfigModel);
        getChildFragmentManager().beginTransaction().add(R.id.lf_h5_weex_container, this.weexFragment).commit();
    }

    private void addWebFragment() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "17398")) {
            ipChange.ipc$dispatch("17398", new Object[]{this});
            return;
        }
        this.webViewFragment = new WVWebViewFragment(getActivity());
        this.webViewFragment.setWebViewClient(new WVWebViewClient(getContext()) {
            private static transient IpChange $ipChange;

            @Override
            public boolean shouldOverrideUrlLoading(WebView webView, String url) {
                IpChange ipChange = $ipChange;
                if (AndroidInstantRuntime.support(ipChange, "17276")) {
                    return ((Boolean) ipChange.ipc$dispatch("17276", new Object[]{this, webView, url})).booleanValue();
                } else if (TextUtils.isEmpty(url) || !(url.contains("garbeto://") || url.contains("lf://"))) {
                    return super.shouldOverrideUrlLoading(webView, url);
                } else {
                    GarbetoInvoker.nav().from(H5WeexFragment.this.getContext()).toUri(url);
                    // Returning true stops the WebView from loading the URL itself once navigation
                    // has been started from this fragment's context.
                    return true;
                }
            }

            @Override
            public void onPageStarted(WebView webView, String url, Bitmap favicon) {
                IpChange ipChange = $ipChange;
                if (AndroidInstantRuntime.support(ipChange, "17285")) {
                    ipChange.ipc$dispatch("17285", new Object[]{this, webView, url, favicon});
                    return;
                }
                super.onPageStarted(webView, url, favicon);
                // Cleared on each new load so an error from an earlier page does not keep the
                // content hidden.
                H5WeexFragment.this.pageErrored = false;
                H5WeexFragment.this.showLoadingView();
            }

            @Override
            public void onReceivedError(WebView webView, int errorCode, String description, String failingUrl) {
                IpChange ipChange = $ipChange;
                if (AndroidInstantRuntime.support(ipChange, "17292")) {
                    ipChange.ipc$dispatch("17292", new Object[]{this, webView, Integer.valueOf(errorCode), description, failingUrl});
                    return;
                }
                super.onReceivedError(webView, errorCode, description, failingUrl);
                // Set before the error view is shown because onPageFinished still fires for the
                // failed load and would otherwise switch to content.
                H5WeexFragment.this.pageErrored = true;
                H5WeexFragment.this.showErrorView();
            }

            @Override
            public void onPageFinished(WebView webView, String url) {
                IpChange ipChange = $ipChange;
                if (AndroidInstantRuntime.support(ipChange, "17305")) {
                    ipChange.ipc$dispatch("17305", new Object[]{this, webView, url});
                    return;
                }
                super.onPageFinished(webView, url);
                // With pageErrored true, the error view stays up until the next onPageStarted
                // clears the flag.
                if (!H5WeexFragment.this.pageErrored) {
                    H5WeexFragment.this.showContentView();
                }
            }
        });
        this.webViewFragment.setWebchormeClient(new WVWebChromeClient(getContext()) {
            private static transient IpChange $ipChange;

            @Override
            public void onProgressChanged(WebView webView, int newProgress) {
                IpChange ipChange = $ipChange;
                if (AndroidInstantRuntime.support(ipChange, "17430")) {
                    ipChange.ipc$dispatch("17430", new Object[]{this, webView, Integer.valueOf(newProgress)});
                    return;
                }
                super.onProgressChanged(webView, newProgress);
            }

            @Override
            public Bitmap getDefaultVideoPoster() {
                IpChange ipChange = $ipChange;
                if (AndroidInstantRuntime.support(ipChange, "17434")) {
                    return (Bitmap) ipChange.ipc$dispatch("17434", new Object[]{this});
                }
                // Returns a new 1 by 1 ARGB_8888 bitmap, whose pixels start fully transparent, in
                // place of the WebView's default video poster.
                return Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888);
            }
        });
        this.mWebView = this.webViewFragment.getWebView();
        WebView webView = this.mWebView;
        if (webView != null) {
            WebSettings settings = webView.getSettings();
            settings.setUserAgentString(getUserAgent(settings));
            settings.setJavaScriptEnabled(true);
            // setMediaPlaybackRequiresUserGesture exists only from API 17, hence the guard; it
            // lets media play without a user tap.
            if (Build.VERSION.SDK_INT >= 17) {
                settings.setMediaPlaybackRequiresUserGesture(false);
            }
            // A transparent background lets whatever lies behind the WebView in the layout show
            // through where the page draws nothing.
            this.mWebView.setBackgroundColor(getResources().getColor(R.color.lf_transparent));
            WebView webView2 = this.mWebView;
            if (webView2 instanceof WVWebView) {
                WVUIModel wvUIModel = ((WVWebView) webView2).getWvUIModel();
                if (wvUIModel != null) {
                    // Blank views take the place of the WindVane loading and error views, so these
                    // states appear only through the callbacks above.
                    wvUIModel.setLoadingView(new View(getContext()));
                    wvUIModel.setErrorView(new View(getContext()));
                }
            }
        }
        // The web fragment is added even when getWebView returned null; only the settings are
        // skipped then.
        getChildFragmentManager().beginTransaction().add(R.id.lf_h5_weex_container, this.webViewFragment).commit();
    }

    /**
     * Builds " " + old agent + "garbeto_adr" (or "lfvideo_adr" when isLfVideo) + "_" + version
     * name + "_" + version code. For example, agent "UA", name "N" and code 7 give "
     * UAlaifeng_adr_N_7". Note the leading space and no separator after the old agent.
     */
    private String getUserAgent(WebSettings webSettings) {
        IpChange ipChange = $ipChange;
        // With agent "UA", version name "N" and code 7, the result is " UAgarbeto_adr_N_7" when
        // isGarbetoVideo() is false and " UAlfvideo_adr_N_7" when it is true.
        return AndroidInstantRuntime.support(ipChange, "17404") ? (String) ipChange.ipc$dispatch("17404", new Object[]{this, webSettings}) : " " + webSettings.getUserAgentString() + (LFBaseWidget.isGarbetoVideo() ? "lfvideo_adr" : "garbeto_adr") + "_" + AppContext.mVersionName + "_" + AppContext.mVersionCode;
    }

    private void loadWebUrlDelayed() {
        IpChange ipChange = $ipChange;
        if (!AndroidInstantRuntime.support(ipChange, "17409")) {
            WebView webView = this.mWebView;
            if (webView != null) {
                // Posted on the WebView's handler, so the load runs on the UI thread 300 ms later,
                // after the child transaction committed just before; nothing loads when mWebView
                // is null.
                webView.postDelayed(new Runnable() {
                    private static transient IpChange $ipChange;

                    @Override
                    public void run() {
                        IpChange ipChange = $ipChange;
                        if (AndroidInstantRuntime.support(ipChange, "17340")) {
                            ipChange.ipc$dispatch("17340", new Object[]{this});
                        } else {
                            // Reads mWebView and url when it runs, not when it was posted.
                            H5WeexFragment.this.mWebView.loadUrl(H5WeexFragment.this.url);
                        }
                    }
                }, 300);
                return;
            }
            return;
        }
        ipChange.ipc$dispatch("17409", new Object[]{this});
    }
}

/*
 * Hosts an ad landing page in a UC-based web view, stacked in this FrameLayout under a full-screen
 * holder for page-supplied custom views (such as video) and a centered loading indicator. loadUrl
 * records the page URL and start time. The web client callbacks then send one load statistic per
 * container: success on page finish, error on a load failure, or abandon on back or destroy. Each
 * carries elapsed time and memory growth, and a click statistic is sent at most once. Non-web URLs
 * may be routed through a config-driven check that opens an external app directly, after a confirm
 * dialog, or not at all, tracking each outcome. The host forwards pause, resume, destroy, back and
 * activity results.
 */
package com.youku.xadsdk.base.view;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Build;
import android.support.annotation.AttrRes;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.taobao.windvane.cache.WVCacheManager;
import android.taobao.windvane.extra.uc.WVUCWebView;
import android.taobao.windvane.extra.uc.WVUCWebChromeClient;
import android.taobao.windvane.extra.uc.WVUCWebViewClient;
import android.taobao.windvane.util.WVUrlUtil;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alimm.xadsdk.base.model.AdvItem;
import com.alimm.xadsdk.base.utils.LogUtils;
import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.taobao.android.nav.Nav;
import com.taobao.orange.OrangeConfig;
import com.uc.webview.export.DownloadListener;
import com.uc.webview.export.SslErrorHandler;
import com.uc.webview.export.WebBackForwardList;
import com.uc.webview.export.WebChromeClient;
import com.uc.webview.export.WebHistoryItem;
import com.uc.webview.export.WebResourceRequest;
import com.uc.webview.export.WebResourceResponse;
import com.uc.webview.export.WebSettings;
import com.uc.webview.export.WebView;
import com.youdo.R;
import com.youku.interaction.utils.WebNavigator;
import com.youku.network.NetRequest;
import com.youku.network.NetResponse;
import com.youku.widget.Loading;
import com.youku.xadsdk.base.stat.AdStatReporter;
import com.youku.xadsdk.base.stat.AdTracker;
import com.youku.xadsdk.base.utils.DeviceUtils;
import com.youku.xadsdk.base.nav.AdNavManager;
import com.youku.xadsdk.base.view.webview.AdWVUCWebView;
import com.youku.xadsdk.config.AdConfigManager;
import com.youku.xadsdk.config.AdSceneConfig;
import com.youku.xadsdk.widget.ConfirmDialog;

import java.io.ByteArrayInputStream;
import java.net.URISyntaxException;
import java.util.HashMap;
import java.util.Map;

public class AdWebViewContainer extends FrameLayout implements DownloadListener {

    /**
     * Holds the view shown by showCustomView. It is created hidden in initWebView, and while it
     * has children onBackPressed closes it instead of navigating.
     */
    public ViewGroup playerContainer;

    /**
     * Stays null when creation fails in initWebView or after destroy, which is why every public
     * method checks it before use.
     */
    public WVUCWebView webView;
    private Loading loadingView;
    private WebViewCallback webViewCallback;
    private WebLoadStateCallback loadStateCallback;
    private ProgressBar progressBar;

    public AdvItem advItem;
    public long sessionId;
    /**
     * Set by loadUrl. It is the base for the elapsed time in every load report and for the
     * unknown-type click delay in shouldInterceptHitTest.
     */
    public long lastLoadTime;
    /**
     * Latches true after the first load report (success, error or abandon), so later callbacks
     * send nothing more. loadUrl does not reset it.
     */
    private boolean statReported = false;
    /**
     * Latches true after the first qualifying click report in shouldOverrideUrlLoading.
     */
    private boolean clickReported = false;

    /**
     * Set true only after the web view is built without throwing in initWebView.
     */
    public boolean webViewReady = false;
    private String sourcePage = "";

    /**
     * Set by a successful external-app launch in navToExternalApp. resume consumes and clears it
     * to track time spent away.
     */
    private boolean navOutDone = false;
    private String navOutScheme = "";
    private long navOutTime;

    /**
     * PSS memory sampled once in configureWebView. addMemoryStat subtracts it to get the memory
     * used since setup.
     */
    private double startPssMemory = 0.0;
    /**
     * The URL most recently passed to loadUrl, not the page currently shown. All stat and tracker
     * calls send this value.
     */
    public String mUrl;
    public Context mContext;

    public interface WebViewCallback {

        /**
         * Callback for receiving the html title
         */
        void onTitleReceived(String title);

        /**
         * 显示自定义的View，videoView等
         */
        void onCustomViewShown(View videoView);

        /**
         * 隐藏自定义的View
         */
        void onHideCustomView();

    }

    /**
     * 为WebView提供加载状态的回调接口
     */
    public interface WebLoadStateCallback {
    }

    /**
     * Delegates to the three-argument constructor, which builds the web view right away.
     */
    public AdWebViewContainer(@NonNull Context context) {
        this(context, null);
    }

    public AdWebViewContainer(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AdWebViewContainer(@NonNull Context context, @Nullable AttributeSet attrs,
                              @AttrRes int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.mContext = context;
        LogUtils.d("AdWebViewContainer", "AdWebViewContainer: mContext = " + mContext);
        // Builds the web view in the constructor, so a container exists with either a working web
        // view or a null one, never partly set up.
        initWebView(mContext);
    }

    /**
     * Returns false without loading when the URL is empty or the web view failed to build.
     * Otherwise it stamps the start time and URL used by later reports, then shows or hides the
     * loading indicator based on showWV. The indicator is hidden again by onPageFinished or
     * reportLoadError.
     */
    public boolean loadUrl(String url, boolean showWV) {
        if (TextUtils.isEmpty(url) || webView == null) {
            LogUtils.d("AdWebViewContainer", "loadUrl: skip because url is empty.");
            return false;
        }
        lastLoadTime = System.currentTimeMillis();
        mUrl = url;
        webView.loadUrl(url);
        // 是否展示加载动画
        if (showWV) {
            showLoading();
        } else {
            stopLoading();
        }
        return true;
    }

    /**
     * webview 是否准备好，在WebView创建成功后，为true
     */
    public boolean isWebViewReady() {
        // Mirrors whether initWebView got past web view creation. It is not affected by destroy.
        return webViewReady ;
    }

    public String getUrl() {
        // Returns the web view's current URL, which after redirects can differ from mUrl. The
        // empty string means no web view.
        return webView != null ? webView.getUrl() : "";
    }

    public WVUCWebView getWebView(){
        return webView;
    }

    public String getTitle() {
        return webView != null ? webView.getTitle() : "";
    }

    public void refresh() {
        if (webView != null) {
            webView.reload();
        }
    }

    /**
     * Forwards the host's pause to the web view.
     */
    public void pause() {
        if (webView != null) {
            webView.onPause();
        }
    }

    /**
     * Besides resuming the web view, this closes an external-app round trip. If navToExternalApp
     * launched an app, the time away is tracked once and the flag cleared. For example, navOutTime
     * 10000 and now 14500 gives xad_deeplink_time "4500".
     */
    public void resume() {
        if (webView != null) {
            webView.onResume();
        }
        LogUtils.d("AdWebViewContainer", "resume: mNavOut = " + navOutDone
                + ", mNavOutScheme = " + navOutScheme);
        if (navOutDone) {
            navOutDone = false;
            final Map<String, String> extras = new HashMap<>(16);
            extras.put("xad_deeplink_time", String.valueOf(System.currentTimeMillis() - navOutTime));
            AdTracker.track(advItem, "1005", mUrl,
                    navOutScheme, true, extras);
        }
    }

    /**
     * Tears down the web view and drops the reference so later calls become no-ops. If no load
     * statistic was sent yet, it sends status 0 with the time since loadUrl.
     */
    public void destroy() {
        if (webView != null) {
            webView.setVisibility(View.GONE);
            webView.removeAllViews();
            webView.coreDestroy();
            webView = null;
        }
        if (!statReported) {
            final Map<String, String> extras = new HashMap<>(16);
            addMemoryStat(extras);
            AdStatReporter.report(advItem, mUrl, System.currentTimeMillis() - lastLoadTime,
                    sessionId, 0, sourcePage, extras);
            statReported = true;
        }
        stopLoading();
    }

    public void setSessionId(long sessionId) {
        this.sessionId = sessionId;
    }

    public void setSourcePage(String sourcePage) {
        this.sourcePage = sourcePage;
    }

    /**
     * Keeps the method signature for existing callers.
     */
    @Deprecated
    public void setDownloadUrl(String downloadUrl) {
    }

    /**
     * Back is handled in priority order. An open custom view is closed first, then web history
     * goes back one step. Only when neither applies is the abandon statistic (status 0) sent, if
     * none was sent yet. The method returns false so the host can close the page.
     */
    public boolean onBackPressed() {
        if (playerContainer != null && playerContainer.getChildCount() > 0) {
            hideCustomView();
            return true;
        }
        if (webView != null && webView.back()) {
            return true;
        }
        if (!statReported) {
            final Map<String, String> extras = new HashMap<>(16);
            addMemoryStat(extras);
            AdStatReporter.report(advItem, mUrl, System.currentTimeMillis() - lastLoadTime,
                    sessionId, 0, sourcePage, extras);
            statReported = true;
        }
        return false;
    }

    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        if (webView != null) {
            webView.onActivityResult(requestCode, resultCode, intent);
        }
    }

    public void setAdvInfo(AdvItem advItem) {
        LogUtils.d("AdWebViewContainer", "setAdvInfo: advItem = " + advItem);
        this.advItem = advItem;
    }

    /**
     * Removes the current holder from this layout before replacing the reference. The new view is
     * only stored, not added here, so the caller decides where it is placed.
     */
    public void setPlayerContainerView(ViewGroup playerContainerView) {
        if (playerContainer != null) {
            removeView(playerContainer);
        }
        playerContainer = playerContainerView;
    }

    public void setProgressBar(ProgressBar view) {
        progressBar = view;
    }

    public void setWebViewCallback(WebViewCallback webViewCallback) {
        this.webViewCallback = webViewCallback;
    }

    public void setWebLoadStateCallback(WebLoadStateCallback callback) {
        this.loadStateCallback = callback;
    }

    /**
     * WindVane is initialised before the web view is built. Any Throwable leaves webView null and
     * webViewReady false and skips all child views, so loadingView and playerContainer also stay
     * null.
     */
    private void initWebView(Context context) {
        try {
            WebNavigator.initWindVane();//初始化windvane
            webView = new AdWVUCWebView(context);
            webView.setBackgroundColor(0);//透明
            webView.getBackground().setAlpha(0);
        } catch (Throwable e) {
            LogUtils.i("AdWebViewContainer", "Create new UcWebview exception.", e);
            webView = null;
            return;
        }

        // Children are added in stacking order: web view at the bottom, then the custom-view
        // holder over it, then the centered loading indicator on top.
        webViewReady = true;
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);
        addView(webView, params);
        playerContainer = new FrameLayout(context);
        playerContainer.setVisibility(GONE);
        addView(playerContainer, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        loadingView = new Loading(context, null);
        loadingView.setVisibility(View.GONE);
        FrameLayout.LayoutParams loadParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        loadParams.gravity = Gravity.CENTER;
        addView(loadingView,loadParams);

        // Runs only after a successful build, because it dereferences webView without a null
        // check.
        configureWebView(context);
    }

    /**
     * Applies settings, user agent and cookies, samples baseline memory, and installs the view
     * client, chrome client and download listener. These three handle all page events.
     */
    private void configureWebView(Context context) {
        final WebSettings webSettings = webView.getSettings();
        try {
            // Any exception enabling JavaScript is logged and setup continues with the remaining
            // settings.
            webSettings.setJavaScriptEnabled(true);
        } catch (Exception e) {
            LogUtils.e("AdWebViewContainer", "initWebView: failed with exception.", e);
        }
        final String userAgent = WebNavigator.getUserAgent(webSettings);
        final String cookieStr = WebNavigator.getCookie();
        webSettings.setUserAgentString(userAgent);
        final String url = "http://www.video.example";
        // Copies the shared login cookie into the web view's cookie store for this fixed address
        // before any page loads.
        WebNavigator.syncCookie(context, url, cookieStr);
        // Sampled here, so use_memory in reports means growth since the web view was set up.
        startPssMemory = DeviceUtils.getPssMemory(context);
        LogUtils.d("AdWebViewContainer", "initWebView: userAgent = " + userAgent + ", cookie = "
                + (TextUtils.isEmpty(cookieStr) ? "" : "***") + ", getCurrentViewCoreType = "
                + webView.getCurrentViewCoreType() + ", mStartPssMemory = " + startPssMemory);
        // 支持缩放
        webSettings.setUseWideViewPort(true);
        webSettings.setLoadWithOverviewMode(true);
        webSettings.setSupportZoom(true);
        webSettings.setBuiltInZoomControls(true);
        // Password saving is switched off only on releases older than API 18.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR2) {
            webSettings.setSavePassword(false);
        }
        webSettings.setNeedInitialFocus(true);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // Insecure images and media still load on a secure page; insecure scripts do not.
            webSettings.setMixedContentMode(android.webkit.WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        }
        // Intercepts navigation, load results, errors and image requests to drive the statistics
        // and external-app routing.
        webView.setWebViewClient(new WVUCWebViewClient(context) {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                final boolean shouldStartActivity;
                if (AdConfigManager.getInstance().isNavProtectionEnabled()) {
                    final boolean intercept = shouldInterceptHitTest(view.getHitTestResult());
                    shouldStartActivity = shouldStartActivity(view.getContext(), url, intercept);
                } else {
                    shouldStartActivity = WebNavigator.shouldStartActivity(view.getContext(), url);
                }

                // The base client is consulted only when no activity was started, because the OR
                // short-circuits.
                boolean shouldOver = shouldStartActivity || super.shouldOverrideUrlLoading(view, url);

                LogUtils.d("AdWebViewContainer", "shouldOverrideUrlLoading: url = " + url
                        + ", shouldOver = " + shouldOver + ", shouldStartActivity = " + shouldStartActivity);
                // The hit test is read again here. A qualifying tap or link reports a click once,
                // whether or not nav protection is on.
                if (!clickReported) {
                    WebView.HitTestResult hitResult = null;
                    if (view != null) {
                        hitResult = view.getHitTestResult();
                    }
                    if (shouldInterceptHitTest(hitResult)) {
                        AdStatReporter.reportClick(advItem, url, sessionId, sourcePage);
                        clickReported = true;
                    }
                }
                return shouldOver;
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                LogUtils.d("AdWebViewContainer", "onPageStarted: url = " + url);

                if (progressBar != null) {
                    progressBar.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                LogUtils.d("AdWebViewContainer", "onPageFinished: url = " + url);
                if (progressBar != null) {
                    progressBar.setVisibility(View.GONE);
                }
                // Sends the success statistic (status 1) only if no error or abandon report came
                // first.
                if (!statReported) {
                    final Map<String, String> extras = new HashMap<>(16);
                    addMemoryStat(extras);
                    AdStatReporter.report(advItem, mUrl, System.currentTimeMillis() - lastLoadTime,
                            sessionId, 1, sourcePage, extras);
                    statReported = true;
                }
                if (loadStateCallback != null) {
                    // 加载状态回调接口暂无方法
                }
                // Hides the loading indicator shown by loadUrl.
                stopLoading();
            }

            @TargetApi(Build.VERSION_CODES.LOLLIPOP)
            @Override
            public void onReceivedHttpError(WebView view, WebResourceRequest request,
                                            WebResourceResponse errorResponse) {
                super.onReceivedHttpError(view, request, errorResponse);
                // Only HTTP errors on the main page are reported. Failed sub-resources such as
                // images are ignored.
                if (request.isForMainFrame()) {
                    LogUtils.d("AdWebViewContainer", "onReceivedHttpError: code = "
                            + errorResponse.getStatusCode());
                    reportLoadError(errorResponse.getStatusCode(), "");
                }
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description,
                                        String failingUrl) {
                super.onReceivedError(view, errorCode, description, failingUrl);
                LogUtils.d("AdWebViewContainer",
                        "onReceivedError: errorCode = " + errorCode + ", failingUrl = " + failingUrl
                                + ", description = " + description);
                // Reports every error this callback delivers, passing the error code and
                // description.
                reportLoadError(errorCode, description);
            }

            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                LogUtils.d("AdWebViewContainer", "onReceivedSslError: handler = " + handler
                        + ", error = " + error);
                // Cancels the load on any SSL error, so the page does not proceed past a
                // certificate problem.
                handler.cancel();
            }

            @Override
            public WebResourceResponse shouldInterceptRequest(WebView view, String url) {
                WebResourceResponse response = null;
                boolean isNetSDKOn = false;
                if ("1".equalsIgnoreCase(OrangeConfig.getInstance().getConfig("webview_usenetworksdk", "usenetworksdk", "0")) &&
                        !WVCacheManager.getInstance().isCacheEnabled(url) && (url.toLowerCase().contains(".jpg") || url.toLowerCase().contains(".jpeg") || url.toLowerCase().contains(".png"))) {
                    isNetSDKOn = true;
                }
                if (isNetSDKOn) {
                    LogUtils.d("AdWebViewContainer", "useNetWorkSDK: " + url);
                    NetResponse netResponse = new NetRequest.Builder().url(url).configure().execute();
                    if (netResponse != null) {
                        if (netResponse.isCallSuccess()) {
                            byte[] data = netResponse.getBytedata();
                            // The MIME type comes from the URL suffix. A URL that only contains an
                            // image extension, such as one ending in ".png?w=100", is fetched but
                            // then falls back to the base client.
                            if(url.toLowerCase().endsWith(".jpg") || url.toLowerCase().endsWith(".jpeg")){
                                LogUtils.d("AdWebViewContainer", "useNetWorkSDK response end with jpeg or jpg.");
                                response = new WebResourceResponse("image/jpeg","UTF-8",new ByteArrayInputStream(data));
                            }else if(url.toLowerCase().endsWith(".png")){
                                LogUtils.d("AdWebViewContainer", "useNetWorkSDK response end with png.");
                                response = new WebResourceResponse("image/png","UTF-8",new ByteArrayInputStream(data));
                            } else {
                                response = super.shouldInterceptRequest(view, url);
                            }
                        } else {
                            LogUtils.d("AdWebViewContainer", "useNetWorkSDK not callsuccess");
                            // A failed network-SDK call falls back to the web view's own loading.
                            response = super.shouldInterceptRequest(view, url);
                        }
                    } else {
                        response = super.shouldInterceptRequest(view, url);
                    }
                } else {
                    response = super.shouldInterceptRequest(view, url);
                }
                return response;
            }
        });

        webView.setWebChromeClient(new WVUCWebChromeClient(context) {

            @Override
            public void onReceivedTitle(WebView view, String title) {
                // Passes the title on only when isValidTitle rejects titles that are really part
                // of the current URL.
                if (isValidTitle(title) && webViewCallback != null) {
                    webViewCallback.onTitleReceived(title);
                }
            }

            @Override
            public void onShowCustomView(View view, CustomViewCallback callback) {
                // Page requests for full-screen content, such as video, are routed to the holder
                // view.
                showCustomView(view, callback);
            }

            @Override
            public void onHideCustomView() {
                hideCustomView();
            }

            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                super.onProgressChanged(view, newProgress);
                LogUtils.d("AdWebViewContainer", "onProgressChanged: newProgress = " + newProgress);

                if (progressBar != null) {
                    progressBar.setProgress(newProgress);
                    // At 100 the bar is hidden, in addition to the hide in onPageFinished.
                    if (newProgress == 100) {
                        progressBar.setVisibility(View.GONE);
                    }
                }
            }
        });

        // Downloads triggered by the page arrive at onDownloadStart.
        webView.setDownloadListener(this);
    }

    @Override
    public void onDownloadStart(String url, String userAgent, String contentDisposition,
                                String mimetype, long contentLength) {
        LogUtils.d("AdWebViewContainer", "onDownloadStart: url = " + url
                + ", mimeType = " + mimetype + ", contentLength = " + contentLength);
        // Hands the download to the shared navigator helper along with all the details the web
        // view supplied.
        WebNavigator.shouldDownload(mContext, url, userAgent, contentDisposition, mimetype, contentLength);
    }

    /**
     * 加载出错时的上报
     */
    private void reportLoadError(int errorCode, String reason) {
        // Sends the error statistic (status -1) with error_code, plus reason when one is given,
        // but only if no load statistic was sent yet. Because of that latch, a later
        // onPageFinished for the same page sends nothing more.
        if (progressBar != null) {
            progressBar.setVisibility(View.GONE);
        }
        if (!statReported) {
            final Map<String, String> extras = new HashMap<>(16);
            extras.put("error_code", String.valueOf(errorCode));
            if (!TextUtils.isEmpty(reason)) {
                extras.put("reason", reason);
            }
            addMemoryStat(extras);
            AdStatReporter.report(advItem, mUrl, System.currentTimeMillis() - lastLoadTime,
                    sessionId, -1, sourcePage, extras);
            statReported = true;
        }
        stopLoading();
    }

    /**
     * 展示自定义view时调用
     */
    private void showCustomView(View view, WebChromeClient.CustomViewCallback callback) {
        // The web view is hidden while the custom view fills the holder.
        LogUtils.d("AdWebViewContainer", "showCustomView: view = " + view + ", callback = "
                + callback + ", mPlayerContainer = " + playerContainer);
        if (webView != null) {
            webView.setVisibility(View.GONE);
        }
        if (playerContainer != null) {
            // A view can have only one parent. Detaching it first prevents addView from throwing
            // when the web view core still holds it.
            if (view != null && view.getParent() != null) {
                ((ViewGroup) view.getParent()).removeView(view);
            }
            playerContainer.setVisibility(View.VISIBLE);
            playerContainer.addView(view);
        }
        if (webViewCallback != null) {
            webViewCallback.onCustomViewShown(view);
        }
    }

    /**
     * 隐藏自定义view时的回调
     */
    private void hideCustomView() {
        LogUtils.d("AdWebViewContainer", "showCustomView: mUcWebView = " + webView
                + ", mPlayerContainer = " + playerContainer);
        if (webView != null) {
            webView.setVisibility(View.VISIBLE);
        }
        if (playerContainer != null) {
            playerContainer.removeAllViews();
            playerContainer.setVisibility(View.GONE);
        }
        if (webViewCallback != null) {
            webViewCallback.onHideCustomView();
        }
    }

    /**
     * uc返回的title有时是真实的，有时是网页地址，这里判断title是否有效
     */
    private boolean isValidTitle(CharSequence title) {

        try {
            String currentUrl = null;
            WebBackForwardList history = null;
            if (webView != null) {
                history = webView.copyBackForwardList();
            }
            if(history!=null){
                WebHistoryItem item = history.getCurrentItem();
                if(item!=null){
                    currentUrl = item.getUrl();
                }
            }
            return currentUrl != null && !TextUtils.isEmpty(title)
                    && !currentUrl.toLowerCase().contains(title instanceof String?((String)title).toLowerCase():title);
        } catch (Throwable e) {
            LogUtils.d("AdWebViewContainer", "isValidTitle exception: title = " + title, e);
            return false;
        }
    }

    private void showLoading() {
        if (loadingView != null) {
            loadingView.setVisibility(View.VISIBLE);
        }
    }

    private void stopLoading() {
        if (loadingView != null) {
            loadingView.setVisibility(View.GONE);
        }
    }

    /**
     * Returns true for a tap the user clearly made (link, image or src types). For the unknown
     * type (0), it returns true only if more time than the configured click interval has passed
     * since loadUrl. Any other type, or a null result, gives false.
     */
    private boolean shouldInterceptHitTest(WebView.HitTestResult hitTestResult) {
        boolean bShoudOpenOtherActivity = false;
        if (hitTestResult != null) {
            switch (hitTestResult.getType()) {
                case 0: // 未知类型，需距加载超过配置的时长
                    // For example, with an interval of 1000 ms, a type-0 hit 800 ms after loadUrl
                    // counts as automatic, while one at 1500 ms counts as a click.
                    if ((System.currentTimeMillis() - lastLoadTime) > AdConfigManager.getInstance().getClickValidInterval()) {
                        bShoudOpenOtherActivity = true;
                    }
                    break;
                case 1: // 链接
                case 5: // 图片
                case 6: // 图片链接
                case 7: // src链接
                case 8: // src图片链接
                    bShoudOpenOtherActivity = true;
                    break;
            }
        }
        return bShoudOpenOtherActivity;
    }

    /**
     * Only applies to non-web URLs, as judged by WVUrlUtil. A null context, empty URL or missing
     * scheme returns false, so the web view loads the URL itself. In-app routing through Nav is
     * tried first, and the external-app check runs only when Nav cannot handle the URL.
     */
    private boolean shouldStartActivity(Context context, String url, boolean hitAnd) {
        if (context == null || TextUtils.isEmpty(url)) {
            return false;
        }
        String scheme = Uri.parse(url).getScheme();
        LogUtils.d("AdWebViewContainer", "shouldStartActivity: scheme = " + scheme);
        if (TextUtils.isEmpty(scheme)) {
            return false;
        }
        boolean shouldStartActivity = false;
        // Lower-cased so the whitelist, blacklist and stored-authorisation lookups match
        // regardless of case.
        scheme = scheme.toLowerCase();
        if (!WVUrlUtil.isCommonUrl(url)) {
            final Nav nav = Nav.from(context);
            shouldStartActivity = nav.toUri(url) || navToExternalApp(context, url, scheme, hitAnd);
        }
        return shouldStartActivity;
    }

    /**
     * 跳转外部APP，必要时弹框确认
     */
    private boolean navToExternalApp(@NonNull final Context context, final String url,
                                     final String scheme, boolean launchFromBrowser) {
        boolean handled = true;
        boolean canNavOut = false;
        // With no ad item, canNavOut stays false, so only the blocked outcome is tracked.
        if (advItem != null) {
            AdSceneConfig sceneConfig = AdConfigManager.getInstance().getSceneConfig(String.valueOf(advItem.getType()));
            // Without a scene config for this ad type, remote lists decide. A non-empty whitelist
            // allows only listed schemes. Otherwise a scheme is allowed unless the blacklist lists
            // it, and the two named schemes are always refused.
            if (sceneConfig == null) {//无场景配置时使用白名单或黑名单逻辑
                final JSONArray whiteArr = JSON.parseArray(OrangeConfig.getInstance().getConfig(
                        "webview_config", "schemeWhiteList", (String) null));
                if (whiteArr != null && whiteArr.size() != 0) {
                    canNavOut = whiteArr.contains(scheme);
                } else {
                    final JSONArray blackArr = JSON.parseArray(OrangeConfig.getInstance().getConfig(
                            "webview_config", "schemeBlackList", (String) null));
                    canNavOut = (blackArr == null || blackArr.size() == 0) ||
                            !blackArr.contains(scheme);
                    if (canNavOut) {
                        if (TextUtils.equals("tenvideo2", scheme)
                                || TextUtils.equals("qiyimobile", scheme)) {
                            canNavOut = false;
                        }
                    }
                }
            } else {
                // With a scene config, a user tap and an automatic redirect each need their own
                // switch enabled and their own whitelist to contain the scheme.
                if (launchFromBrowser) {//用户点击触发
                    if (sceneConfig.isClickNavEnabled()) {
                        canNavOut = AdConfigManager.getInstance().getClickSchemeWhiteList().contains(scheme);
                    }
                } else {//非用户点击触发
                    if (sceneConfig.isAutoNavEnabled()) {
                        canNavOut = AdConfigManager.getInstance().getAutoSchemeWhiteList().contains(scheme);
                    }
                }
            }
        }
        if (canNavOut) {
            final boolean canResolve = canResolveUrl(context, url);
            final boolean hasAuth = hasAuthorization(context, scheme);
            // The scheme and time are recorded before any launch so resume can measure time away
            // once navOutDone is set.
            navOutScheme = scheme;
            navOutTime = System.currentTimeMillis();
            LogUtils.d("AdWebViewContainer", "navToExternalApp: hasAuth = " + hasAuth
                    + ", canResolveScheme = " + canResolve + ", mNavOutScheme = " + navOutScheme);
            if (canResolve) {
                // Schemes the user approved earlier open at once. The launch result decides both
                // handled and the resume tracking.
                if (hasAuth) {
                    navOutDone = Nav.from(context).allowEscape().toUri(url);
                    AdTracker.track(advItem, "1004", mUrl,
                            scheme, navOutDone, null);
                    handled = navOutDone;
                } else {
                    // For the listed ad types, the user must confirm through a dialog naming the
                    // target app. The launch then happens later in onConfirm, and confirming
                    // stores the approval so later links skip the dialog.
                    if (isExternalNavType(advItem)) {
                        String appName = AdNavManager.getInstance().getAppName(context, url);
                        String msg = String.format(context.getResources()
                                .getString(R.string.lorravio_leave_youku), appName);
                        new ConfirmDialog.Builder(context)
                                .setText(msg)
                                .setConfirmListener(new ConfirmDialog.ConfirmListener() {
                                    @Override
                                    public void onConfirm() {
                                        LogUtils.d("AdWebViewContainer", "onConfirm.");
                                        authorizeScheme(context, scheme);
                                        navOutDone = Nav.from(context).allowEscape().toUri(url);
                                        AdTracker.track(advItem, "1003",
                                                mUrl, scheme, navOutDone, null);
                                    }

                                    @Override
                                    public void onCancel() {
                                        LogUtils.d("AdWebViewContainer", "onCancel.");
                                        AdTracker.track(advItem, "1002",
                                                mUrl, scheme, false, null);
                                    }
                                })
                                .create().show();
                    } else {
                        // Other ad types launch without asking and without setting navOutDone, so
                        // resume tracks nothing for them.
                        handled = Nav.from(context).allowEscape().toUri(url);
                    }
                }
            } else {
                // With no resolvable activity, the launch is still attempted through Nav. handled
                // stays true whatever the result.
                navOutDone = Nav.from(context).allowEscape().toUri(url);
                AdTracker.track(advItem, "1001", mUrl,
                        scheme, navOutDone, null);
            }
        } else {
            AdTracker.track(advItem, "1000", mUrl,
                    scheme, false, null);
        }
        return handled;
    }

    /**
     * 该类型广告跳转外部APP前是否需要用户确认
     */
    private boolean isExternalNavType(AdvItem advItem) {
        // Ad types 7, 8, 9 and 23 require the confirm dialog before leaving the app.
        return advItem != null && (advItem.getType() == 7
                || advItem.getType() == 8 || advItem.getType() == 9
                || advItem.getType() == 23);
    }

    /**
     * 从sp判断一个scheme是否用户终端已授权
     */
    private static boolean hasAuthorization(Context context, String scheme) {
        // An approval is the string "1" stored under the scheme's key. A missing key reads as "0",
        // meaning not approved.
        if (context == null || TextUtils.isEmpty(scheme)) {
            return false;
        }
        SharedPreferences sp = context.getSharedPreferences("ad_webview_nav_auth", Context.MODE_PRIVATE);
        return TextUtils.equals("1", sp.getString(scheme, "0"));
    }

    /**
     * 终端授权protocol，保存到sp
     */
    private static void authorizeScheme(Context context, String scheme) {
        LogUtils.d("AdWebViewContainer", "setAuthorized: scheme = " + scheme);
        if (context == null || TextUtils.isEmpty(scheme)) {
            return;
        }
        // apply updates the in-memory preferences at once and writes to disk in the background, so
        // a following hasAuthorization call already sees "1".
        SharedPreferences sp = context.getSharedPreferences("ad_webview_nav_auth", Context.MODE_PRIVATE);
        SharedPreferences.Editor edit = sp.edit();
        edit.putString(scheme, "1");
        edit.apply();
    }

    /**
     * 判断本地是否有Activity可以处理用户广告的url
     */
    private static boolean canResolveUrl(@NonNull Context context, String url) {
        if (TextUtils.isEmpty(url)) {
            LogUtils.d("AdWebViewContainer", "hasResolveActivity url is null or empty.");
            return false;
        }
        Intent intent = null;
        try {
            // The URL is parsed as an intent URI. If parsing fails, intent stays null and the
            // method returns false, the same as when no installed activity matches.
            intent = Intent.parseUri(url, Intent.URI_INTENT_SCHEME);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        } catch (URISyntaxException e) {
            ThrowableExtension.printStackTrace(e);
        }

        return intent != null && context.getPackageManager().resolveActivity(intent, 0) != null;
    }

    /**
     * Adds current PSS memory and the growth since configureWebView to the given map, creating one
     * if it is null, and returns it. For example, a baseline of 120.0 and a current 150.5 give
     * cur_memory "150.5" and use_memory "30.5".
     */
    private Map<String, String> addMemoryStat(final Map<String, String> extras) {
        final double curMemory = DeviceUtils.getPssMemory(getContext());
        LogUtils.d("AdWebViewContainer", "addMemoryStat: curMemory = " + curMemory + ", mStartPssMemory = " + startPssMemory);
        Map<String, String> newExtras = extras;
        if (newExtras == null) {
            newExtras = new HashMap<>(16);
        }
        newExtras.put("cur_memory", String.valueOf(curMemory));
        newExtras.put("use_memory", String.valueOf(curMemory - startPssMemory));
        return newExtras;
    }
}

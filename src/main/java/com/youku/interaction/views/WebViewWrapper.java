/*
 * Hosts a WindVane web view in a frame layout with a loading background, a progress bar, a
 * replaceable error container and a banner slot, and routes page events through two nested
 * clients. Construction inflates the layout, registers the JS bridges, installs the clients and a
 * download listener, and applies the shared settings. The page client screens each navigation in
 * turn (passport, navigator, payment URL capture, then a subclass hook) and switches the visible
 * child between web view, error view and progress bar. The chrome client drives the progress bar,
 * console logging, touch icon capture and file choosing. Both clients reach the wrapper's private
 * state through the static accessors at the end and share the firstLoad flag, so load timing is
 * reported only while that flag is true.
 */
package com.youku.interaction.views;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Bundle;
import android.taobao.windvane.standardmodal.WVStandardEventCenter;
import android.taobao.windvane.webview.IWVWebView;
import android.taobao.windvane.webview.WVWebChromeClient;
import android.taobao.windvane.webview.WVWebView;
import android.taobao.windvane.webview.WVWebViewClient;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.ConsoleMessage;
import android.webkit.DownloadListener;
import android.webkit.SslErrorHandler;
import android.webkit.ValueCallback;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import com.draralor.utils.AppContext;
import com.draralor.utils.Logger;
import com.taobao.tlog.adapter.AdapterForTLog;
import com.ut.mini.UTAnalytics;
import com.ut.mini.UTHitBuilders;
import com.webviewsdk.R;
import com.youku.app.debug.DebugUtils;
import com.youku.interaction.utils.FileChooser;
import com.youku.interaction.utils.FileChooserHelper;
import com.youku.interaction.utils.WebNavigator;
import com.youku.interaction.interfaces.bridge.JsBridge;
import com.youku.pedometer.web.StepJsBridge;
import com.youku.service.log.ErrorLog;
import com.youku.usercenter.passport.api.Passport;
import com.youku.widget.YoukuLoading;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Map;

/**
 * webview控件，集成了下载、分享、jsbridge、errorview、loadingbg
 * WebView control, which integrates download, share, JSBridge, error view and loading background.
 */
public class WebViewWrapper extends FrameLayout {

    /**
     * Stays null if inflation or setup fails, so setters that touch it check for null first.
     */
    private WVWebView mWebView;
    private View loadingBg;
    private ProgressBar mProgressBar;
    /**
     * Container added in code rather than taken from the layout; setErrorView swaps its content
     * and showOnlyView controls its visibility.
     */
    private FrameLayout errorView;
    private PageClient webViewClient;
    private ChromeClient webChromeClient;
    /**
     * Created in initWebView and registered as the web view's download listener.
     */
    public DownloadHandler downloadHandler;
    private JsBridge jsBridge;
    private String unSuccessUrl;// for Taobao pay
    private String returnUrl;// for ALi pay callback
    private String backUrl;// for Taobao pay
    /**
     * Cleared to null when a page starts or fails to load.
     */
    private String pendingUrl;
    private String schemeExtra;
    private String touchIconUrl;
    private ShareInfo shareInfo;
    private ViewGroup webBanner;
    private Bundle extras;
    /**
     * When true, the next onPageFinished posts a page-activate event to JavaScript and then clears
     * this flag, so each activation fires the event at most once.
     */
    private boolean pageActivate = false;
    /**
     * Sent as the page URL in load reports; error analytics are sent only when it is non-empty.
     */
    public String pageUrl;
    /**
     * Set to true by onPageFinished and never cleared by the code here.
     */
    public boolean pageFinished = false;
    private boolean alipayFromTbz;
    public long loadStartTime;// 创建到开始加载页面的耗时
    public long pageLoadTime;// 页面加载耗时
    public long pageStartTime;// 页面开始加载时间
    public long createTime;// 创建WebViewWrapper时间
    private String closeUrlPattern = "(taobao|taopiaopiao)\\.com/app/movie.+\\?.*bc_close=(\\d)";
    private String moviePattern = "(taobao|taopiaopiao)\\.com/app/movie.+\\?.*";
    /**
     * Gates only showing and updating the progress bar; reaching 100% hides the bar whatever this
     * value is.
     */
    public boolean showProgress = true;
    /**
     * Whichever comes first, onPageFinished or 100% progress, sends the load report and clears
     * this, so the other skips it.
     */
    public boolean firstLoad = true;

    public WebViewWrapper(Context context) {
        super(context);

        init();
    }

    public WebViewWrapper(Context context, AttributeSet attrs) {
        super(context, attrs);

        init();
    }

    public WebViewWrapper(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        init();
    }

    /**
     * Ordering matters: jsBridge must exist before initWebView registers it, and every view lookup
     * needs the inflated layout.
     */
    private void init() {
        WebNavigator.initWindVane();

        jsBridge = new JsBridge();
        View rootView = null;
        LayoutInflater inflater = LayoutInflater.from(getContext());
        // A failed inflation is retried once; if the retry also fails, rootView stays null and the
        // view keeps no web view.
        try {
            rootView = inflater.inflate(R.layout.webview_wrapper_layout, this, true);
        } catch (Exception e) {
            AdapterForTLog.loge("WebViewWrapper.init", "inflate exception first", e);
            e.printStackTrace();
            try {
                rootView = inflater.inflate(R.layout.webview_wrapper_layout, this, true);
            } catch (Exception ex) {
                AdapterForTLog.loge("WebViewWrapper.init", "inflate exception twice", ex);
                ex.printStackTrace();
                rootView = null;
            }
        }

        if (rootView != null) {
            try {
                mWebView = (WVWebView) findViewById(R.id.wvwebView);
                mWebView.supportJavascriptInterface(true);

                if (jsBridge != null) {
                    jsBridge.setWebView(mWebView);
                }
                loadingBg = findViewById(R.id.loading_bg);
                loadingBg.setVisibility(View.GONE);
                mProgressBar = (ProgressBar) findViewById(R.id.progress);

                // Added after inflation, so it is the last child and draws above the inflated
                // views when visible.
                errorView = new FrameLayout(getContext());
                addView(errorView, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
                errorView.setVisibility(View.GONE);
                mProgressBar.setVisibility(View.GONE);

                webBanner = (ViewGroup) findViewById(R.id.web_banner);

                // Any exception here is caught below, which can leave mWebView set but the clients
                // or settings unset.
                initWebView();
            } catch (Exception e) {
                // setup failures are logged; the wrapper stays without a usable web view
                AdapterForTLog.loge("WebViewWrapper.init", "init view exception", e);
            }
        } else {
            AdapterForTLog.loge("WebViewWrapper.init", "Create Error! RootView is null");
        }
    }

    /**
     * Registers the JS interfaces first, then the clients and download listener, then the shared
     * view and settings setup from the navigator.
     */
    private void initWebView() {

        //添加js接口
        mWebView.addJavascriptInterface(jsBridge, "YoukuJSBridge");
        // The step bridge is optional; a failure while creating or registering it is only logged,
        // and the main bridge stays registered.
        try {
            mWebView.addJavascriptInterface(new StepJsBridge(), "StepJSBridge");
        } catch (Throwable e) {
            Logger.d("WebViewWrapper", e);
        }

        webViewClient = new PageClient(this);
        webChromeClient = new ChromeClient(this);

        // These setters also store the client in the field; they do nothing if mWebView is null.
        setWebViewClient(webViewClient);
        setWebChromeClient(webChromeClient);

        downloadHandler = new DownloadHandler(getContext());
        mWebView.setDownloadListener(downloadHandler);
        WebNavigator.setupWebView(mWebView);

        WebSettings settings = mWebView.getSettings();
        WebNavigator.setupSettings(getContext(), settings);
        WebNavigator.configureSettings(settings);
    }

    public ViewGroup getWebBanner() {
        return webBanner;
    }

    /**
     * Keeps exactly one of web view, error view and progress bar visible; the loading background
     * and banner are not changed. For example, passing errorView hides the web view and the
     * progress bar.
     */
    private void showOnlyView(View view) {
        applyVisibility(mWebView, view);
        applyVisibility(errorView, view);
        applyVisibility(mProgressBar, view);
    }

    /**
     * Comparison is by reference, so a view that is not one of the three makes all three GONE.
     */
    private void applyVisibility(View v, View targetView) {
        v.setVisibility(v != targetView ? View.GONE : View.VISIBLE);
    }

    public WebView getWebView() {
        return mWebView;
    }

    public View getLoadingBg() {
        return loadingBg;
    }

    /**
     * Replaces any earlier error content, so the container holds at most one custom error view,
     * filling it in both dimensions.
     */
    public void setErrorView(View errorView) {
        this.errorView.removeAllViews();
        this.errorView.addView(errorView, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
    }

    public PageClient getWebViewClient() {
        return webViewClient;
    }

    /**
     * Calls are ignored while the web view is missing, so the stored client and the web view's
     * client stay in step.
     */
    public void setWebViewClient(PageClient client) {
        if (mWebView != null) {
            this.webViewClient = client;
            mWebView.setWebViewClient(client);
        }
    }

    public ChromeClient getWebChromeClient() {
        return webChromeClient;
    }

    public void setWebChromeClient(ChromeClient client) {
        if (mWebView != null) {
            this.webChromeClient = client;
            mWebView.setWebChromeClient(client);
        }
    }

    public String getSchemeExtra() {
        return schemeExtra;
    }

    public void setSchemeExtra(String schemeExtra) {
        this.schemeExtra = schemeExtra;
    }

    public String getTouchIconUrl() {
        return touchIconUrl;
    }

    public ShareInfo getShareInfo() {
        return shareInfo;
    }

    public void setShareInfo(ShareInfo shareInfo) {
        this.shareInfo = shareInfo;
    }

    /**
     * Static nested class holding the wrapper, reaching its private state through the static
     * accessors below.
     */
    public static class PageClient extends WVWebViewClient {

        private WebViewWrapper wrapper;

        public PageClient(WebViewWrapper webViewWrapper) {
            super(webViewWrapper.getContext());
            wrapper = webViewWrapper;
        }

        /**
         * Returns true to consume the URL. The result starts at true, so a URL taken by the
         * passport or by the navigator is consumed, and only the payment branch or an
         * un-intercepted URL falls through to the WindVane default.
         */
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            Logger.d("WebViewWrapper", "shouldOverrideUrlLoading: " + url);

            boolean result = true;

            // 优先给Passport处理
            try {
                // Runs first so passport pages are never seen by the navigator; an exception from
                // it is logged and handling continues.
                if (Passport.shouldOverrideUrlLoading(view, url)) {
                    return result;
                }
            } catch (Throwable throwable) {
                Logger.d("WebViewWrapper", throwable);
            }

            if (!WebNavigator.handleUrl(view.getContext(), url, view.getUrl(), wrapper
                    .getSchemeExtra())) {
                // Payment URLs always go to the superclass after their query parameters are
                // captured, and shouldInterceptUrl is not consulted for them.
                if (WebNavigator.isPaymentUrl(url)) {
                    if (url != null) {
                        try {
                            Uri uri = Uri.parse(url);
                            {
                                // getQueryParameter returns null when the key is absent, so a
                                // matching URL without backURL stores null and overwrites an
                                // earlier value.
                                if (url.contains("//d.m.taobao.com/goAlipay.htm?")) {
                                    WebViewWrapper.setBackUrl(wrapper, uri.getQueryParameter("backURL"));
                                    WebViewWrapper.setUnSuccessUrl(wrapper, uri.getQueryParameter("unSuccessUrl"));
                                }
                                if (uri.getHost() != null && uri.getHost().endsWith(".alipay.com")) {
                                    WebViewWrapper.setReturnUrl(wrapper, uri.getQueryParameter("return_url"));
                                    // Compared without case; this branch only ever sets the flag
                                    // to true and never clears it.
                                    if ("tbz".equalsIgnoreCase(uri.getQueryParameter("alipay_from"))) {
                                        WebViewWrapper.setAlipayFromTbz(wrapper, true);
                                    }
                                }
                            }
                        } catch (Throwable throwable) {
                            Logger.d("WebViewWrapper", throwable);
                        }
                    }
                    result = super.shouldOverrideUrlLoading(view, url);
                } else if (!shouldInterceptUrl(view, url)) {
                    result = super.shouldOverrideUrlLoading(view, url);
                }
            }

            return result;
        }

        /**
         * Hook for subclasses: returning true consumes a non-payment URL the navigator did not
         * handle; the default false passes it to the superclass.
         */
        public boolean shouldInterceptUrl(WebView view, String url) {

            return false;
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
            wrapper.pageStartTime = System.currentTimeMillis();
            // Worked example: createTime 1000 and a page start at 1350 give loadStartTime 350. A
            // later start overwrites both values, so timing runs from the latest start.
            wrapper.loadStartTime = wrapper.pageStartTime - wrapper.createTime;
            WebViewWrapper.setPendingUrl(wrapper, null);
            if (wrapper.showProgress) {
                WebViewWrapper.getProgressBar(wrapper).setVisibility(View.VISIBLE);
            }
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            if (wrapper != null) {
                wrapper.pageFinished = true;
            }
            // Shows the web view and hides both the progress bar and the error view, so a load
            // that finishes after an error shows the page again.
            WebViewWrapper.showOnlyViewOf(wrapper, WebViewWrapper.getWVWebView(wrapper));
            YoukuLoading.dismiss();
            if (wrapper != null && WebViewWrapper.getLoadingBgView(wrapper) != null) {
                WebViewWrapper.getLoadingBgView(wrapper).setVisibility(View.GONE);
            }

            if (wrapper != null && wrapper.firstLoad) {  //加载完成统计
                wrapper.firstLoad = false;
                // Continuing the example, a finish at 2150 with pageStartTime 1350 gives
                // pageLoadTime 800.
                wrapper.pageLoadTime = System.currentTimeMillis() - wrapper.pageStartTime;
                long initTime = 0;
                long startTime = 0;
                String whichContainer = "";
                String loadUrl = "";
                // Extras are optional; missing keys give null strings and 0 times from the Bundle
                // getters, and without extras the empty strings and zeros above are sent.
                if (WebViewWrapper.getExtras(wrapper) != null) {
                    whichContainer = WebViewWrapper.getExtras(wrapper).getString("containerName");
                    loadUrl = WebViewWrapper.getExtras(wrapper).getString("from");
                    initTime = WebViewWrapper.getExtras(wrapper).getLong("initTime");
                    startTime = WebViewWrapper.getExtras(wrapper).getLong("startTime");
                }
                // Millisecond longs are boxed as Doubles for the report; the fourth argument is
                // always an empty string here.
                WebNavigator.reportPageLoad(wrapper.pageUrl, whichContainer, loadUrl, "", Double.valueOf(startTime), Double.valueOf(initTime), Double.valueOf(wrapper.loadStartTime), Double.valueOf(wrapper.pageLoadTime));
            }


            if (wrapper != null && isPageActivate(wrapper)) {
                setPageActivate(wrapper, false);
                // Requires the web view to be an IWVWebView, which holds here since the field is a
                // WVWebView.
                WVStandardEventCenter.postNotificationToJS((IWVWebView) wrapper.getWebView(),
                        "WV.Event.APP.PageActivate",
                        "{}");

            }

        }

        /**
         * Uses the older error callback signature, so the deprecation warning is suppressed.
         */
        @SuppressWarnings("deprecation")
        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            super.onReceivedError(view, errorCode, description, failingUrl);
            if (DebugUtils.isDebuggable()) {
                ErrorLog.log("errorCode:" + errorCode + ":" + description);
            }
            // Shows only the error container, hiding the page and the progress bar, then dismisses
            // both loading indicators as onPageFinished does.
            WebViewWrapper.setPendingUrl(wrapper, null);
            Logger.e("WebViewWrapper", "加载失败! errorCode = " + errorCode + ", description = " + description + ", failingUrl = " + failingUrl);
            WebViewWrapper.showOnlyViewOf(wrapper, WebViewWrapper.getErrorView(wrapper));
            YoukuLoading.dismiss();
            if (wrapper != null && WebViewWrapper.getLoadingBgView(wrapper) != null) {
                WebViewWrapper.getLoadingBgView(wrapper).setVisibility(View.GONE);
            }
            // One analytics event per failure, carrying the wrapper's page URL and the failing
            // URL, which may differ when a sub-resource fails.
            if (wrapper != null && !TextUtils.isEmpty(wrapper.pageUrl)) {
                UTHitBuilders.b_2 builder = new UTHitBuilders.b_2("");
                builder.setProperty("_field_page", "page_youkuh5");
                builder.setProperty("_field_event_id", "19999");
                builder.setProperty("_field_arg1", "pageerror");
                Map<String, String> tmdata = new HashMap<>();
                tmdata.put("url", wrapper.pageUrl);
                tmdata.put("failingUrl", failingUrl);
                tmdata.put("errorCode", String.valueOf(errorCode));
                tmdata.put("description", description);
                builder.setProperties(tmdata);
                UTAnalytics.getInstance().getDefaultTracker().send(builder.build());
            }
        }

        @Override
        public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
            // The superclass decides whether to proceed or cancel; this override only adds debug
            // logging and an analytics event.
            super.onReceivedSslError(view, handler, error);
            if (DebugUtils.isDebuggable() && error != null) {
                String msg = error.toString();
                ErrorLog.log("Ssl错误,onReceivedSslError  url: " + error.getUrl()
                        + "errorMsg:" + msg);
            }
            if (wrapper != null && !TextUtils.isEmpty(wrapper.pageUrl)) {
                UTHitBuilders.b_2 builder = new UTHitBuilders.b_2("");
                builder.setProperty("_field_page", "page_youkuh5");
                builder.setProperty("_field_event_id", "19999");
                builder.setProperty("_field_arg1", "pagesslerror");
                Map<String, String> tmdata = new HashMap<>();
                tmdata.put("url", wrapper.pageUrl);
                tmdata.put("description", "SSL_ERROR");
                builder.setProperties(tmdata);
                UTAnalytics.getInstance().getDefaultTracker().send(builder.build());
            }
        }
    }

    /**
     * Static nested class like PageClient, holding the wrapper and using the same static
     * accessors.
     */
    public static class ChromeClient extends WVWebChromeClient {

        private WebViewWrapper wrapper;

        public ChromeClient(WebViewWrapper webViewWrapper) {
            super();
            wrapper = webViewWrapper;
        }

        @Override
        public void onProgressChanged(WebView view, int progress) {
            // The bar value is set only while showProgress is true, but the hide and dismiss at
            // 100 run either way.
            super.onProgressChanged(view, progress);
            if (wrapper.showProgress) {
                WebViewWrapper.getProgressBar(wrapper).setProgress(progress);
            }
            if (progress == 100) {
                WebViewWrapper.getProgressBar(wrapper).setVisibility(View.GONE);
                YoukuLoading.dismiss();
                if (wrapper != null && WebViewWrapper.getLoadingBgView(wrapper) != null) {
                    WebViewWrapper.getLoadingBgView(wrapper).setVisibility(View.GONE);
                }
            }

            // Same first-load report as onPageFinished, guarded by the shared firstLoad flag so
            // only the first of the two sends it.
            if (progress == 100 && null != wrapper && wrapper.firstLoad) {  //加载完成统计
                wrapper.firstLoad = false;
                wrapper.pageLoadTime = System.currentTimeMillis() - wrapper.pageStartTime;
                long initTime = 0;
                long startTime = 0;
                String whichContainer = "";
                String loadUrl = "";
                if (WebViewWrapper.getExtras(wrapper) != null) {
                    whichContainer = WebViewWrapper.getExtras(wrapper).getString("containerName");
                    loadUrl = WebViewWrapper.getExtras(wrapper).getString("from");
                    initTime = WebViewWrapper.getExtras(wrapper).getLong("initTime");
                    startTime = WebViewWrapper.getExtras(wrapper).getLong("startTime");
                }
                WebNavigator.reportPageLoad(wrapper.pageUrl, whichContainer, loadUrl, "", Double.valueOf(startTime), Double.valueOf(initTime), Double.valueOf(wrapper.loadStartTime), Double.valueOf(wrapper.pageLoadTime));

            }
        }

        @Override
        public boolean onConsoleMessage(ConsoleMessage consoleMessage) {
            // Console output is forwarded to logcat only when the app log switch is on; the
            // message level picks the matching logcat priority.
            if (AppContext.LOG && consoleMessage != null && consoleMessage.message() != null) {
                String message = "[line:" + consoleMessage.lineNumber() + "]"
                        + " >" + consoleMessage.message()
                        + " [source:" + consoleMessage.sourceId() + "]";
                switch (consoleMessage.messageLevel()) {
                    case TIP:
                        Log.v("WebViewWrapperConsole", message);
                        break;
                    case LOG:
                        Log.i("WebViewWrapperConsole", message);
                        break;
                    case DEBUG:
                        Log.d("WebViewWrapperConsole", message);
                        break;
                    case WARNING:
                        Log.w("WebViewWrapperConsole", message);
                        break;
                    case ERROR:
                        Log.e("WebViewWrapperConsole", message);
                        break;
                    default:
                        break;
                }
            }
            // The superclass result is returned whether or not the message was logged here.
            return super.onConsoleMessage(consoleMessage);
        }

        @Override
        public void onReceivedTouchIconUrl(WebView view, String url, boolean precomposed) {
            super.onReceivedTouchIconUrl(view, url, precomposed);

            // Keeps the last reported icon URL; getTouchIconUrl returns null until a page reports
            // one.
            WebViewWrapper.setTouchIconUrl(wrapper, url);
        }

        /**
         * When this is null, every file-chooser callback below does nothing.
         */
        private FileChooser fileChooser;

        /**
         * Older two-argument form; the MIME type is turned into source types before choosing a
         * single file.
         */
        public void openFileChooser(ValueCallback<Uri> valueCallback, String mimeType) {
            if (fileChooser != null) {
                String[] sourceTypes = FileChooserHelper.fromMimeType(mimeType);
                fileChooser.chooseFile(valueCallback, sourceTypes);
            }

        }

        @Override
        public void openFileChooser(ValueCallback<Uri> valueCallback, String acceptType, String capture) {
            if (fileChooser != null) {
                String[] sourceTypes = FileChooserHelper.fromAcceptType(acceptType, capture);
                fileChooser.chooseFile(valueCallback, sourceTypes);
            }
        }

        /**
         * Returns true only when a chooser is present and took the callback; false tells the
         * WebView that nothing handled the request.
         */
        @Override
        public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback, FileChooserParams fileChooserParams) {
            boolean result = false;
            if (fileChooser != null) {
                String[] sourceTypes = FileChooserHelper.fromParams(fileChooserParams);
                fileChooser.chooseFiles(filePathCallback, sourceTypes);
                result = true;
            }
            return result;
        }
    }


    public static class ShareInfo {
    }

    /**
     * Holds its context weakly so a pending download listener does not keep the context alive.
     */
    public static class DownloadHandler implements DownloadListener {

        private WeakReference<Context> contextWeakReference;

        public DownloadHandler(Context context) {
            contextWeakReference = new WeakReference<Context>(context);
        }

        @Override
        public void onDownloadStart(final String url, final String userAgent,
                                    final String contentDisposition, final String mimeType, final long contentLength) {
            // Downloads that start after the context has been collected are dropped without
            // notice.
            if (contextWeakReference.get() != null) {
                WebNavigator.shouldDownload(contextWeakReference.get(), url, userAgent, contentDisposition, mimeType, contentLength);
            }
        }
    }

    /**
     * Static accessors give the nested client classes access to private fields; each setter
     * returns the value it just stored.
     */
    public static boolean isPageActivate(WebViewWrapper wrapper) {
        return wrapper.pageActivate;
    }

    public static boolean setPageActivate(WebViewWrapper wrapper, boolean pageActivate) {
        wrapper.pageActivate = pageActivate;
        return wrapper.pageActivate;
    }

    /**
     * Applies only once the progress bar exists. Turning progress off hides the bar at once;
     * turning it on shows nothing until the next page start.
     */
    public void setShowProgress(boolean showprogress) {
        if (mProgressBar != null) {
            this.showProgress = showprogress;
            if (!showProgress) {
                mProgressBar.setVisibility(View.GONE);
            }
        }

    }

    public static ProgressBar getProgressBar(WebViewWrapper wrapper) {
        return wrapper.mProgressBar;
    }

    public static Bundle getExtras(WebViewWrapper wrapper) {
        return wrapper.extras;
    }

    public static View getLoadingBgView(WebViewWrapper wrapper) {
        return wrapper.loadingBg;
    }

    public static WVWebView getWVWebView(WebViewWrapper wrapper) {
        return wrapper.mWebView;
    }

    public static FrameLayout getErrorView(WebViewWrapper wrapper) {
        return wrapper.errorView;
    }

    public static void showOnlyViewOf(WebViewWrapper wrapper, View view) {
        wrapper.showOnlyView(view);
    }

    public static String setBackUrl(WebViewWrapper wrapper, String backUrl) {//for Taobao
        wrapper.backUrl = backUrl;
        return wrapper.backUrl;
    }

    public static String setUnSuccessUrl(WebViewWrapper wrapper, String unSuccessUrl) {//for Taobao
        wrapper.unSuccessUrl = unSuccessUrl;
        return wrapper.unSuccessUrl;
    }

    public static boolean setAlipayFromTbz(WebViewWrapper wrapper, boolean alipayFromTbz) {//for Alipay
        wrapper.alipayFromTbz = alipayFromTbz;
        return wrapper.alipayFromTbz;
    }

    public static String setReturnUrl(WebViewWrapper wrapper, String returnUrl) {//for Alipay
        wrapper.returnUrl = returnUrl;
        return wrapper.returnUrl;
    }

    /**
     * Called with null by both page-start and error callbacks.
     */
    public static String setPendingUrl(WebViewWrapper wrapper, String pendingUrl) {
        wrapper.pendingUrl = pendingUrl;
        return wrapper.pendingUrl;
    }

    public static String setTouchIconUrl(WebViewWrapper wrapper, String touchIconUrl) {
        wrapper.touchIconUrl = touchIconUrl;
        return wrapper.touchIconUrl;
    }
}

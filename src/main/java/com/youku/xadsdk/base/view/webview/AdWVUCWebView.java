/*
 * Wraps a WindVane UC web view as an ad web view. initWebView applies a fixed set of settings plus
 * the scroll choice from the params. loadAdUrl can install a client that reports load time, errors
 * and URL intercepts to a listener before loading, and destroyView detaches the view and tears it
 * down. Each setAdClient call builds a new anonymous WVUCWebViewClient, which holds its own start
 * time and error flag. Every method other than the constructors first reads the static $ipChange
 * field; when it is set, the call and its arguments go to ipc$dispatch and the method's own body
 * is skipped.
 */
package com.youku.xadsdk.base.view.webview;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.SystemClock;
import android.annotation.TargetApi;
import android.support.annotation.NonNull;
import android.taobao.windvane.extra.uc.WVUCWebView;
import android.taobao.windvane.extra.uc.WVUCWebViewClient;
import android.util.AttributeSet;
import android.view.ViewGroup;

import com.alimm.xadsdk.base.utils.LogUtils;
import com.android.alibaba.ip.runtime.IpChange;
import com.uc.webview.export.WebResourceRequest;
import com.uc.webview.export.WebResourceResponse;
import com.uc.webview.export.WebSettings;
import com.uc.webview.export.WebView;

public class AdWVUCWebView extends WVUCWebView implements AdWebView2 {
    /**
     * Static and volatile, so one value is shared by all instances and by the anonymous client
     * below, and a change is seen by every thread on its next call.
     */
    public static transient volatile IpChange $ipChange;

    public AdWVUCWebView(Context context) {
        super(context);
    }

    public AdWVUCWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Only forwards to applySettings, so a second call reapplies the same settings. The params
     * must be non-null, because applySettings reads isScrollEnabled from it.
     */
    @Override
    public void initWebView(@NonNull AdWebViewParams adWebViewParams) {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            applySettings(adWebViewParams);
        } else {
            ipChange.ipc$dispatch("a.(Lcom/youku/xadsdk/base/view/webview/c;)V", new Object[]{this, adWebViewParams});
        }
    }

    @Override
    public void loadAdUrl(@NonNull String url, AdWebViewListener adWebViewListener, boolean resetClient) {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            // With resetClient false the current client is kept, so the listener gets no load, error or
            // intercept callbacks for this URL.
            if (resetClient) {
                setAdClient(adWebViewListener);
            }
            loadUrl(url);
            return;
        }
        // resetClient is boxed because ipc$dispatch takes all of its arguments as one Object
        // array.
        ipChange.ipc$dispatch("a.(Ljava/lang/String;Lcom/youku/xadsdk/base/view/webview/b;Z)V", new Object[]{this, url, adWebViewListener, new Boolean(resetClient)});
    }

    @Override
    public void destroyView(ViewGroup viewGroup) {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            if (viewGroup != null) {
                viewGroup.removeView(this);
            }
            removeAllViews();
            coreDestroy();
            return;
        }
        ipChange.ipc$dispatch("w.(Landroid/view/ViewGroup;)V", new Object[]{this, viewGroup});
    }

    /**
     * If enabling JavaScript throws, the exception is only logged, so the rest of the settings are
     * still applied.
     */
    private void applySettings(AdWebViewParams adWebViewParams) {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            WebSettings settings = getSettings();
            try {
                settings.setJavaScriptEnabled(true);
            } catch (Exception e) {
                LogUtils.e("AdWVUCWebView", "initWebView: failed with exception.", e);
            }
            // setMixedContentMode is only called on API 21 and above. The mode constant comes from
            // android.webkit while the settings object is the UC one.
            if (Build.VERSION.SDK_INT >= 21) {
                settings.setMixedContentMode(android.webkit.WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
            }
            settings.setAllowFileAccess(true);
            settings.setUseWideViewPort(true);
            settings.setBuiltInZoomControls(true);
            settings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
            settings.setLoadWithOverviewMode(true);
            // A colour of 0 is fully transparent ARGB, so the page shows through to whatever is
            // behind the view.
            setBackgroundColor(0);
            setEnabled(true);
            settings.setSavePassword(false);
            settings.setNeedInitialFocus(true);
            // One flag drives the scroll container and both scroll bars. With isScrollEnabled
            // false, neither bar is shown.
            setScrollContainer(adWebViewParams.isScrollEnabled());
            setVerticalScrollBarEnabled(adWebViewParams.isScrollEnabled());
            setHorizontalScrollBarEnabled(adWebViewParams.isScrollEnabled());
            return;
        }
        ipChange.ipc$dispatch("b.(Lcom/youku/xadsdk/base/view/webview/c;)V", new Object[]{this, adWebViewParams});
    }

    /**
     * Each call replaces the web view's client with a new one that captures this listener, so
     * earlier listeners stop getting callbacks. The listener may be null, and every callback
     * checks it before use.
     */
    private void setAdClient(final AdWebViewListener adWebViewListener) {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            setWebViewClient(new WVUCWebViewClient(getContext()) {
                // Holds SystemClock.elapsedRealtime at the last onPageStarted, so wall-clock
                // changes do not affect the reported time.
                private long mStartTime;
                // Set once the main frame failed, so no load time is reported.
                private boolean errorOccurred = false;

                @Override
                public void onPageFinished(WebView webView, String url) {
                    IpChange ipChange = $ipChange;
                    if (ipChange != null && (ipChange instanceof IpChange)) {
                        ipChange.ipc$dispatch("onPageFinished.(Lcom/uc/webview/export/WebView;Ljava/lang/String;)V", new Object[]{this, webView, url});
                    } else if (!this.errorOccurred && adWebViewListener != null) {
                        adWebViewListener.onPageLoaded(url, SystemClock.elapsedRealtime() - this.mStartTime);
                    }
                }

                @Override
                public void onPageStarted(WebView webView, String url, Bitmap favicon) {
                    IpChange ipChange = $ipChange;
                    if (ipChange == null || !(ipChange instanceof IpChange)) {
                        // The timer and the error flag are reset for each new page, so an error on
                        // the previous page does not suppress this page's load report.
                        this.mStartTime = SystemClock.elapsedRealtime();
                        this.errorOccurred = false;
                        super.onPageStarted(webView, url, favicon);
                        return;
                    }
                    ipChange.ipc$dispatch("onPageStarted.(Lcom/uc/webview/export/WebView;Ljava/lang/String;Landroid/graphics/Bitmap;)V", new Object[]{this, webView, url, favicon});
                }

                @Override
                @TargetApi(23)
                public void onReceivedHttpError(WebView webView, WebResourceRequest webResourceRequest, WebResourceResponse webResourceResponse) {
                    IpChange ipChange = $ipChange;
                    if (ipChange == null || !(ipChange instanceof IpChange)) {
                        super.onReceivedHttpError(webView, webResourceRequest, webResourceResponse);
                        if (webResourceRequest.isForMainFrame()) {
                            this.errorOccurred = true;
                            if (adWebViewListener != null) {
                                adWebViewListener.onPageError(webResourceRequest.getUrl().toString(), webResourceResponse.getStatusCode());
                            }
                            LogUtils.e("AdWVUCWebView", "onReceivedHttpError" + webResourceResponse.getStatusCode());
                            return;
                        }
                        return;
                    }
                    ipChange.ipc$dispatch("onReceivedHttpError.(Lcom/uc/webview/export/WebView;Lcom/uc/webview/export/WebResourceRequest;Lcom/uc/webview/export/WebResourceResponse;)V", new Object[]{this, webView, webResourceRequest, webResourceResponse});
                }

                @Override
                public void onReceivedError(WebView webView, int errorCode, String description, String failingUrl) {
                    IpChange ipChange = $ipChange;
                    if (ipChange == null || !(ipChange instanceof IpChange)) {
                        // This callback sets the flag with no main-frame check, and the flag
                        // stays set until the next page starts.
                        super.onReceivedError(webView, errorCode, description, failingUrl);
                        this.errorOccurred = true;
                        if (adWebViewListener != null) {
                            // The listener gets the failingUrl and the errorCode exactly as the
                            // engine passed them in.
                            adWebViewListener.onPageError(failingUrl, errorCode);
                        }
                        LogUtils.e("AdWVUCWebView", "onReceivedError" + errorCode);
                        return;
                    }
                    ipChange.ipc$dispatch("onReceivedError.(Lcom/uc/webview/export/WebView;ILjava/lang/String;Ljava/lang/String;)V", new Object[]{this, webView, new Integer(errorCode), description, failingUrl});
                }

                @Override
                public boolean shouldOverrideUrlLoading(WebView webView, String url) {
                    IpChange ipChange = $ipChange;
                    if (ipChange == null || !(ipChange instanceof IpChange)) {
                        if (adWebViewListener != null && adWebViewListener.shouldInterceptUrl(url)) {
                            return true;
                        } else {
                            return super.shouldOverrideUrlLoading(webView, url);
                        }
                    } else {
                        return (boolean) ipChange.ipc$dispatch("shouldOverrideUrlLoading.(Lcom/uc/webview/export/WebView;Ljava/lang/String;)Z", new Object[]{this, webView, url});
                    }
                }
            });
            return;
        }
        ipChange.ipc$dispatch("a.(Lcom/youku/xadsdk/base/view/webview/b;)V", new Object[]{this, adWebViewListener});
    }
}

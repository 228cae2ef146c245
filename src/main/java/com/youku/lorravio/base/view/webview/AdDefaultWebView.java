/*
 * Plain Android WebView version of AdWebView2 for ad pages. init removes legacy JS interfaces on
 * old devices and applies settings taken from AdWebViewParams. loadPage loads the URL, and only
 * when hasLoadingView is true does it first install a WebViewClient that times the load and
 * reports success, errors and URL overrides to an AdWebViewListener. removeAndDestroy detaches the
 * view from its parent and destroys it, after which the view is not to be used again.
 */
package com.youku.lorravio.base.view.webview;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.SystemClock;
import android.annotation.TargetApi;
import android.support.annotation.NonNull;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.alimm.xadsdk.base.utils.LogUtils;
import com.android.alibaba.ip.runtime.IpChange;

public class AdDefaultWebView extends WebView implements AdWebView2 {
    public static transient volatile IpChange $ipChange;

    public AdDefaultWebView(@NonNull Context context) {
        super(context);
    }

    public AdDefaultWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void init(@NonNull AdWebViewParams params) {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("a.(Lcom/youku/lorravio/base/view/webview/c;)V", new Object[]{this, params});
        } else {
            removeLegacyJsInterfaces();
            applySettings(params);
        }
    }

    @Override
    public void loadPage(@NonNull String url, AdWebViewListener listener, boolean hasLoadingView) {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("a.(Ljava/lang/String;Lcom/youku/lorravio/base/view/webview/b;Z)V", new Object[]{this, url, listener, new Boolean(hasLoadingView)});
        } else {
            // Without a loading view no client is installed here, so the listener is ignored: it
            // gets no timing, error or URL-override callbacks.
            if (hasLoadingView) {
                setPageListener(listener);
            }

            loadUrl(url);
        }

    }

    @Override
    public void removeAndDestroy(ViewGroup parent) {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("w.(Landroid/view/ViewGroup;)V", new Object[]{this, parent});
        } else {
            // parent must be non-null; after destroy() this web view cannot be loaded again.
            parent.removeView(this);
            removeAllViews();
            destroy();
        }
    }

    private void removeLegacyJsInterfaces() {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("bHC.()V", new Object[]{this});
        } else {
            // Runs only on API 17 and below; layer type 1 is View.LAYER_TYPE_SOFTWARE, and the
            // three removed names are interfaces that old system web views exposed to page
            // scripts.
            if (Build.VERSION.SDK_INT <= 17) {
                this.setLayerType(1, null);
                this.removeJavascriptInterface("searchBoxJavaBridge_");
                this.removeJavascriptInterface("accessibility");
                this.removeJavascriptInterface("accessibilityTraversal");
            }
        }
    }

    private void applySettings(AdWebViewParams params) {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("b.(Lcom/youku/lorravio/base/view/webview/c;)V", new Object[]{this, params});
        } else {
            WebSettings webSettings = this.getSettings();
            webSettings.setJavaScriptEnabled(true);
            webSettings.setSavePassword(false);
            webSettings.setAllowFileAccess(true);
            // Wide viewport together with overview mode makes the page fit the view's width on
            // first load.
            webSettings.setUseWideViewPort(true);
            webSettings.setBuiltInZoomControls(true);
            webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
            webSettings.setLoadWithOverviewMode(true);
            // Colour 0 is fully transparent, so whatever is behind the view shows until the page
            // paints.
            this.setBackgroundColor(0);
            this.setEnabled(true);
            // The single isScrollEnabled flag drives scroll-container behaviour and both scroll
            // bars.
            this.setScrollContainer(params.isScrollEnabled());
            this.setVerticalScrollBarEnabled(params.isScrollEnabled());
            this.setHorizontalScrollBarEnabled(params.isScrollEnabled());
        }
    }

    private void setPageListener(AdWebViewListener listener) {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("a.(Lcom/youku/lorravio/base/view/webview/b;)V", new Object[]{this, listener});
        } else {
            // A new client is created on each call and replaces any earlier one; errorOccurred and
            // mStartTime belong to that client and are shared by every page it loads.
            this.setWebViewClient(new WebViewClient() {
                private boolean errorOccurred = false;
                private long mStartTime;

                @Override
                public boolean shouldOverrideUrlLoading(WebView view, String url) {
                    boolean result = false;
                    IpChange ipChange = $ipChange;
                    if (ipChange instanceof IpChange) {
                        return ((Boolean)ipChange.ipc$dispatch("shouldOverrideUrlLoading.(Landroid/webkit/WebView;Ljava/lang/String;)Z", new Object[]{this, view, url})).booleanValue();
                    } else {
                        // The listener decides first: if it returns true the URL counts as handled
                        // and the web view does not load it; otherwise, or with no listener, the
                        // default decision of the base client applies.
                        if (listener == null || !listener.shouldOverrideUrl(url)) {
                            result = super.shouldOverrideUrlLoading(view, url);
                        } else {
                            result = true;
                        }

                        return result;
                    }
                }

                @Override
                public void onPageStarted(WebView view, String url, Bitmap favicon) {
                    IpChange ipChange = $ipChange;
                    if (ipChange instanceof IpChange) {
                        ipChange.ipc$dispatch("onPageStarted.(Landroid/webkit/WebView;Ljava/lang/String;Landroid/graphics/Bitmap;)V", new Object[]{this, view, url, favicon});
                    } else {
                        // elapsedRealtime is monotonic, so the duration is not affected by
                        // wall-clock changes; for example, a start at 10,000 ms and a finish at
                        // 10,850 ms reports 850 ms.
                        this.mStartTime = SystemClock.elapsedRealtime();
                        super.onPageStarted(view, url, favicon);
                    }
                }

                @Override
                public void onPageFinished(WebView view, String url) {
                    IpChange ipChange = $ipChange;
                    if (ipChange instanceof IpChange) {
                        ipChange.ipc$dispatch("onPageFinished.(Landroid/webkit/WebView;Ljava/lang/String;)V", new Object[]{this, view, url});
                    } else {
                        // Success is reported only if neither onReceivedError nor a main-frame
                        // HTTP error has set errorOccurred.
                        if (!this.errorOccurred && listener != null) {
                            listener.onPageLoaded(url, SystemClock.elapsedRealtime() - this.mStartTime);
                        }

                    }
                }

                @Override
                public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                    IpChange ipChange = $ipChange;
                    if (ipChange instanceof IpChange) {
                        ipChange.ipc$dispatch("onReceivedError.(Landroid/webkit/WebView;ILjava/lang/String;Ljava/lang/String;)V", new Object[]{this, view, new Integer(errorCode), description, failingUrl});
                    } else {
                        // This older callback covers network-level failures, and its errorCode is
                        // one of the WebViewClient ERROR_ constants.
                        super.onReceivedError(view, errorCode, description, failingUrl);
                        this.errorOccurred = true;
                        if (listener != null) {
                            listener.onReceivedError(failingUrl, errorCode);
                        }

                        LogUtils.e("AdDefaultWebView", "onReceivedError" + errorCode);
                    }
                }

                @Override
                @TargetApi(23)
                public void onReceivedHttpError(WebView view, WebResourceRequest request, WebResourceResponse errorResponse) {
                    IpChange ipChange = $ipChange;
                    if (ipChange instanceof IpChange) {
                        ipChange.ipc$dispatch("onReceivedHttpError.(Landroid/webkit/WebView;Landroid/webkit/WebResourceRequest;Landroid/webkit/WebResourceResponse;)V", new Object[]{this, view, request, errorResponse});
                    } else {
                        super.onReceivedHttpError(view, request, errorResponse);
                        // HTTP errors on subresources such as images are ignored; only a
                        // main-frame failure marks the page as failed, and its HTTP status, for
                        // example 404, is passed on as the error code.
                        if (request.isForMainFrame()) {
                            this.errorOccurred = true;
                            if (listener != null) {
                                listener.onReceivedError(request.getUrl().toString(), errorResponse.getStatusCode());
                            }

                            LogUtils.e("AdDefaultWebView", "onReceivedHttpError" + errorResponse.getStatusCode());
                        }

                    }
                }
            });
        }
    }
}

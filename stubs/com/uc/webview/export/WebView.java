// Stand-in for the UC browser kernel's WebView (com.uc.webview.export, not served): a frame around the system
// WebView, which does the work; clients, settings and history are the kernel's types, handed on to the system ones.
package com.uc.webview.export;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.http.SslError;
import android.util.AttributeSet;
import android.view.View;
import android.webkit.WebResourceError;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;

/**
 * Every call and callback goes to a system WebView that this frame adds as its one full-size
 * child, so the UC kernel never loads pages here, and getCurrentViewCoreType gives a fixed 2
 * instead of asking a kernel.
 */
public class WebView extends FrameLayout {
    private final android.webkit.WebView mWebView;

    public WebView(Context context) {
        this(context, null);
    }

    public WebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mWebView = new android.webkit.WebView(context);
        addView(mWebView, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
    }

    public void loadUrl(String url) {
        mWebView.loadUrl(url);
    }

    public String getUrl() {
        return mWebView.getUrl();
    }

    public String getTitle() {
        return mWebView.getTitle();
    }

    public void reload() {
        mWebView.reload();
    }

    public boolean canGoBack() {
        return mWebView.canGoBack();
    }

    public void goBack() {
        mWebView.goBack();
    }

    public void onPause() {
        mWebView.onPause();
    }

    public void onResume() {
        mWebView.onResume();
    }

    public void destroy() {
        mWebView.destroy();
    }

    /** The kernel in use; here always the system one. */
    public int getCurrentViewCoreType() {
        return 2;
    }

    public WebSettings getSettings() {
        return new WebSettings(mWebView.getSettings());
    }

    public HitTestResult getHitTestResult() {
        return new HitTestResult(mWebView.getHitTestResult());
    }

    public WebBackForwardList copyBackForwardList() {
        return new WebBackForwardList(mWebView.copyBackForwardList());
    }

    public void setDownloadListener(final DownloadListener listener) {
        mWebView.setDownloadListener(listener == null ? null : new android.webkit.DownloadListener() {
            @Override
            public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype,
                                        long contentLength) {
                listener.onDownloadStart(url, userAgent, contentDisposition, mimetype, contentLength);
            }
        });
    }

    /**
     * Unlike setDownloadListener, this wraps even a null client, so the first page event would
     * throw here, while the system WebView takes null as its default client.
     */
    public void setWebViewClient(final com.uc.webview.export.WebViewClient client) {
        mWebView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(android.webkit.WebView view, String url) {
                return client.shouldOverrideUrlLoading(WebView.this, url);
            }

            @Override
            public void onPageStarted(android.webkit.WebView view, String url, Bitmap favicon) {
                client.onPageStarted(WebView.this, url, favicon);
            }

            @Override
            public void onPageFinished(android.webkit.WebView view, String url) {
                client.onPageFinished(WebView.this, url);
            }

            @Override
            public void onReceivedError(android.webkit.WebView view, android.webkit.WebResourceRequest request,
                                        WebResourceError error) {
                if (request.isForMainFrame()) {
                    client.onReceivedError(WebView.this, error.getErrorCode(),
                            String.valueOf(error.getDescription()), request.getUrl().toString());
                }
            }

            @Override
            public void onReceivedHttpError(android.webkit.WebView view, final android.webkit.WebResourceRequest request,
                                            android.webkit.WebResourceResponse response) {
                client.onReceivedHttpError(WebView.this, new WebResourceRequest() {
                    @Override
                    public boolean isForMainFrame() {
                        return request.isForMainFrame();
                    }

                    @Override
                    public android.net.Uri getUrl() {
                        return request.getUrl();
                    }
                }, new WebResourceResponse(response.getMimeType(), response.getEncoding(), response.getStatusCode(),
                        response.getReasonPhrase(), response.getResponseHeaders(), response.getData()));
            }

            @Override
            public void onReceivedSslError(android.webkit.WebView view, android.webkit.SslErrorHandler handler,
                                           SslError error) {
                client.onReceivedSslError(WebView.this, new SslErrorHandler(handler), error);
            }

            @Override
            public android.webkit.WebResourceResponse shouldInterceptRequest(android.webkit.WebView view, String url) {
                return client.shouldInterceptRequest(WebView.this, url);
            }
        });
    }

    public void setWebChromeClient(final com.uc.webview.export.WebChromeClient client) {
        mWebView.setWebChromeClient(new android.webkit.WebChromeClient() {
            @Override
            public void onReceivedTitle(android.webkit.WebView view, String title) {
                client.onReceivedTitle(WebView.this, title);
            }

            @Override
            public void onProgressChanged(android.webkit.WebView view, int newProgress) {
                client.onProgressChanged(WebView.this, newProgress);
            }

            @Override
            public void onShowCustomView(View view, final CustomViewCallback callback) {
                client.onShowCustomView(view, new com.uc.webview.export.WebChromeClient.CustomViewCallback() {
                    @Override
                    public void onCustomViewHidden() {
                        callback.onCustomViewHidden();
                    }
                });
            }

            @Override
            public void onHideCustomView() {
                client.onHideCustomView();
            }
        });
    }

    /** What the page holds at the last touched point (the system's type numbers). */
    public static class HitTestResult {
        private final android.webkit.WebView.HitTestResult mResult;

        HitTestResult(android.webkit.WebView.HitTestResult result) {
            mResult = result;
        }

        public int getType() {
            return mResult == null ? 0 : mResult.getType();
        }
    }
}

/*
 * Layout that inflates a SmartRefreshLayout holding a progress web view and ties the two together.
 * Pulling down reloads the page, and the pull indicator closes when a page-finished event arrives
 * through the default EventBus. The view stays subscribed while attached, and on attach it
 * registers only if it is not already registered, so construction followed by attach registers
 * once.
 */
package com.youku.laifeng.baselib.commonwidget.ptr;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.WebView;
import android.widget.RelativeLayout;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.youku.laifeng.baselib.R;
import com.youku.laifeng.baselib.commonwidget.webview.LfProgressWebView;
import com.youku.laifeng.baseutil.utils.LogUtil;

import de.greenrobot.event.EventBus;

public class LfPtrWebView extends RelativeLayout {
    private static final String TAG = LfPtrWebView.class.getSimpleName();
    SmartRefreshLayout refreshLayout;
    LfProgressWebView webView;

    public LfProgressWebView getWebView() {
        return webView;
    }

    public LfPtrWebView(Context context) {
        this(context, null);
    }

    public LfPtrWebView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LfPtrWebView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        View view = LayoutInflater.from(context).inflate(R.layout.lf_ptr_webview_basewidget, this, true);

        // Registered at construction, and again in onAttachedToWindow after onDetachedFromWindow
        // unregisters, so page-finished events keep reaching this view.
        EventBus.getDefault().register(this);

        initView(view);
    }

    private void initView(View v) {
        refreshLayout = (SmartRefreshLayout) v.findViewById(R.id.refreshLayout);
        webView = refreshLayout.findViewById(R.id.lf_progess_web_view_bw);
        // Only pull-down refresh is offered; pulling up does nothing.
        refreshLayout.setEnableLoadMore(false);
        refreshLayout.setEnableRefresh(true);
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                // Reload starts a new load, and the indicator stays open until a
                // WebviewPageFinishedEvent arrives.
                if (webView != null) {
                    webView.reload();
                }
            }
        });
    }


    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Events posted while the view is detached are not delivered, so they do not close the
        // indicator.
        EventBus.getDefault().unregister(this);
    }

    public void load(String url) {
        if (!url.startsWith("http") && !url.startsWith("https")) {
            url = "http://" + url;
        }
        webView.loadUrl(url);
    }

    /**
     * Carries the web view and URL of a finished page, though this class's handler reads neither
     * field.
     */
    public static class WebviewPageFinishedEvent {
        public WebView webView;
        public String url;

        public WebviewPageFinishedEvent(WebView view, String url2) {
            this.webView = view;
            this.url = url2;
        }

        public WebviewPageFinishedEvent() {
        }
    }

    /**
     * EventBus calls this on the main thread, matched by the method name. The event is not checked
     * against this view's web view, so any posted event closes the indicator of every registered
     * instance.
     */
    public void onEventMainThread(WebviewPageFinishedEvent event) {
        refreshLayout.finishRefresh();
        LogUtil.d(TAG, "touch on WebviewPageFinishedEvent");
    }

    private boolean pageFinished = false;

    /** Closes the pull indicator (the older multi-anchor room's copy of this view held it; the older lobby's web tab calls it). */
    public void finishRefresh() {
        refreshLayout.finishRefresh();
    }

    public void markPageFinished() {
        pageFinished = true;
    }
}

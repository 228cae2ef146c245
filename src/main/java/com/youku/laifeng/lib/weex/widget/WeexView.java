/*
 * Hosts a Weex-rendered page inside a FrameLayout and falls back to a web view when rendering
 * fails. The constructor inflates the layout, finds the progress bar and web view, creates a
 * WXSDKInstance and registers this view as its render listener. The instance then calls back:
 * onViewCreated attaches the rendered view, the success callbacks hide the spinner, and
 * onException switches to the web view. The hosting screen must forward its lifecycle calls
 * (onStart through onDestroy) so the instance sees each one.
 */
package com.youku.laifeng.lib.weex.widget;

import android.app.Activity;
import android.content.Context;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import com.taobao.weex.IWXRenderListener;
import com.taobao.weex.WXSDKInstance;
import com.youku.laifeng.baselib.commonwidget.webview.LfProgressWebView;
import com.youku.laifeng.baseutil.utils.LogUtil;
import com.youku.laifeng.lib.R;
import com.youku.laifeng.lib.weex.bean.WeexPageData;

public class WeexView extends FrameLayout implements IWXRenderListener {

    private Context mContext;
    private LfProgressWebView webView;
    private WeexPageData pageInfo;
    private WXSDKInstance mWXSDKInstance;
    private ProgressBar mProgressBar;

    public WeexView(Context context) {
        this(context, null);
    }

    public WeexView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public WeexView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContext = context;
        initView();
    }

    /**
     * The inflated layout must contain a ProgressBar with id weex_progressbar and an
     * LfProgressWebView with id weex_webview, or the casts below fail; the listener is registered
     * here so every later render on this instance reports back to this view.
     */
    private void initView() {
        LayoutInflater.from(mContext).inflate(R.layout.lf_widget_weex, this);
        mProgressBar = (ProgressBar) findViewById(R.id.weex_progressbar);
        webView = (LfProgressWebView) findViewById(R.id.weex_webview);

        // 创建并初始化WXSDKInstance引擎
        mWXSDKInstance = new WXSDKInstance(getContext());
        // 注册渲染回调监听器
        mWXSDKInstance.registerRenderListener(this);
    }

    public void showWebView() {
        mProgressBar.setVisibility(GONE);
        webView.setVisibility(VISIBLE);
        // The context this view was built with must be an Activity, or this cast throws
        // ClassCastException.
        webView.setActivity((Activity) getContext());
        webView.setInLiveRoom(false);
        // The web view is loaded only when page data is set and its URL is non-empty; otherwise it
        // is made visible but left blank.
        if (pageInfo != null && !TextUtils.isEmpty(pageInfo.getUrl())) {
            webView.loadUrl(pageInfo.getUrl());
        }
    }

    @Override
    public void onViewCreated(WXSDKInstance instance, View view) {
        if (mProgressBar != null) {
            mProgressBar.setVisibility(GONE);
        }
        // Android throws IllegalStateException when adding a view that already has a parent, so a
        // rendered view that is already attached elsewhere is detached first.
        if (view.getParent() != null) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
        addView(view);
    }

    @Override
    public void onRenderSuccess(WXSDKInstance instance, int width, int height) {
        if (mProgressBar != null) {
            mProgressBar.setVisibility(GONE);
        }
        LogUtil.i("WeexView", "onRenderSuccess");
    }

    @Override
    public void onRefreshSuccess(WXSDKInstance instance, int width, int height) {
        if (mProgressBar != null) {
            mProgressBar.setVisibility(GONE);
        }
        LogUtil.i("WeexView", "onRefreshSuccess");
    }

    @Override
    public void onException(WXSDKInstance instance, String errCode, String msg) {
        if (mProgressBar != null) {
            mProgressBar.setVisibility(GONE);
        }
        LogUtil.i("WeexView", "onException");
        // Any render error hands the page over to the web view, so the user still sees content
        // when Weex fails.
        showWebView();
    }

    /**
     * Each lifecycle method forwards to the matching WXSDKInstance call; the null check keeps a
     * call from failing if the instance was never created.
     */
    public void onStart() {
        if (mWXSDKInstance != null) {
            mWXSDKInstance.onActivityStart();
        }
    }

    public void onResume() {
        if (mWXSDKInstance != null) {
            mWXSDKInstance.onActivityResume();
        }
    }

    public void onPause() {
        if (mWXSDKInstance != null) {
            mWXSDKInstance.onActivityPause();
        }
    }

    public void onStop() {
        if (mWXSDKInstance != null) {
            mWXSDKInstance.onActivityStop();
        }
    }

    public void onDestroy() {
        if (mWXSDKInstance != null) {
            mWXSDKInstance.onActivityDestroy();
        }
    }

}

/*
 * Shows one page described by a WeexConfigModel, rendering it with Weex when a bundle URL resolves
 * and falling back to an H5 web view otherwise. newInstance stores the model in the arguments, and
 * initView reads it back, resolves the bundle URL through WeexBundleManager, fills the render
 * options and starts an asynchronous render. The render listener callbacks hide the progress bar,
 * move the Weex root view into the container, and report load results to the monitor. On a render
 * exception the same H5 fallback used for a missing bundle takes over. Visibility hints report
 * page appear and disappear, and onDestroyView releases the Weex instance.
 */
package com.youku.laifeng.lib.weex.fragment;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import com.taobao.weex.IWXRenderListener;
import com.taobao.weex.WXSDKInstance;
import com.taobao.weex.common.WXRenderStrategy;
import com.youku.laifeng.baselib.appmonitor.ut.UTManager;
import com.youku.laifeng.baselib.appmonitor.ut.UTAgent;
import com.youku.laifeng.baselib.commonwidget.webview.LfProgressWebView;
import com.youku.laifeng.baseutil.utils.LogUtil;
import com.youku.laifeng.lib.R;
import com.youku.laifeng.lib.weex.utils.WeexBundleConfigurer;
import com.youku.laifeng.lib.weex.bundle.WeexBundleManager;
import com.youku.laifeng.lib.weex.module.WeexConfigModel;

import java.util.HashMap;
import java.util.Map;

public class WeexFragment extends Fragment implements IWXRenderListener {
    /**
     * Receives the Weex root view in onViewCreated.
     */
    private FrameLayout mContainer;
    private ProgressBar progressBar;
    private LfProgressWebView webView;

    /**
     * A new instance is created on each view creation in initView and is released and nulled in
     * onDestroyView.
     */
    private WXSDKInstance mWXSDKInstance;

    /**
     * Stays null until initView reads it from the arguments, so getTitle returns "" before then.
     */
    private WeexConfigModel weexConfig;

    public static WeexFragment newInstance(WeexConfigModel model) {
        WeexFragment fragment = new WeexFragment();
        Bundle args = new Bundle();
        // The "model" key must match the getParcelable call in initView.
        args.putParcelable("model", model);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.lf_fragment_weex, container, false);
        initView(view);
        return view;
    }

    private void initView(View rootView) {
        // 业务容器
        mContainer = (FrameLayout) rootView.findViewById(R.id.container);
        // loadingView
        progressBar = (ProgressBar) rootView.findViewById(R.id.vote_progressbar);

        webView = (LfProgressWebView) rootView.findViewById(R.id.webviewer);
        // The listener is registered before rendering starts so that every render callback reaches
        // this fragment.
        mWXSDKInstance = new WXSDKInstance(getContext());
        mWXSDKInstance.registerRenderListener(this);
        if (getArguments() != null) {
            weexConfig = getArguments().getParcelable("model");
            // A null or empty bundle URL means no Weex bundle, so the H5 page loads at once and no
            // render starts.
            String url = WeexBundleManager.getInstance().getBundleUrl(weexConfig.getUrl());
            if (TextUtils.isEmpty(url)) {
                loadH5Fallback();
                return;
            }
            // The options carry the resolved bundleUrl plus whatever WeexBundleConfigurer adds to
            // the same map.
            Map<String, Object> options = new HashMap<>();
            options.put("bundleUrl", url);
            WeexBundleConfigurer.fillOptions(options);
            // With the APPEND_ASYNC strategy this call returns at once, and the outcome arrives
            // later through onViewCreated, onRenderSuccess, onRefreshSuccess or onException.
            mWXSDKInstance.renderByUrl("WXFragment", url, options, null,
                    WXRenderStrategy.APPEND_ASYNC);
        }
    }

    @Override
    public void onAttach(Context context) {
        LogUtil.d("WeexFragment", "onAttach");
        super.onAttach(context);
    }

    @Override
    public void onResume() {
        LogUtil.d("WeexFragment", "onResume");
        super.onResume();
    }

    @Override
    public void onDetach() {
        LogUtil.d("WeexFragment", "onDetach");
        super.onDetach();
    }

    @Override
    public void onDestroy() {
        LogUtil.d("WeexFragment", "onDestroy");
        super.onDestroy();
    }

    @Override
    public void onDestroyView() {
        LogUtil.d("WeexFragment", "onDestroyView");
        // The null check skips teardown when no instance exists, and nulling the field keeps a
        // repeated call from destroying the same instance twice.
        if (mWXSDKInstance != null) {
            mWXSDKInstance.onActivityDestroy();
            mWXSDKInstance = null;
        }
        super.onDestroyView();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);

        // Each hint change is reported to UTAgent as the host activity's page appearing or
        // disappearing.
        if (isVisibleToUser) {
            onPageVisible();
        } else {
            onPageInvisible();
        }
    }

    private void onPageVisible() {
        LogUtil.i("WeexFragment", "onVisible");
        UTAgent.utPageAppear(getActivity());
    }

    private void onPageInvisible() {
        LogUtil.i("WeexFragment", "onInVisible");
        UTAgent.utPageDisAppear(getActivity());
    }

    /**
     * Returns the configured page name, or "" when there is no config or no name, so the result is
     * never null.
     */
    public String getTitle() {
        if (weexConfig != null && !TextUtils.isEmpty(weexConfig.getPageName())) {
            return weexConfig.getPageName();
        }
        return "";
    }

    @Override
    public void onViewCreated(WXSDKInstance instance, View view) {
        if (progressBar != null) {
            progressBar.setVisibility(View.GONE);
        }
        // The root view is detached from any current parent first, because ViewGroup.addView
        // throws IllegalStateException for a view that already has one.
        if (view.getParent() != null) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
        mContainer.addView(view);
    }

    @Override
    public void onRenderSuccess(WXSDKInstance instance, int width, int height) {
        if (progressBar != null) {
            progressBar.setVisibility(View.GONE);
        }
    }

    /**
     * Of the success callbacks, only this one reports load finished to the monitor;
     * onRenderSuccess only hides the progress bar.
     */
    @Override
    public void onRefreshSuccess(WXSDKInstance instance, int width, int height) {
        if (progressBar != null) {
            progressBar.setVisibility(View.GONE);
        }

        LogUtil.i("WeexFragmentsuccess");
        UTManager.WeexMonitor.reportLoadFinished();
    }

    @Override
    public void onException(WXSDKInstance instance, String errCode, String msg) {
        if (progressBar != null) {
            progressBar.setVisibility(View.GONE);
        }

        // A render exception reports a failed load and then a finished load before the page
        // switches to H5.
        LogUtil.i("WeexFragment降级H5");
        UTManager.WeexMonitor.reportLoadFailed();
        UTManager.WeexMonitor.reportLoadFinished();
        loadH5Fallback();
    }

    /**
     * Called both when no bundle URL resolves and after a render exception. It always shows the
     * web view, but loads a page only when the model has a non-empty H5 URL.
     */
    public void loadH5Fallback() {
        progressBar.setVisibility(View.GONE);
        webView.setVisibility(View.VISIBLE);
        webView.setActivity(getActivity());
        webView.setInLiveRoom(false);
        if (weexConfig != null && !TextUtils.isEmpty(weexConfig.getH5Url())) {
            webView.loadUrl(weexConfig.getH5Url());
        }
    }
}

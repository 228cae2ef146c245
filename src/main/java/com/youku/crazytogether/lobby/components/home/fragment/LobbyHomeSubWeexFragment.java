/*
 * Shows a home-lobby tab through a Weex page and falls back to a plain web view. inflateWeexView
 * maps the tab url to a Weex bundle address. With no address it loads the url in the web view;
 * otherwise it renders the bundle asynchronously. As render listener, this fragment adds the
 * rendered view to the container or, on a render exception, switches to the web view. Lifecycle
 * calls are passed on to the Weex instance, which exists only after inflateWeexView.
 */
package com.youku.crazytogether.lobby.components.home.fragment;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewStub;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import com.taobao.weex.IWXRenderListener;
import com.taobao.weex.WXSDKInstance;
import com.taobao.weex.common.WXRenderStrategy;
import com.youku.crazytogether.lobby.components.home.R;
import com.youku.crazytogether.lobby.components.home.widget.LFHomeProgressWeexView;
import com.youku.crazytogether.lobby.components.home.widget.Pull2RefreshWeexView;
import com.youku.laifeng.baselib.appmonitor.ut.UTManager;
import com.youku.laifeng.baselib.commonwidget.webview.LfProgressWebView;
import com.youku.laifeng.baselib.utils.Utils;
import com.youku.laifeng.baseutil.utils.MyLog;
import com.youku.laifeng.lib.weex.utils.OrangeServerAPIUtil;

import java.util.HashMap;

public class LobbyHomeSubWeexFragment extends LobbyHomeSubCommonFragmentBase implements IWXRenderListener {

    Pull2RefreshWeexView mPull2RefreshWeexView;
    LFHomeProgressWeexView mLfProgressWeexView;
    private static final String TAG = "LobbyHomeSubWeexFragment";
    private WXSDKInstance mWXSDKInstance;
    private FrameLayout mContainer;
    private LfProgressWebView webView;

    private ProgressBar mLoadingProgressBar;

    /**
     * Stores bundleUrl in the arguments under the key "bundleUrl"; inflateWeexView takes its
     * bundle address from mItemConfig.url.
     */
    public static LobbyHomeSubWeexFragment newInstance(String bundleUrl) {

        Bundle args = new Bundle();
        args.putString("bundleUrl",bundleUrl);
        LobbyHomeSubWeexFragment fragment = new LobbyHomeSubWeexFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        setLoadingState(18);
    }

    @Override
    protected Pull2RefreshWeexView inflateWeexView(ViewStub viewStub) {
        super.inflateWebView(viewStub);
        mPull2RefreshWeexView  = (Pull2RefreshWeexView)viewStub.inflate();
        mLfProgressWeexView = mPull2RefreshWeexView.getRefreshableView();
        mContainer = (FrameLayout) mLfProgressWeexView.findViewById(R.id.fragment_container);
        mLoadingProgressBar = (ProgressBar) mLfProgressWeexView.findViewById(R.id.vote_progressbar);
        webView = (LfProgressWebView) mLfProgressWeexView.findViewById(R.id.webviewer);
        // The listener is registered before renderByUrl so the render callbacks below reach this
        // fragment.
        mWXSDKInstance = new WXSDKInstance(getActivity());
        mWXSDKInstance.registerRenderListener(this);

        MyLog.v(TAG, mItemConfig.url);
        String bundleUrl =OrangeServerAPIUtil.getInstance().getOrangeServerAddress(mItemConfig.url);

        // no weex bundle configured for this url: fall back to the H5 page
        if(Utils.isNull(bundleUrl)){
            MyLog.v(TAG,"H5");
            loadWebView();
        }else{
            // The options map carries the same address under bundleUrl; results arrive through
            // onViewCreated, onRenderSuccess or onException.
            HashMap<String,Object> options=new HashMap<>();
            options.put("bundleUrl",bundleUrl);
            mWXSDKInstance.renderByUrl(TAG,bundleUrl,options , null, WXRenderStrategy.APPEND_ASYNC);
        }
        return mPull2RefreshWeexView;
    }

    /**
     * Used by both fallback paths: no bundle address, and a render exception. It hides the spinner
     * and shows the web view; with an empty url the web view is shown but nothing is loaded.
     */
    public void loadWebView(){
        mLoadingProgressBar.setVisibility(View.GONE);
        webView.setVisibility(View.VISIBLE);
        webView.setActivity(getActivity());
        webView.setInLiveRoom(false);
        if (!TextUtils.isEmpty(mItemConfig.url)) {
            webView.loadUrl(mItemConfig.url);
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // The null check covers lifecycle calls that arrive before inflateWeexView has created the
        // instance.
        if(mWXSDKInstance != null) mWXSDKInstance.onActivityStart();
    }

    @Override
    public void onResume() {
        super.onResume();
        if(mWXSDKInstance != null) mWXSDKInstance.onActivityResume();
    }

    @Override
    public void onPause() {
        super.onPause();
        if(mWXSDKInstance != null) mWXSDKInstance.onActivityPause();
    }

    @Override
    public void onStop() {
        super.onStop();
        if(mWXSDKInstance != null) mWXSDKInstance.onActivityStop();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Destroys the Weex instance together with the fragment; onDetach adds nothing beyond the
        // base class.
        if(mWXSDKInstance != null) mWXSDKInstance.onActivityDestroy();
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    @Override
    public void onViewCreated(WXSDKInstance instance, View view) {
        if(mLoadingProgressBar != null) mLoadingProgressBar.setVisibility(View.GONE);
        // Attaches the rendered root view to the container that inflateWeexView looked up.
        mContainer.addView(view);
        MyLog.e(TAG,"onViewCreated");
    }

    @Override
    public void onRenderSuccess(WXSDKInstance instance, int width, int height) {
        if(mLoadingProgressBar != null) mLoadingProgressBar.setVisibility(View.GONE);
        MyLog.e(TAG,"onRenderSuccess");
        // Records a Weex usage event once the render succeeds.
        UTManager.HOME_WEEX.page_garbeto_weex_used();
    }

    @Override
    public void onRefreshSuccess(WXSDKInstance instance, int width, int height) {
        if(mLoadingProgressBar != null) mLoadingProgressBar.setVisibility(View.GONE);
        MyLog.e(TAG,"onRefreshSuccess");
    }

    @Override
    public void onException(WXSDKInstance instance, String errCode, String msg) {
        if(mLoadingProgressBar != null) mLoadingProgressBar.setVisibility(View.GONE);
        MyLog.e(TAG,"onException");
        // Any render exception, whatever its errCode, switches to the web view, and both a failure
        // event and a usage event are recorded.
        loadWebView();
        UTManager.HOME_WEEX.page_garbeto_weex_used_fail();
        UTManager.HOME_WEEX.page_garbeto_weex_used();
    }

    @Override
    protected void refreshing(boolean isRefreshTrigger) {
        // Pull-to-refresh only logs here; the Weex page is not rendered again.
        MyLog.e(TAG,"refreshing");
    }
}

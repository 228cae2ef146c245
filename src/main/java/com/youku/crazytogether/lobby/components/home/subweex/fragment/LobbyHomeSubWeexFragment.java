/*
 * Shows the tab's content as a Weex page, or as an H5 page when no Weex bundle is found or
 * rendering fails. Inflating looks up the container, progress bar and fallback web view, then
 * creates a WXSDKInstance with this fragment as its render listener. It then picks what to render:
 * a URL ending in ".js" is rendered directly. Any other URL is looked up through
 * OrangeServerAPIUtil, and a null link falls back to the web view. Render callbacks hide the
 * progress bar and put the Weex root view into the container. Lifecycle calls are forwarded to the
 * instance, and visibility changes drive page-view reports and a configured global update event.
 */
package com.youku.crazytogether.lobby.components.home.subweex.fragment;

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
import com.youku.crazytogether.lobby.components.home.main.fragment.LobbyHomeSubCommonFragmentBase;
import com.youku.crazytogether.lobby.components.home.subnative.widget.LFHomeProgressWeexView;
import com.youku.crazytogether.lobby.components.home.subnative.widget.Pull2RefreshWeexView;
import com.youku.laifeng.baselib.appmonitor.ut.UTManager;
import com.youku.laifeng.baselib.commonwidget.webview.LfProgressWebView;
import com.youku.laifeng.baselib.utils.Utils;
import com.youku.laifeng.baseutil.utils.MyLog;
import com.youku.laifeng.lib.weex.utils.OrangeServerAPIUtil;
import com.youku.laifeng.lib.weex.utils.WeexNetworkEnvHelper;

import java.util.HashMap;

public class LobbyHomeSubWeexFragment extends LobbyHomeSubCommonFragmentBase implements IWXRenderListener {

    private static final String TAG = "LobbyHomeSubWeexFragment";

    /**
     * Puts the given URL into the fragment arguments under the key "bundleUrl".
     */
    public static LobbyHomeSubWeexFragment newInstance(String bundleUrl) {
        LobbyHomeSubWeexFragment fragment = new LobbyHomeSubWeexFragment();
        Bundle args = new Bundle();
        args.putString("bundleUrl", bundleUrl);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Stays null until inflateWeexView runs, which is why every lifecycle forward checks it first.
     */
    private WXSDKInstance mWXSDKInstance;
    LFHomeProgressWeexView mLfProgressWeexView;
    Pull2RefreshWeexView mPull2RefreshWeexView;
    private FrameLayout mContainer;
    private ProgressBar mLoadingProgressBar;

    @Override public void onAttach(Context activity) {
        super.onAttach(activity);
        setLoadingState(18);
    }


    /**
     * Fallback H5 view, made visible only by loadWebView.
     */
    private LfProgressWebView webView;
    /**
     * Extra query text added to both Weex and H5 URLs. A null config value is replaced so this
     * field is never null after inflation.
     */
    private String wxParams;

    @Override protected Pull2RefreshWeexView inflateWeexView(ViewStub viewStub) {
        super.inflateWebView(viewStub);
        setMatchParent();
        mPull2RefreshWeexView = (Pull2RefreshWeexView) viewStub.inflate();
        mLfProgressWeexView = mPull2RefreshWeexView.getRefreshableView();
        mContainer = (FrameLayout) mLfProgressWeexView.findViewById(R.id.fragment_container);
        mLoadingProgressBar = (ProgressBar) mLfProgressWeexView.findViewById(R.id.vote_progressbar);
        webView = (LfProgressWebView) mLfProgressWeexView.findViewById(R.id.webviewer);
        mWXSDKInstance = new WXSDKInstance(getActivity());
        mWXSDKInstance.registerRenderListener(this);

        wxParams = mItemConfig.getWxParam();

        if(TextUtils.isEmpty(wxParams)){
            wxParams = "";
        }

        MyLog.v(TAG, mItemConfig.getUrl());

        // Example: "x/home.js" is rendered as is, while "x/home.html" goes to the address lookup.
        // An empty URL also takes the lookup branch.
        if(!TextUtils.isEmpty(mItemConfig.getUrl()) && mItemConfig.getUrl().endsWith(".js")){
            render(mItemConfig.getUrl());
        }else{
            String link = OrangeServerAPIUtil.getInstance().getOrangeServerAddress(mItemConfig.getUrl());

            if (Utils.isNull(link)) {
                MyLog.v(TAG,"H5");
                loadWebView();
            } else {
                render(link);
            }
        }
        return mPull2RefreshWeexView;
    }
    private void render(String address) {
        HashMap<String, Object> options = new HashMap<>(16);
        MyLog.d(TAG,"wxParams:"+wxParams);
        if(!TextUtils.isEmpty(wxParams)){
            // wxParams is added to the query string: home.js with a=1 gives home.js?a=1, and
            // home.js?b=2 gives home.js?b=2&a=1. The same string is also passed as the bundleUrl option.
            address = address+(address.contains("?") ? "&" : "?")+wxParams;
        }
        options.put("bundleUrl", address);
        WeexNetworkEnvHelper.setNetworkEnv(options);
        // The instance name is TAG, there is no initial JSON data, and rendering is asynchronous.
        // The outcome arrives through this fragment's IWXRenderListener callbacks.
        mWXSDKInstance.renderByUrl(
                TAG,
                address,
                options,
                null, WXRenderStrategy.APPEND_ASYNC);
    }
    /**
     * Hides the spinner and shows the web view. It appends wxParams by the same "?" or "&" rule as
     * render, using the configured URL rather than any looked-up Weex link. An empty URL leaves
     * the web view shown but never loaded. Called from inflation and from onException.
     */
    public void loadWebView() {
        mLoadingProgressBar.setVisibility(View.GONE);
        webView.setVisibility(View.VISIBLE);
        webView.setActivity(getActivity());
        webView.setInLiveRoom(false);

        if (!TextUtils.isEmpty(mItemConfig.getUrl())) {
            String url = mItemConfig.getUrl();
            if (!TextUtils.isEmpty(wxParams)) {
                url = url+(url.contains("?") ? "&" : "?")+wxParams;
            }
            webView.loadUrl(url);
        }

    }



    @Override public void onStart() {
        super.onStart();
        if (mWXSDKInstance != null) {
            // Each Android lifecycle step is forwarded to the Weex instance so its page sees the
            // same start, resume, pause, stop and destroy order.
            mWXSDKInstance.onActivityStart();
        }
    }



    @Override public void onResume() {
        super.onResume();
        if (mWXSDKInstance != null) {
            mWXSDKInstance.onActivityResume();
        }
    }



    @Override public void onPause() {
        super.onPause();
        if (mWXSDKInstance != null) {
            mWXSDKInstance.onActivityPause();
        }
    }



    @Override public void onStop() {
        super.onStop();
        if (mWXSDKInstance != null) {
            mWXSDKInstance.onActivityStop();
        }
    }



    @Override public void onDestroy() {
        super.onDestroy();
        if (mWXSDKInstance != null) {
            mWXSDKInstance.onActivityDestroy();
        }
    }



    /**
     * Tracks whether pv_onResume was reported, so invisibleToUser reports pv_onPause only after a
     * matching resume.
     */
    private boolean visible = false;

    @Override protected void visibleToUser() {
        super.visibleToUser();
        visible = true;
        UTManager.HOME_WEEX.pv_onResume(getActivity());
        updateEvent();
    }



    /**
     * Fires the global Weex event named in the config, with no parameters, every time the tab
     * becomes visible. Nothing happens if the instance, the config or the event name is missing.
     */
    public void updateEvent(){
        if (mWXSDKInstance != null && mItemConfig != null && !TextUtils.isEmpty(mItemConfig.getWeexUpdateEvent())) {
            MyLog.d(TAG,"update Event");
            mWXSDKInstance.fireGlobalEventCallback(mItemConfig.getWeexUpdateEvent(), null);
        }
    }

    @Override protected void invisibleToUser() {
        super.invisibleToUser();
        if (visible) {
            UTManager.HOME_WEEX.pv_onPause(getActivity());
        }
        visible = false;

    }



    @Override public void onDetach() {
        super.onDetach();
    }



    @Override public void onViewCreated(WXSDKInstance instance, View view) {
        if(mLoadingProgressBar != null){
            mLoadingProgressBar.setVisibility(View.GONE);
        }
        // mContainer is set during inflation before the instance is created, so it is already
        // assigned when this callback arrives.
        mContainer.addView(view);
        MyLog.i(TAG,"onViewCreated");

    }



    @Override public void onRenderSuccess(WXSDKInstance instance, int width, int height) {
        if(mLoadingProgressBar != null){
            mLoadingProgressBar.setVisibility(View.GONE);
        }
        MyLog.i(TAG,"onRenderSuccess");

        // Recorded only on a successful first render; refresh success does not report it.
        UTManager.HOME_WEEX.page_garbeto_weex_used();
    }



    @Override public void onRefreshSuccess(WXSDKInstance instance, int width, int height) {
        if(mLoadingProgressBar != null){
            mLoadingProgressBar.setVisibility(View.GONE);
        }
        MyLog.i(TAG,"onRefreshSuccess");
    }



    @Override
    public void onException(WXSDKInstance instance, String errCode, String msg) {
        if(mLoadingProgressBar != null){
            mLoadingProgressBar.setVisibility(View.GONE);
        }
        MyLog.i(TAG,"onException");
        // A failed Weex render falls back to the H5 page, and both the failure and the usage are
        // reported.
        loadWebView();
        UTManager.HOME_WEEX.page_garbeto_weex_used_fail();
        UTManager.HOME_WEEX.page_garbeto_weex_used();
    }

    @Override
    protected void refreshing(boolean pullDownTrigger) {
        // Only logs, so a pull refresh here neither re-renders the Weex page nor reloads the web
        // view.
        MyLog.i(TAG,"refreshing");
    }

}

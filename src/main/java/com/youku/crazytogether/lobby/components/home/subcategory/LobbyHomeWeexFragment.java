/*
 * Shows one lobby tab by rendering a Weex bundle whose URL comes from a WeexConfigModel in the
 * fragment arguments, and switches to a web view on the model's H5 URL if Weex reports an
 * exception. Create it through newInstance so the arguments carry the model. onCreateView inflates
 * the layout and starts an asynchronous render, and the IWXRenderListener callbacks then hide the
 * progress bar and attach the rendered view. Visibility changes report page appear and disappear
 * to UTAgent and, on becoming visible, push the model's style map to the nearest StyleProvider.
 */
package com.youku.crazytogether.lobby.components.home.subcategory;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import com.taobao.weex.IWXRenderListener;
import com.taobao.weex.WXSDKInstance;
import com.taobao.weex.common.WXRenderStrategy;
import com.youku.arch.RequestBuilder;
import com.youku.crazytogether.lobby.components.home.R;
import com.youku.crazytogether.lobby.components.home.main.callback.CmsCallback;
import com.youku.crazytogether.lobby.components.home.main.fragment.LFCmsFragment;
import com.youku.crazytogether.lobby.components.home.main.model.HomeConfigModel;
import com.youku.laifeng.baselib.appmonitor.ut.UTManager;
import com.youku.laifeng.baselib.appmonitor.ut.UTAgent;
import com.youku.laifeng.baselib.commonwidget.webview.LfProgressWebView;
import com.youku.laifeng.baseutil.utils.LogUtil;
import com.youku.laifeng.cms.CmsRequestBuilder;
import com.youku.laifeng.lib.weex.event.PageLifecycleEvents;
import com.youku.laifeng.lib.weex.utils.WeexBundleConfigurer;
import com.youku.style.StyleProvider;

import java.util.HashMap;
import java.util.Map;

import de.greenrobot.event.EventBus;

/**
 * Lobby page rendered with Weex; falls back to an H5 page when rendering fails.
 */
public class LobbyHomeWeexFragment extends LFCmsFragment implements IWXRenderListener,
        CmsCallback {

    private final static String TAG = "WeexFragment";

    private FrameLayout mContainer;
    private ProgressBar mLoadingProgressBar;

    private LfProgressWebView mWebView;

    /**
     * Bundle key under which newInstance stores the config model and init reads it back.
     */
    private static final String MODEL = "model";

    private WXSDKInstance mWXSDKInstance;

    private WeexConfigModel mConfigModel;

    /**
     * Style map from the config model, handed to a StyleManager each time the fragment becomes
     * visible; it stays null if the fragment has no arguments.
     */
    private Map mStyle;

    private String mTitle = "";

    /**
     * Last visibility passed to setUserVisibleHint, used to spot the change from hidden to
     * visible.
     */
    private boolean isFragmentVisible = false;

    public static final String KEY_STYLE = "style";
    /**
     * Cleared after the first successful render, so the page-appear event is posted once per
     * fragment instance.
     */
    private boolean isFirstRender = true;


    @Override
    protected String getConfigPath() {
        // getPageName() returns "garbeto", so this yields
        // "://garbeto/raw/garbeto_component_config".
        return "://" + getPageName() + "/raw/garbeto_component_config";
    }


    @Override
    protected RequestBuilder generateRequestBuilder() {
        return new CmsRequestBuilder(getPageContext());
    }

    public static LobbyHomeWeexFragment newInstance(WeexConfigModel model) {
        LobbyHomeWeexFragment fragment = new LobbyHomeWeexFragment();
        Bundle args = new Bundle();
        args.putParcelable(MODEL, model);
        // Title is also set directly so getTitleCms has a value before onCreateView runs init.
        fragment.mTitle = model.getTitle();
        fragment.setArguments(args);
        return fragment;
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.lf_fragment_cms_weex, container, false);
        init(view);
        return view;
    }


    private void init(View view) {
        mContainer = (FrameLayout) view.findViewById(R.id.lf_cms_weex_container);
        mLoadingProgressBar = (ProgressBar) view.findViewById(R.id.lf_cms_weex_vote_progressbar);
        mWebView = (LfProgressWebView) view.findViewById(R.id.lf_cms_weex_webviewer);
        // A new Weex instance is made for each created view and released in onDestroyView.
        mWXSDKInstance = new WXSDKInstance(getActivity());
        // The listener is registered before rendering starts so every render callback reaches this
        // fragment.
        mWXSDKInstance.registerRenderListener(this);
        // Without arguments nothing is rendered, so the progress bar stays visible.
        if (getArguments() != null) {
            mConfigModel = getArguments().getParcelable(MODEL);
            mTitle = mConfigModel.getTitle();
            mStyle = mConfigModel.getStyle();
            Map<String, Object> options = new HashMap<>();
            options.put("bundleUrl", mConfigModel.getUrl());
            WeexBundleConfigurer.fillOptions(options);
            // APPEND_ASYNC rendering returns at once; the result arrives later through
            // onViewCreated, onRenderSuccess or onException.
            mWXSDKInstance.renderByUrl("WXFragment", mConfigModel.getUrl(), options, null, WXRenderStrategy.APPEND_ASYNC);
        }
    }


    @Override
    public void onAttach(Context context) {
        LogUtil.d(TAG, "onAttach");
        super.onAttach(context);

    }

    @Override
    public void onResume() {
        LogUtil.d(TAG, "onResume");
        super.onResume();

    }


    @Override
    public void onDetach() {
        LogUtil.d(TAG, "onDetach");
        super.onDetach();

    }

    @Override
    public void onDestroy() {
        LogUtil.d(TAG, "onDestroy");
        super.onDestroy();


    }

    @Override
    public void onDestroyView() {
        LogUtil.d(TAG, "onDestroyView");
        // The null check skips the release when no instance exists; clearing the field drops the
        // reference to the destroyed instance.
        if (mWXSDKInstance != null) {
            mWXSDKInstance.onActivityDestroy();
            mWXSDKInstance = null;
        }
        super.onDestroyView();

    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Appear and disappear reports go out on every call, even repeated ones. For example, two
        // calls with true send two appear reports.
        if (isVisibleToUser) {
            onVisible();
        } else {
            onInVisible();
        }
        // The style update runs only on a change to visible: true, true, false, true updates the
        // style twice.
        if (isFragmentVisible != isVisibleToUser) {
            isFragmentVisible = isVisibleToUser;
            if (isFragmentVisible) {
                updateParentAtmosphere();
            }
        }
    }

    private void onVisible() {
        LogUtil.i(TAG, "onVisible");
        UTAgent.utPageAppear(getActivity());
    }

    private void onInVisible() {
        LogUtil.i(TAG, "onInVisible");
        UTAgent.utPageDisAppear(getActivity());
    }

    @Override
    protected String getPageName() {
        return "garbeto";
    }

    public String getTitle() {
        // Returns the model's page name rather than the title, or an empty string when there is no
        // model or the name is empty; getTitleCms returns mTitle instead.
        if (mConfigModel != null && !TextUtils.isEmpty(mConfigModel.getPageName())) {
            return mConfigModel.getPageName();
        } else {
            return "";
        }
    }

    /**
     * Of the CmsCallback methods from here to setArgumentsCms, only getTitleCms returns data; the
     * rest do nothing or return null or 0.
     */
    @Override
    public void refreshMySelfCms() {

    }

    @Override
    public HomeConfigModel.HomeConfigItemModel getItemModelCms() {
        return null;
    }

    @Override
    public void setItemModelCms(HomeConfigModel.HomeConfigItemModel model) {

    }

    @Override
    public String getTitleCms() {
        return mTitle;
    }

    @Override
    public void showCms() {

    }

    @Override
    public void setIndexCms(int index) {

    }

    @Override
    public long getPageOutTimeCms() {
        return 0;
    }

    @Override
    public void setPageOutTimeCms(long pageOutTime) {

    }

    @Override
    public void setUserVisibleHintCms(boolean isVisibleToUser, String from) {

    }

    @Override
    public View getViewCms() {
        return null;
    }

    @Override
    public void setArgumentsCms(Bundle args) {

    }

    @Override
    public void onViewCreated(WXSDKInstance instance, View view) {
        if (mLoadingProgressBar != null) {
            mLoadingProgressBar.setVisibility(View.GONE);
        }
        // A View can have only one parent, and addView throws if it already has one, so it is
        // detached first.
        if (view.getParent() != null) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
        mContainer.addView(view);
    }

    @Override
    public void onRenderSuccess(WXSDKInstance instance, int width, int height) {
        if (mLoadingProgressBar != null) {
            mLoadingProgressBar.setVisibility(View.GONE);
        }
        if (isFirstRender) {
            EventBus.getDefault().post(new PageLifecycleEvents.PageAppearEvent());
            isFirstRender = false;
        }
    }

    @Override
    public void onRefreshSuccess(WXSDKInstance instance, int width, int height) {
        if (mLoadingProgressBar != null) {
            mLoadingProgressBar.setVisibility(View.GONE);
        }
        LogUtil.i("WeexFragmentsuccess");
        UTManager.WeexMonitor.commit();

    }

    @Override
    public void onException(WXSDKInstance instance, String errCode, String msg) {
        if (mLoadingProgressBar != null) {
            mLoadingProgressBar.setVisibility(View.GONE);
        }
        LogUtil.i("WeexFragment降级H5");
        UTManager.WeexMonitor.markDowngrade();

        UTManager.WeexMonitor.commit();
        // Weex rendering failed: show the H5 page instead
        loadWebView();
    }

    /**
     * The web view is shown even when there is no H5 URL; in that case nothing is loaded into it.
     */
    public void loadWebView() {
        mLoadingProgressBar.setVisibility(View.GONE);
        mWebView.setVisibility(View.VISIBLE);
        mWebView.setActivity(getActivity());
        mWebView.setInLiveRoom(false);
        if (mConfigModel != null && !TextUtils.isEmpty(mConfigModel.getH5Url())) {
            mWebView.loadUrl(mConfigModel.getH5Url());
        }
    }


    protected void updateParentAtmosphere() {
        // A parent fragment that is a StyleProvider with a non-null StyleManager takes priority;
        // otherwise the activity is tried; if neither qualifies, no style is applied.
        if (getParentFragment() != null && getParentFragment() instanceof StyleProvider && ((StyleProvider) getParentFragment()).getStyleManager() != null) {
            ((StyleProvider) getParentFragment()).getStyleManager().setStyle(mStyle);
        } else if (getActivity() instanceof StyleProvider && ((StyleProvider) getActivity()).getStyleManager() != null) {
            ((StyleProvider) getActivity()).getStyleManager().setStyle(mStyle);
        }
    }
}

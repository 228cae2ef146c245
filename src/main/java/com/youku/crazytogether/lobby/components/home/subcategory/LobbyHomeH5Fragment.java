/*
 * Shows a configured web page inside a CMS home tab. A parcelled config model carries the title,
 * URL and style map from newInstance through the arguments bundle into init. The URL loads at
 * once, or, when lazy loading is on, from a handler message once the tab is visible. Visibility
 * changes arrive through setUserVisibleHint, which pushes the style to a parent provider,
 * schedules that handler message and tells the page through a JavaScript call. Most CMS callbacks
 * here are no-ops or return null or zero.
 */
package com.youku.crazytogether.lobby.components.home.subcategory;

import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.CookieManager;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.widget.FrameLayout;

import com.youku.arch.RequestBuilder;
import com.youku.crazytogether.lobby.components.home.R;
import com.youku.crazytogether.lobby.components.home.main.callback.CmsCallback;
import com.youku.crazytogether.lobby.components.home.main.fragment.LFCmsFragment;
import com.youku.crazytogether.lobby.components.home.main.model.HomeConfigModel;
import com.youku.laifeng.baselib.commonwidget.webview.LfProgressWebView;
import com.youku.laifeng.baseutil.utils.LazyLoadUtils;
import com.youku.laifeng.cms.CmsRequestBuilder;
import com.youku.style.StyleProvider;

import java.util.Map;

public class LobbyHomeH5Fragment extends LFCmsFragment implements CmsCallback {
    public String mTitle = "";

    /**
     * Becomes true only after loadUrl is issued and is reset in init, so the deferred load runs at
     * most once per created view.
     */
    private boolean isLoadUrl = false;

    /**
     * 标记此Fragment对用户是否可见
     */
    private boolean isFragmentVisible = false;

    private static final String MODEL = "model";

    private FrameLayout mContainer;

    /**
     * The title is set on the instance directly so getTitleCms works before the view exists; the
     * model must not be null, since getTitle is called on it.
     */
    public static LobbyHomeH5Fragment newInstance(WebConfigModel model) {
        LobbyHomeH5Fragment fragment = new LobbyHomeH5Fragment();

        Bundle bundle = new Bundle();
        bundle.putParcelable(MODEL, model);
        fragment.mTitle = model.getTitle();
        fragment.setArguments(bundle);

        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.lf_fragment_cms_h5, container, false);

        init(view);

        return view;
    }

    /**
     * Filled from the arguments in init, so mStyle is null until the view has been created.
     */
    private WebConfigModel mConfigModel;
    private Map              mStyle;
    private UiHandler mHandler;

    private LfProgressWebView mWebView;

    private void init(View view) {
        mContainer = (FrameLayout) view.findViewById(R.id.lf_cms_h5_container);

        mWebView = (LfProgressWebView) view.findViewById(R.id.lf_cms_h5_webviewer);
        isLoadUrl = false;

        // Replaces the web view's default video poster with a blank 1x1 bitmap.
        mWebView.setWebChromeClient(new WebChromeClient() {
            @Override
            public Bitmap getDefaultVideoPoster() {
                return Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888);
            }
        });

        // setAcceptThirdPartyCookies exists only from Lollipop, so older devices keep the platform
        // default.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            CookieManager.getInstance().setAcceptThirdPartyCookies(mWebView, true);
        }

        if (getArguments() != null) {
            mConfigModel = getArguments().getParcelable(MODEL);
            mTitle = mConfigModel.getTitle();
            mStyle = mConfigModel.getStyle();
            // 未开启延迟加载时立即加载，否则等可见后由mHandler加载
            if (!LazyLoadUtils.isLazyLoadEnabled())
                loadWebView();

        }

        // The handler is created once and survives re-inits. Example: with lazy loading on and the
        // tab already visible, the message fires about 300 ms later and starts the load.
        if (mHandler == null)
            mHandler = new UiHandler();
        mHandler.sendEmptyMessageDelayed(1, 300);
    }

    /**
     * Any Throwable from setup or loading is only printed. With an empty URL, isLoadUrl stays
     * false, so later handler messages call this again.
     */
    public void loadWebView() {
        try {
            mWebView.setActivity(getActivity());
            mWebView.setInLiveRoom(false);

            if (mConfigModel != null && !TextUtils.isEmpty(mConfigModel.getUrl())) {
                mWebView.loadUrl(mConfigModel.getUrl());
                isLoadUrl = true;
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    /**
     * 返回标题
     */
    @Override
    public String getTitleCms() {
        return mTitle;
    }

    @Override
    public HomeConfigModel.HomeConfigItemModel getItemModelCms() {
        return null;
    }

    @Override
    public View getViewCms() {
        return null;
    }

    @Override
    public long getPageOutTimeCms() {
        return 0;
    }

    @Override
    public void refreshMySelfCms() {
    }

    @Override
    public void setArgumentsCms(Bundle args) {

    }

    @Override
    public void setIndexCms(int index) {

    }

    @Override
    public void setItemModelCms(HomeConfigModel.HomeConfigItemModel itemModel) {
    }

    @Override
    public void setPageOutTimeCms(long ms) {

    }

    /**
     * The from argument is ignored; only the visibility is forwarded.
     */
    @Override
    public void setUserVisibleHintCms(boolean isVisibleToUser, String from) {
        setUserVisibleHint(isVisibleToUser);
    }

    @Override
    public void showCms() {

    }

    public class UiHandler extends Handler {

        UiHandler() {
        }

        /**
         * The load check runs for every message, whatever its code. It loads only when the page is
         * visible, not yet loaded and lazy loading is on.
         */
        @Override
        public void dispatchMessage(Message msg) {
            super.dispatchMessage(msg);
            if (isFragmentVisible && !isLoadUrl && LazyLoadUtils.isLazyLoadEnabled())
                loadWebView();
        }
    }

    /**
     * Pending messages are dropped before the web view is destroyed, so a delayed message cannot
     * load into a destroyed view.
     */
    @Override
    public void onDestroyView() {
        if (mHandler != null)
            mHandler.removeCallbacksAndMessages(null);
        if (mWebView != null)
            mWebView.destroy();
        super.onDestroyView();
    }

    @Override
    public void onPause() {
        super.onPause();
        // The page is always told it is hidden on pause. onResume reports visible only when the
        // tab is the visible one.
        notifyJSVisiable(false);
    }

    @Override
    public void onResume() {
        super.onResume();

        if (isFragmentVisible) {
            notifyJSVisiable(isFragmentVisible);
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);

        // The style is pushed only on a change to visible, so repeated true hints do not reapply
        // it.
        if (isFragmentVisible != isVisibleToUser) {
            isFragmentVisible = isVisibleToUser;
            if (isFragmentVisible) {
                updateParentAtmosphere();
            }
        }
        // Sent on every call once the view exists, so a lazy load starts about 300 ms after the page becomes visible.
        if (mHandler != null)
            mHandler.sendEmptyMessageDelayed(1, 300);
        notifyJSVisiable(isVisibleToUser);
    }

    /**
     * evaluateJavascript needs KitKat and the result is ignored. For true the script is
     * "javascript: pageVisibilitychange(true)". A call made before the view exists is skipped.
     */
    private void notifyJSVisiable(boolean isVisible){
        if(mWebView != null && Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            mWebView.evaluateJavascript("javascript: pageVisibilitychange(" + isVisible + ")", new ValueCallback<String>() {
                @Override
                public void onReceiveValue(String value) {
                }
            });
        }
    }



    /**
     * A parent fragment that provides a style manager takes precedence. The activity is used only
     * when that check fails.
     */
    protected void updateParentAtmosphere() {
        if (getParentFragment() != null && getParentFragment() instanceof StyleProvider
                && ((StyleProvider) getParentFragment()).getStyleManager() != null) {
            ((StyleProvider) getParentFragment()).getStyleManager().setStyle(mStyle);
            return;
        }
        if (getActivity() instanceof StyleProvider && ((StyleProvider) getActivity()).getStyleManager() != null) {
            ((StyleProvider) getActivity()).getStyleManager().setStyle(mStyle);
        }
    }

    /**
     * 获取配置文件地址
     */
    @Override
    protected String getConfigPath() {
        // Gives "://garbeto/raw/garbeto_component_config".
        return "://" + getPageName() + "/raw/garbeto_component_config";
    }

    @Override
    protected RequestBuilder generateRequestBuilder() {
        return new CmsRequestBuilder(getPageContext());
    }

    /**
     * 返回页面名称
     */
    @Override
    protected String getPageName() {
        // This name is also inserted into the config path built by getConfigPath.
        return "garbeto";
    }
}

/*
 * Shows a pull-to-refresh web page in place of a list. The URL comes from the fragment arguments
 * at creation, the layout is inflated and bound in onCreateView, and the page loads once in
 * onViewCreated. The list hooks of the base class return null or false, or do nothing, so a
 * refresh scrolls the page back to the top and ends the pull instead of fetching data. Analytics
 * start the page on resume and end it on pause.
 */
package com.youku.crazytogether.app.modules.lobby.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.umeng.analytics.MobclickAgent;
import com.youku.crazytogether.R;
import com.youku.crazytogether.app.base.fragment.BasePullRefreshListViewFragment;
import com.youku.crazytogether.app.components.utils.RefreshTimeUtil;
import com.youku.laifeng.baselib.commonwidget.base.adapter.BaseListAdapter;
import com.youku.laifeng.baselib.commonwidget.ptr.LfPtrWebView;
import com.youku.laifeng.libcuteroom.http.LFHttpClient;

import java.util.List;

public class DiscoveryWebViewFragment extends BasePullRefreshListViewFragment{
    private final static String TAG = DiscoveryWebViewFragment.class.getSimpleName();

    @Bind(R.id.lf_rw_p_interactWebview)
    LfPtrWebView mInteractWebview;

    private String webUrl;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // getArguments() must not be null here, or this line throws before any view exists. A
        // missing "web_url" key leaves webUrl null, and onViewCreated then skips loading.
        webUrl = getArguments().getString("web_url");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.lf_fragment_interact_webview, container, false);
        // Binding fills mInteractWebview, which onViewCreated and refreshOrComplete dereference,
        // so it has to happen before either of them runs.
        ButterKnife.bind(this, view);

        return view;
    }
    @Override
    protected BaseListAdapter createAdapter() {
        return null;
    }


    @Override
    protected List parseResponse(LFHttpClient.OkHttpResponse response) {
        return null;
    }


    @Override
    protected int getRefreshKey() {
        return RefreshTimeUtil.REFRESH_KEY_DISCOVERY_WEB;
    }

    @Override
    protected boolean hasMorePages() {
        return false;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Both web view settings are applied before load, so the first page is loaded with them
        // already in place.
        mInteractWebview.getWebView().setActivity(getActivity());
        mInteractWebview.getWebView().setInLiveRoom(false);

        // A null or empty URL leaves the web view blank, with no load attempted.
        if (!TextUtils.isEmpty(webUrl)) {
            mInteractWebview.load(webUrl);
        }
    }

    @Override
    public String getTitle() {
        return "综娱";
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // This sets mInteractWebview to null through the generated unbind, so refreshOrComplete
        // must not run again until onCreateView binds a new view.
        ButterKnife.unbind(this);
    }

    @Override
    protected void requestPage(LFHttpClient.ResponseCallback callback) {

    }

    @Override
    public void refreshOrComplete() {
        // A refresh makes no request and does not reload the page; it only scrolls to the top and
        // then dismisses the pull indicator.
        mInteractWebview.getWebView().scrollTo(0, 0);
        mInteractWebview.finishRefresh();
    }

    @Override
    public void onResume() {
        super.onResume();
        // The same page name is ended in onPause, so each visible span is counted between these
        // two calls.
        MobclickAgent.onPageStart("home_tab_first_tab_amusement_view");
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("home_tab_first_tab_amusement_view");
    }
}

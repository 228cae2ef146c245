package com.youku.laifeng.module.room.livehouse.viewer.show;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.youku.crazytogether.R;
import com.youku.crazytogether.app.base.fragment.BasePullRefreshListViewFragment;
import com.youku.crazytogether.app.components.utils.RefreshTimeUtil;
import com.youku.laifeng.baselib.commonwidget.base.adapter.BaseListAdapter;
import com.youku.laifeng.baselib.commonwidget.ptr.LfPtrWebView;
import com.youku.laifeng.libcuteroom.http.LFHttpClient;

import java.util.List;

/**
 * Pull-refresh fragment whose content is a web page, not list rows.
 */
public class WebViewFragment extends BasePullRefreshListViewFragment {
    private static final String TAG = WebViewFragment.class.getSimpleName();
    @Bind(R.id.lf_rw_p_interactWebview) LfPtrWebView mInteractWebview;
    private String url;

    /**
     * The URL travels in the arguments so it survives fragment recreation.
     */
    public static final WebViewFragment newInstance(String url) {
        WebViewFragment fragment = new WebViewFragment();
        Bundle args = new Bundle();
        args.putString("url", url);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        url = getArguments().getString("url");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.lf_fragment_interact_webview, container, false);
        ButterKnife.bind(this, view);
        return view;
    }

    /**
     * Returns no list items, since the page content comes from the web view.
     */
    @Override
    protected List parseResponse(LFHttpClient.OkHttpResponse response) {
        return null;
    }

    @Override
    protected void requestPage(final LFHttpClient.ResponseCallback callback) {
    }

    @Override
    protected int getRefreshKey() {
        return RefreshTimeUtil.KEY_WEB_VIEW;
    }

    @Override
    protected BaseListAdapter createAdapter() {
        return null;
    }

    @Override
    protected boolean hasMorePages() {
        return false;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The web view gets its activity and live-room flag before any URL is loaded.
        mInteractWebview.getWebView().setActivity(getActivity());
        mInteractWebview.getWebView().setInLiveRoom(true);
        // With a null or empty URL nothing is loaded.
        if (!TextUtils.isEmpty(url)) {
            mInteractWebview.load(url);
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Unbinding nulls mInteractWebview, which is why showFooterLoading checks for null.
        ButterKnife.unbind(this);
    }

    /**
     * Reloads the current page; the consumption and popularity page calls it when this tab is selected.
     */
    public void showFooterLoading() {
        if (mInteractWebview != null) {
            mInteractWebview.getWebView().reload();
        }
    }
}

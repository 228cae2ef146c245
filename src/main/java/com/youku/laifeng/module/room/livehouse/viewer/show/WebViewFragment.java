package com.youku.laifeng.module.room.livehouse.viewer.show;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.youku.laifeng.baselib.commonwidget.ptr.LfPtrWebView;
import com.youku.laifeng.module.room.R;

/**
 * A tab page that shows one web page of the room (in a pull-to-refresh web view); reload shows it
 * again when its tab is selected.
 */
public class WebViewFragment extends Fragment {

    private LfPtrWebView mWebView;
    private String url;

    /**
     * The URL travels in the arguments so it survives fragment recreation.
     */
    public static WebViewFragment newInstance(String url) {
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
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.lf_fragment_interact_webview, container, false);
        mWebView = (LfPtrWebView) view.findViewById(R.id.lf_rw_p_interactWebview);
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mWebView.getWebView().setActivity(getActivity());
        mWebView.getWebView().setInLiveRoom(true);
        if (!TextUtils.isEmpty(url)) {
            mWebView.load(url);
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        mWebView = null;
    }

    /** Loads the page again; nothing happens while the page has no view. */
    public void reload() {
        if (mWebView != null) {
            mWebView.getWebView().reload();
        }
    }
}

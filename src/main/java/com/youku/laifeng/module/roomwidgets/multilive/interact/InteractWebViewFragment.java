/*
 * A page fragment that shows an H5 module in a pull-to-refresh web view. newInstance takes a
 * bundle that may carry "title" and a "ModuleConfBean". When BaseFragment asks for the first load,
 * the fragment shows its content view and loads the module's H5 URL. It loads nothing when no
 * module config was passed.
 */
package com.youku.laifeng.module.roomwidgets.multilive.interact;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.youku.laifeng.baselib.commonwidget.base.fragment.BaseFragment;
import com.youku.laifeng.baselib.commonwidget.ptr.LfPtrWebView;
import com.youku.laifeng.baselib.support.model.MultiBroadcastRoomInfo;
import com.youku.laifeng.baseutil.utils.LogUtil;
import com.youku.laifeng.module.room.R;

public class InteractWebViewFragment extends BaseFragment {

    private static final String TAG = InteractWebViewFragment.class.getSimpleName();
    LfPtrWebView webView;

    private MultiBroadcastRoomInfo.LivehouseConfViewBean.ModuleConfBean moduleConf;


    /**
     * The bundle becomes the fragment's arguments, which getTitle and handleFirstLoadRequest read
     * later.
     */
    public static final InteractWebViewFragment newInstance(Bundle bundle){
        InteractWebViewFragment fragment = new InteractWebViewFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.lf_fragment_interact_webview, container, false);
        initView(rootView);
        return rootView;
    }

    private void initView(View rootView){
        webView = (LfPtrWebView)rootView.findViewById(R.id.lf_rw_p_interactWebview);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Runs after initView has assigned webView in onCreateView, so the field is set here.
        webView.getWebView().setActivity(getActivity());

    }

    @Override
    public String getTitle() {
        // Falls back to a fixed default title when the bundle has no "title".
        return getArguments().getString("title", "限时PK");
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public int contentViewLayoutId() {
        // Returns the id of the web view found in initView, not a layout resource.
        return R.id.lf_rw_p_interactWebview;
    }

    @Override
    protected void handleFirstLoadRequest() {
        LogUtil.d(TAG, "touch requestData");
        moduleConf = getArguments().getParcelable("ModuleConfBean");
        // The content view is shown even when moduleConf is null; the web view then stays empty.
        showContentView();
        if(moduleConf != null) {
            webView.load(moduleConf.getH5_url());
        }
    }
}

/*
 * Fragment for a secondary page that draws a title bar from a PageTitleModel and fetches its
 * content through NodeKitsRuntime's pageLoader. applyPageModel stores the title image, title text
 * and back icon, and initTitleBar reads them only once the view exists. So applyPageModel has to
 * be called before the view is created, or the bar shows an empty title. The initial load,
 * pull-to-refresh and quiet reload all pass the inherited nodeKey, areaCode and pageListener to
 * the loader, so every result comes back through that listener.
 */
package com.youku.laifeng.subpage;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.taobao.phenix.intf.Phenix;
import com.youku.laifeng.baselib.utils.StatusBarUtils;
import com.youku.laifeng.baselib.utils.UIUtil;
import com.youku.laifeng.homepage.R;
import com.youku.laifeng.nodekits.runtime.NodeKitsRuntime;
import com.youku.laifeng.nodekits.generic.GenericFragment;
import com.youku.laifeng.nodekits.model.PageTitleModel;

public class GenericSubFragment extends GenericFragment {

    protected ImageView pageIcon;
    protected TextView mTitleTv;
    private String titleImg;
    private String title;
    private String backIcon;

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initTitleBar();
    }

    private void initTitleBar() {
        pageIcon = mRootView.findViewById(R.id.iv_page_title);
        mTitleTv = mRootView.findViewById(R.id.tv_page_title);

        // An image title takes precedence over text. The unused view is set INVISIBLE rather than
        // GONE, so it still holds its place in the layout.
        if (!TextUtils.isEmpty(titleImg)) {
            pageIcon.setVisibility(View.VISIBLE);
            mTitleTv.setVisibility(View.INVISIBLE);
            Phenix.instance().load(titleImg).into(pageIcon);
        } else {
            pageIcon.setVisibility(View.INVISIBLE);
            mTitleTv.setVisibility(View.VISIBLE);
            mTitleTv.setText(title);
        }

        ImageView backBtn = mRootView.findViewById(R.id.iv_back);
        // Without a backIcon URL the button keeps the drawable the layout gives it. The click
        // always finishes the host activity.
        if (!TextUtils.isEmpty(backIcon)) {
            Phenix.instance().load(backIcon).into(backBtn);
        }
        backBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getActivity().finish();
            }
        });

        // For pageType 0 the refresh layout is pushed down a fixed 90dp. Any other type instead
        // stores a margin of status bar height plus 50dp in mTopMargin: a 72px status bar and
        // 150px for 50dp give 222.
        if (pageType == 0) {
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) refreshLayout.getLayoutParams();
            layoutParams.topMargin = UIUtil.dip2px(90);
            refreshLayout.setLayoutParams(layoutParams);
        } else {
            if (getContext() != null) {
                if (refreshLayout != null) {
                    int statusBarHeight = StatusBarUtils.getStatusBarHeight(getContext());
                    mTopMargin = statusBarHeight + UIUtil.dip2px(50);
                }
            }
        }

    }

    /**
     * Returns a bare instance. Callers supply the title through applyPageModel and the arguments
     * bundle themselves.
     */
    public static GenericSubFragment newInstance2() {
        return new GenericSubFragment();
    }

    @Override
    public boolean isBottomLineHidden() {
        return true;
    }

    @Override
    public void applyPageModel(PageTitleModel titleModel, int topMargin) {
        super.applyPageModel(titleModel, topMargin);
        // These are copied after the superclass call and are read only in initTitleBar.
        this.titleImg = titleModel.titleImg;
        this.title = titleModel.title;
        this.backIcon = titleModel.backIcon;
    }

    @Override
    protected void requestPageData() {
        // The loading view is shown and the flags are set around the load call. The quiet reload
        // below shows no loading view and sets none of these flags.
        showLoadingView();
        NodeKitsRuntime.getInstance().pageLoader.load(nodeKey, areaCode, null,
                pageListener, false);
        hasRequested = true;
        isRequesting = true;
    }

    @Override
    public void onRefresh() {
        // Unlike the initial load, the refresh call passes true as its third argument.
        isRefreshing = true;
        NodeKitsRuntime.getInstance().pageLoader.refresh(nodeKey, areaCode, true,
                pageListener);
    }

    @Override
    public void loadPageDataQuietly() {
        NodeKitsRuntime.getInstance().pageLoader.load(nodeKey, areaCode, true,
                pageListener);
    }

    @Override
    public int getLayoutId() {
        return R.layout.lf_sub_generic_page_layout;
    }
}

/*
 * Pull-to-refresh wrapper around an LFHomeProgressWeexView, built the same way as the web view
 * wrapper. Every constructor inflates a layout holding a SmartRefreshLayout and the weex view,
 * then sets the rules: refresh only when the weex view is at scrollY 0, with load-more and
 * overscroll dragging off. The getters expose both views to callers.
 */
package com.youku.crazytogether.lobby.components.home.subnative.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.ScrollBoundaryDecider;
import com.youku.crazytogether.lobby.components.home.R;

/**
 * 下拉刷新控件
 */
public class Pull2RefreshWeexView extends FrameLayout {

    private View root = null;

    private SmartRefreshLayout smartRefreshLayout = null;

    private LFHomeProgressWeexView progressWeexView = null;

    public Pull2RefreshWeexView(Context context) {
        super(context);

        initView(context);
    }

    public Pull2RefreshWeexView(Context context, AttributeSet attrs) {
        super(context, attrs);

        initView(context);
    }

    public Pull2RefreshWeexView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        initView(context);
    }

    private void initView(Context context) {
        // Makes inflation run once even if initView is reached again.
        if (root != null) return;

        // attachToRoot true means the returned root is this wrapper, so findViewById searches its
        // inflated children.
        root = LayoutInflater.from(context).inflate(R.layout.lf_view_pull2refresh_weex_layout, this, true);

        smartRefreshLayout = (SmartRefreshLayout) root.findViewById(R.id.lf_pull_to_refresh_weexview_smart_refresh_layout);

        // XML inflation uses the two-argument constructor of LFHomeProgressWeexView, which in turn
        // inflates its own weex layout inside.
        progressWeexView = (LFHomeProgressWeexView) root.findViewById(R.id.lf_pull_to_refresh_weexview_progress_weex_view);

        smartRefreshLayout.setScrollBoundaryDecider(new ScrollBoundaryDecider() {

            @Override
            public boolean canRefresh(View view) {

                // Example: scrollY 0 allows a pull, while scrollY 50 blocks it; views of another
                // type never refresh.
                if (view != null && (view instanceof LFHomeProgressWeexView)) {
                    return ((LFHomeProgressWeexView) view).getScrollY() == 0;
                }

                return false;
            }

            @Override
            public boolean canLoadMore(View view) {
                return false;
            }
        });

        // Only pull-down refresh stays active; load-more and overscroll dragging are off, so
        // canLoadMore is never needed.
        smartRefreshLayout.setEnableLoadMore(false);
        smartRefreshLayout.setEnableOverScrollDrag(false);
        smartRefreshLayout.setEnableRefresh(true);
    }

    public SmartRefreshLayout getSmartRefreshLayout() {
        return smartRefreshLayout;
    }

    public LFHomeProgressWeexView getRefreshableView() {
        return progressWeexView;
    }


}

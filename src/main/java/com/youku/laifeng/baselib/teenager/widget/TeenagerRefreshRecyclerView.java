/*
 * Hosts a pull-to-refresh list. Every constructor inflates one layout into this FrameLayout, takes
 * out its SmartRefreshLayout and TeenagerRecyclerView, and sets the refresh layout to pull-down
 * refresh only. Callers then reach both children through the two getters to attach adapters and
 * listeners or to finish a refresh. The view keeps no other state.
 */
package com.youku.laifeng.baselib.teenager.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.youku.laifeng.baselib.R;

public class TeenagerRefreshRecyclerView extends FrameLayout {
    private static transient IpChange $ipChange;
    /**
     * Set once by initViews. Its null check keeps a second initViews call from inflating the
     * layout a second time.
     */
    private View root = null;
    private SmartRefreshLayout smartRefreshLayout = null;
    private TeenagerRecyclerView recyclerView = null;

    public TeenagerRefreshRecyclerView(Context context) {
        super(context);
        initViews(context);
    }

    public TeenagerRefreshRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews(context);
    }

    public TeenagerRefreshRecyclerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews(context);
    }

    private void initViews(Context context) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "6002")) {
            change.ipc$dispatch("6002", new Object[]{this, context});
        } else if (root == null) {
            // With attachToRoot true, inflate adds the layout's views as children of this view and
            // returns this view itself, so the lookups below search those new children. The casts
            // throw if either id names a view of another type.
            root = LayoutInflater.from(context).inflate(R.layout.lf_view_teenager_refresh_recyclerview_layout, this, true);
            smartRefreshLayout = (SmartRefreshLayout) root.findViewById(R.id.lf_pull_to_refresh_recyclerview_smart_refresh_layout);
            recyclerView = (TeenagerRecyclerView) root.findViewById(R.id.lf_pull_to_refresh_recyclerview_recycler_view);
            // Only pull-down refresh stays on. Load-more at the bottom and over-scroll dragging
            // are switched off, so a caller that wants paging must turn load-more back on through
            // getSmartRefreshLayout.
            smartRefreshLayout.setEnableLoadMore(false);
            smartRefreshLayout.setEnableOverScrollDrag(false);
            smartRefreshLayout.setEnableRefresh(true);
        }
    }

    public SmartRefreshLayout getSmartRefreshLayout() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "6003")) {
            return (SmartRefreshLayout) change.ipc$dispatch("6003", new Object[]{this});
        }
        return this.smartRefreshLayout;
    }

    public TeenagerRecyclerView getRefreshableView() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "6005")) {
            return (TeenagerRecyclerView) change.ipc$dispatch("6005", new Object[]{this});
        }
        return this.recyclerView;
    }
}

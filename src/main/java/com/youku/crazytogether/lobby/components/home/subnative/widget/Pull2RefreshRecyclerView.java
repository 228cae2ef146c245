/*
 * A FrameLayout that inflates a SmartRefreshLayout wrapping a HomeRecyclerView and sets it up for
 * pull-down refresh only. Callers reach both inner views through the getters to attach adapters,
 * scroll receivers and refresh handlers.
 */
package com.youku.crazytogether.lobby.components.home.subnative.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.youku.crazytogether.lobby.components.home.R;

public class Pull2RefreshRecyclerView extends FrameLayout {
    private View root = null;
    private SmartRefreshLayout smartRefreshLayout = null;
    private HomeRecyclerView recyclerView = null;

    public Pull2RefreshRecyclerView(Context context) {
        super(context);
        initView(context);
    }

    public Pull2RefreshRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public Pull2RefreshRecyclerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView(context);
    }

    private void initView(Context context) {
        // Guards against a second inflation; each constructor calls this method just once.
        if(root != null){
            return;
        }
        // With attachToRoot true, inflate returns this FrameLayout itself, and the lookups below
        // search the children it just added.
        root = LayoutInflater.from(context).inflate(R.layout.lf_view_pull2refresh_recyclerview_layout , this, true);
        smartRefreshLayout = (SmartRefreshLayout) root.findViewById(R.id.lf_pull_to_refresh_recyclerview_smart_refresh_layout);
        // The view with this id in the layout must be a HomeRecyclerView, or the cast throws
        // during construction.
        recyclerView = (HomeRecyclerView) root.findViewById(R.id.lf_pull_to_refresh_recyclerview_recycler_view);

        // Loading more and over-scroll dragging are turned off, so reaching the end has to be
        // noticed through HomeRecyclerView's onReachBottom.
        smartRefreshLayout.setEnableLoadMore(false);
        smartRefreshLayout.setEnableOverScrollDrag(false);
        smartRefreshLayout.setEnableRefresh(true);
    }

    /**
     * Callers set the refresh listener here and finish a refresh when loading completes.
     */
    public SmartRefreshLayout getSmartRefreshLayout(){
        return smartRefreshLayout;
    }

    public HomeRecyclerView getRefreshableView(){
        return recyclerView;
    }
}

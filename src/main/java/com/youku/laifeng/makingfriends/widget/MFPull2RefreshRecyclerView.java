/*
 * Inflates a layout holding a SmartRefreshLayout and an MFRecyclerView into this FrameLayout once,
 * at construction, and hands both out through getters. Callers set the adapter and layout manager
 * on the inner list and drive refreshing through the outer layout.
 */
package com.youku.laifeng.makingfriends.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.youku.laifeng.makingfriends.R;

/**
 * 基于SmartRefreshLayout 实现的拉刷新+自定义的RecyclerView<br/>
 * 暴露: {@link #getRefreshableView()} {@link #getSmartRefreshLayout()}
 * <li>使用时, 请setAdapter, setLayoutManager
 */
public class MFPull2RefreshRecyclerView extends FrameLayout {
    public MFPull2RefreshRecyclerView(Context context) {
        super(context);
        this.initView(context);
    }

    public MFPull2RefreshRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.initView(context);
    }

    public MFPull2RefreshRecyclerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.initView(context);
    }

    private View root = null;
    private SmartRefreshLayout smartRefreshLayout = null;
    private MFRecyclerView recyclerView = null;

    private void initView(Context context) {
        // Each constructor calls this once, and the guard stops any second call from inflating and
        // attaching another copy of the layout.
        if (root != null) return;
        // With attachToRoot true, the layout's children are added to this view and the returned
        // root is this view, so the lookups below search this widget.
        root = LayoutInflater.from(context).inflate(
                R.layout.lf_mf_view_pull2refresh_recyclerview_layout,
                this,
                true);
        smartRefreshLayout
                = (SmartRefreshLayout) root.findViewById(R.id.lf_mf_pull_to_refresh_recyclerview_smart_refresh_layout);
        recyclerView =
                (MFRecyclerView) root.findViewById(R.id.lf_mf_pull2refresh_recyclerview_recycler_view);
        smartRefreshLayout.ds(false);
        smartRefreshLayout.du(false);
        smartRefreshLayout.dt(true);
    }


    //暴露的对象们
    public SmartRefreshLayout getSmartRefreshLayout() {
        return smartRefreshLayout;
    }

    public MFRecyclerView getRefreshableView() {
        return recyclerView;
    }
}

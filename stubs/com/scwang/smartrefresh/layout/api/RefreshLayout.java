// Stand-in for SmartRefreshLayout (com.scwang.smartrefresh, not served): what a refresh layout offers its listeners and hosts.
package com.scwang.smartrefresh.layout.api;

import com.scwang.smartrefresh.layout.constant.RefreshState;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

/**
 * Declares only part of the library's RefreshLayout, which also has methods such as
 * setRefreshHeader and setPrimaryColors.
 */
public interface RefreshLayout {
    RefreshLayout setEnableRefresh(boolean enabled);

    RefreshLayout setEnableLoadMore(boolean enabled);

    RefreshLayout setEnableAutoLoadMore(boolean enabled);

    RefreshLayout setDragRate(float rate);

    RefreshLayout setHeaderHeight(float dp);

    RefreshLayout setHeaderMaxDragRate(float rate);

    RefreshLayout setHeaderTriggerRate(float rate);

    RefreshLayout setFooterHeight(float dp);

    RefreshLayout setFooterTriggerRate(float rate);

    RefreshLayout setScrollBoundaryDecider(ScrollBoundaryDecider decider);

    RefreshLayout setOnRefreshListener(OnRefreshListener listener);

    RefreshLayout setOnLoadMoreListener(OnLoadMoreListener listener);

    RefreshFooter getRefreshFooter();

    boolean autoRefresh();

    RefreshLayout finishRefresh();

    RefreshLayout finishLoadMore();

    RefreshLayout finishLoadMore(int delayed, boolean success, boolean noMoreData);

    RefreshLayout finishLoadMoreWithNoMoreData();

    RefreshLayout setNoMoreData(boolean noMoreData);

    RefreshState getState();
}

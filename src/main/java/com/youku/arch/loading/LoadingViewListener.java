/*
 * Stops a RefreshLayout's refresh and load-more animations when a load ends; it does nothing until
 * a layout is set.
 */
package com.youku.arch.loading;

import com.scwang.smartrefresh.layout.api.RefreshLayout;

/**
 * Ends the pull-to-refresh and load-more animations of a page when its loads end.
 */
public class LoadingViewListener {

    private RefreshLayout mRefreshLayout;

    public void setRefreshLayout(RefreshLayout refreshLayout) {
        mRefreshLayout = refreshLayout;
    }

    public void onLoading(boolean loadMore) {
    }

    /**
     * success is not read: the refresh always finishes, and hasNext chooses between finishing
     * load-more normally and marking that there is no more data.
     */
    public void onLoadFinished(boolean success, boolean hasNext) {
        if (mRefreshLayout == null) {
            return;
        }
        mRefreshLayout.finishRefresh();
        if (hasNext) {
            mRefreshLayout.finishLoadMore();
        } else {
            mRefreshLayout.finishLoadMoreWithNoMoreData();
        }
    }
}

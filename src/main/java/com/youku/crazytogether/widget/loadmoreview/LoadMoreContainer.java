/*
 * Contract for a list container that loads further pages: the host reports each load's result or
 * error, and sets auto loading, first-page loading display, scroll listener, footer view, UI
 * handler and load handler.
 */
package com.youku.crazytogether.widget.loadmoreview;

import android.view.View;
import android.widget.AbsListView;

public interface LoadMoreContainer {

    public void loadMoreFinish(boolean isEmpty, boolean hasMore);

    /**
     * loadmore error
     */
    public void loadMoreError(int errorCode, String errorMessage);

    public void setAutoLoadMore(boolean isAutoLoad);

    public void setShowLoadingForFirstPage(boolean showLoading);

    public void setOnScrollListener(AbsListView.OnScrollListener onScrollListener);

    public void setLoadMoreView(View loadMoreView);

    public void setLoadMoreUIHandler(LoadMoreUIHandler handler);

    public void setLoadMoreHandler(LoadMoreHandler handler);
}

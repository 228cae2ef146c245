/*
 * Callback asked to fetch the next page for a given container.
 */
package com.youku.crazytogether.widget.loadmoreview;

public interface LoadMoreHandler {

    public void onLoadMore(LoadMoreContainer loadMoreContainer);
}

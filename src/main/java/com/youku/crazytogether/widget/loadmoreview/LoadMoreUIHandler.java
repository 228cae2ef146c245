/*
 * Callbacks that update the load-more view for each state of a container: loading, finished with
 * empty and has-more flags, waiting to load more, or failed with a code and message.
 */
package com.youku.crazytogether.widget.loadmoreview;

public interface LoadMoreUIHandler {

    /**
     * loadding data
     */
    public void onLoading(LoadMoreContainer loadMoreContainer);

    /**
     * load completed
     */
    public void onLoadFinish(LoadMoreContainer loadMoreContainer, boolean empty, boolean hasMore);

    /**
     * can load more
     */
    public void onWaitToLoadMore(LoadMoreContainer loadMoreContainer);

    /**
     * load error
     */
    public void onLoadError(LoadMoreContainer loadMoreContainer, int errorCode, String errorMessage);
}

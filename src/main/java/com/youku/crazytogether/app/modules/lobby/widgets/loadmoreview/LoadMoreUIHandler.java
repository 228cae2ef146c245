/*
 * Callbacks through which a load-more footer reflects each state: loading, waiting, finished with
 * empty and has-more flags, or failed.
 */
package com.youku.crazytogether.app.modules.lobby.widgets.loadmoreview;

public interface LoadMoreUIHandler {
    public void onLoading(LoadMoreContainer loadMoreContainer);

    public void onLoadFinish(LoadMoreContainer loadMoreContainer, boolean empty, boolean hasMore);

    public void onWaitToLoadMore(LoadMoreContainer loadMoreContainer);

    public void onLoadError(LoadMoreContainer loadMoreContainer, int errorCode, String errorMessage);
}

/*
 * Callback asked to load the next page for a load-more container.
 */
package com.youku.crazytogether.app.modules.lobby.widgets.loadmoreview;

public interface LoadMoreHandler {

    public void onLoadMore(LoadMoreContainer loadMoreContainer);
}

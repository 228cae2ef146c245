package com.youku.crazytogether.app.modules.pub_world;

/**
 * Told by the shows list's adapter when its rows run out, to load the next page.
 */
public interface LoadMoreListener {
    void onLoadMore();
}

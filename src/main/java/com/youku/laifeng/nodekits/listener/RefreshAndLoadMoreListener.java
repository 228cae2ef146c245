/*
 * Callbacks for a list's pull-to-refresh and load-more gestures.
 */
package com.youku.laifeng.nodekits.listener;

public interface RefreshAndLoadMoreListener {

    void onRefresh();

    void onLoadMore();
}

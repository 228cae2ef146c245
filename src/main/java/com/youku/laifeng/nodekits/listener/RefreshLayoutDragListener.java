package com.youku.laifeng.nodekits.listener;

public interface RefreshLayoutDragListener {

    /**
     * Pull distance; negative while pushing up to load more.
     */
    void onDrag(int distance);

    void onRefreshFinished();
}

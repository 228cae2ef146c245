/*
 * Scroll listener for a LinearLayoutManager list that calls the subclass's loadMore on downward
 * scrolls that reach the end.
 */
package com.youku.laifeng.facetime.ui;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

/**
 * Calls loadMore when a downward scroll shows the last item of the list.
 */
public abstract class OnLoadMoreListener extends RecyclerView.OnScrollListener {

    private final LinearLayoutManager mLayoutManager;

    public OnLoadMoreListener(LinearLayoutManager layoutManager) {
        mLayoutManager = layoutManager;
    }

    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        if (dy <= 0) {
            return;
        }
        int last = mLayoutManager.findLastVisibleItemPosition();
        // Fires on every downward scroll event while the last position is in view, so loadMore may
        // run more than once; with an empty list the layout manager reports -1, which also meets
        // -1.
        if (last >= mLayoutManager.getItemCount() - 1) {
            loadMore();
        }
    }

    public abstract void loadMore();
}

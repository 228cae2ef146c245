/*
 * Scroll listener for a RecyclerView with a LinearLayoutManager that triggers paging. onScrolled
 * caches the child count, the adapter item count and the last completely visible position. When
 * scrolling turns idle, onScrollStateChanged reports that position through lastVisiblePosition. It
 * then calls loadNextPage when the last item is fully shown. Subclasses supply both callbacks.
 */
package com.youku.laifeng.module.roomwidgets.showlive.watcher;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import com.youku.laifeng.baseutil.utils.MyLog;

public abstract class PageOnScrollListener extends RecyclerView.OnScrollListener {
    private final static String TAG = "PageOnScrollListener";
    private LinearLayoutManager mLinearLayoutManager;

    /**
     * These three values come only from the latest onScrolled, so the idle check uses what the
     * last scroll saw.
     */
    private int mVisibleItemCount = 0;
    private int mTotalItemCount = 0;
    private int mLastCompletelyVisibleItemPosition = 0;

    public PageOnScrollListener(LinearLayoutManager linearLayoutManager) {
        this.mLinearLayoutManager = linearLayoutManager;
    }

    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        super.onScrolled(recyclerView, dx, dy);

        mVisibleItemCount = recyclerView.getChildCount();
        MyLog.i(TAG, "mVisibleItemCount = " + mVisibleItemCount);
        MyLog.i(TAG, "mTotalItemCount = " + mTotalItemCount);

        mTotalItemCount = mLinearLayoutManager.getItemCount();

        // Yields RecyclerView.NO_POSITION (-1) when no item is fully visible.
        mLastCompletelyVisibleItemPosition = mLinearLayoutManager.findLastCompletelyVisibleItemPosition();
        MyLog.i(TAG, "mLastCompletelyVisibleItemPosition = " + mLastCompletelyVisibleItemPosition);



    }

    @Override
    public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
        super.onScrollStateChanged(recyclerView, newState);
        MyLog.i(TAG, "onScrollStateChanged[]>>>>>newState = " + newState);

        if (newState == RecyclerView.SCROLL_STATE_DRAGGING) {
            MyLog.i(TAG, "onScrollStateChanged[]>>>>>newState = SCROLL_STATE_DRAGGING" + newState);
        }

        if (newState == RecyclerView.SCROLL_STATE_IDLE) {
            MyLog.i(TAG, "onScrollStateChanged[]>>>>>newState = SCROLL_STATE_IDLE" + newState);
            lastVisiblePosition(mLastCompletelyVisibleItemPosition);
            // The child-count guard matters for an empty list: total 0 gives 0 - 1 = -1, which
            // equals NO_POSITION. With 20 items and position 19 fully shown, the next page loads.
            if (mVisibleItemCount > 0 && mLastCompletelyVisibleItemPosition == mTotalItemCount - 1) {
                loadNextPage();
            }
        }

        if (newState == RecyclerView.SCROLL_STATE_SETTLING) {
            MyLog.i(TAG, "onScrollStateChanged[]>>>>>newState = SCROLL_STATE_SETTLING" + newState);
        }
    }

    public abstract void loadNextPage();

    public abstract void lastVisiblePosition(int postion);
}

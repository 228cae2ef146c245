/*
 * Abstract RecyclerView scroll listener that drives paging with a LinearLayoutManager. onScrolled
 * records the child count, the item count and the last completely visible position in fields. When
 * scrolling comes to rest, onScrollStateChanged reports that position to lastVisiblePosition, then
 * calls loadNextPage if the final item is fully shown. Subclasses supply both callbacks, and the
 * values they act on come from the most recent onScrolled.
 */
package com.youku.live.laifengcontainer.wkit.ui.watcher.watcher;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.youku.laifeng.baseutil.utils.LogUtil;

public abstract class PageOnScrollListener extends RecyclerView.OnScrollListener {
    /**
     * When AndroidInstantRuntime reports support for a method's key, that method passes its
     * arguments to this object and skips its own body.
     */
    private static transient IpChange $ipChange;
    private static final String TAG = "PageOnScrollListener";
    private LinearLayoutManager mLinearLayoutManager;
    private int mVisibleItemCount = 0;
    private int mTotalItemCount = 0;
    private int mLastCompletelyVisibleItemPosition = 0;

    public PageOnScrollListener(LinearLayoutManager linearLayoutManager) {
        this.mLinearLayoutManager = linearLayoutManager;
    }

    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        if (AndroidInstantRuntime.support($ipChange, "41677")) {
            $ipChange.ipc$dispatch("41677", new Object[]{this, recyclerView, Integer.valueOf(dx), Integer.valueOf(dy)});
            return;
        }
        super.onScrolled(recyclerView, dx, dy);
        // Counts the child views currently attached, not the adapter's items.
        this.mVisibleItemCount = recyclerView.getChildCount();
        LogUtil.i(TAG, "mVisibleItemCount = " + this.mVisibleItemCount);
        LogUtil.i(TAG, "mTotalItemCount = " + this.mTotalItemCount);
        this.mTotalItemCount = this.mLinearLayoutManager.getItemCount();
        this.mLastCompletelyVisibleItemPosition = this.mLinearLayoutManager.findLastCompletelyVisibleItemPosition();
        LogUtil.i(TAG, "mLastCompletelyVisibleItemPosition = " + this.mLastCompletelyVisibleItemPosition);
    }

    @Override
    public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
        if (AndroidInstantRuntime.support($ipChange, "41679")) {
            $ipChange.ipc$dispatch("41679", new Object[]{this, recyclerView, Integer.valueOf(newState)});
            return;
        }
        super.onScrollStateChanged(recyclerView, newState);
        LogUtil.i(TAG, "onScrollStateChanged[]>>>>>newState = " + newState);
        if (newState == RecyclerView.SCROLL_STATE_DRAGGING) {
            LogUtil.i(TAG, "onScrollStateChanged[]>>>>>newState = SCROLL_STATE_DRAGGING" + newState);
        }
        if (newState == RecyclerView.SCROLL_STATE_IDLE) {
            LogUtil.i(TAG, "onScrollStateChanged[]>>>>>newState = SCROLL_STATE_IDLE" + newState);
            lastVisiblePosition(this.mLastCompletelyVisibleItemPosition);
            // With 20 items, loadNextPage runs only when position 19 is completely visible at
            // rest. The mVisibleItemCount > 0 check rules out an empty list, where both sides can
            // be -1.
            if (this.mVisibleItemCount > 0 && this.mLastCompletelyVisibleItemPosition == this.mTotalItemCount - 1) {
                loadNextPage();
            }
        }
        if (newState == RecyclerView.SCROLL_STATE_SETTLING) {
            LogUtil.i(TAG, "onScrollStateChanged[]>>>>>newState = SCROLL_STATE_SETTLING" + newState);
        }
    }

    /**
     * Called on every move to idle, before the next-page check.
     */
    public abstract void lastVisiblePosition(int lastVisiblePosition);

    public abstract void loadNextPage();
}

/*
 * Connects a refresh layout and a list view to a PageLoadListener. Pulling down asks the listener
 * to refresh. When scrolling comes to rest with the last row visible, it asks for the next page.
 * The screen must report each result back: onPageLoaded records whether the last page was reached,
 * and finishLoading clears the in-flight flag. Without that call no further page is ever
 * requested.
 */
package com.youku.crazytogether.lobby.components.usercontent.widgets;

import android.content.Context;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ListView;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

/**
 * Pull-to-refresh through the refresh layout, and the next page asked for when the list stops
 * scrolling at its end, until the last page was shown.
 */
public class DefaultRefreshHelper implements PageLoader {

    private final SmartRefreshLayout mRefreshLayout;
    private final ListView mListView;
    private BaseAdapter mAdapter;
    private PageLoadListener mListener;
    /**
     * Updated on every scroll event, so it holds the last visible position when scrolling stops.
     */
    private int mVisibleLastIndex;
    private boolean isLastPage;
    /**
     * Set by loadNextPageIfNeeded and cleared only by finishLoading; a pull-to-refresh does not
     * touch it.
     */
    private boolean isLoading;
    private boolean loadMoreEnabled = true;

    public DefaultRefreshHelper(Context context, SmartRefreshLayout refreshLayout, ListView listView) {
        mRefreshLayout = refreshLayout;
        mListView = listView;
        // A pull calls refresh without checking isLoading, so a refresh can overlap a page
        // request.
        mRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                if (mListener != null) {
                    mListener.refresh();
                }
            }
        });
        mListView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                if (scrollState == SCROLL_STATE_IDLE) {
                    loadNextPageIfNeeded();
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                // The index of the bottom visible row: with the first visible row at 5 and 8 rows
                // on screen, it is 12.
                mVisibleLastIndex = firstVisibleItem + visibleItemCount - 1;
            }
        });
    }

    private void loadNextPageIfNeeded() {
        if (!loadMoreEnabled || isLoading || isLastPage || mAdapter == null || mListener == null) {
            return;
        }
        // With 13 rows the threshold is 12, so the example above triggers a request. An empty
        // adapter gives -1, and since the index starts at 0, settling on an empty list also
        // requests.
        if (mVisibleLastIndex >= mAdapter.getCount() - 1) {
            // Stays set until finishLoading, which blocks repeat requests.
            isLoading = true;
            mListener.request();
        }
    }

    @Override
    public void setAdapter(BaseAdapter adapter) {
        mAdapter = adapter;
        mListView.setAdapter(adapter);
    }

    @Override
    public void setPageLoadListener(PageLoadListener listener) {
        mListener = listener;
    }

    @Override
    public void setLoadMoreEnabled(boolean enabled) {
        loadMoreEnabled = enabled;
    }

    @Override
    public void reset() {
        // Only the last-page mark is cleared; a request still in flight stays blocking until
        // finishLoading.
        isLastPage = false;
    }

    @Override
    public void onPageLoaded(int page, boolean isLastPage) {
        // Once true, idle scrolls stop requesting until reset or a later call passes false.
        this.isLastPage = isLastPage;
    }

    @Override
    public void finishRefresh() {
        mRefreshLayout.finishRefresh();
    }

    @Override
    public void finishLoading() {
        // Clearing the flag re-enables the next request. The refresh animation is also ended, so
        // one call closes either kind of load.
        isLoading = false;
        mRefreshLayout.finishRefresh();
    }
}

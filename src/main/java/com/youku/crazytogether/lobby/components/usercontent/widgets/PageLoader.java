package com.youku.crazytogether.lobby.components.usercontent.widgets;

import android.widget.BaseAdapter;

/**
 * Paging and pull-to-refresh that a list screen drives: the screen loads the pages, this tells it
 * when the next page or a refresh is wanted.
 */
public interface PageLoader {

    void setAdapter(BaseAdapter adapter);

    void setPageLoadListener(PageLoadListener listener);

    void setLoadMoreEnabled(boolean enabled);

    /** Starts paging again from the first page. */
    void reset();

    /** A page was shown; after the last page no further page is asked for. */
    void onPageLoaded(int page, boolean isLastPage);

    /** Ends the pull-to-refresh. */
    void finishRefresh();

    /** Ends the pull-to-refresh and the page load under way. */
    void finishLoading();

    /**
     * request loads the next page; refresh reloads from the start.
     */
    interface PageLoadListener {
        void request();

        void refresh();
    }
}

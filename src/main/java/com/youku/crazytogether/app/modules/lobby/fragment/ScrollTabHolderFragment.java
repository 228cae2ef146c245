/*
 * Abstract base for a tab page fragment that holds a scrolling list and is wired to the page
 * hosting the tabs through listeners that page sets. It implements ScrollTabHolder with empty
 * adjustScroll and onScroll, so a subclass overrides only what it needs.
 */
package com.youku.crazytogether.app.modules.lobby.fragment;

import android.support.v4.app.Fragment;
import android.widget.AbsListView;

public abstract class ScrollTabHolderFragment extends Fragment implements ScrollTabHolder {

    protected ScrollTabListener listener;

    /**
     * Set by the host through setScrollTabHolder and null until then, so subclasses should check
     * it before use.
     */
    protected ScrollTabHolder scrollListener;

    /** Told of its list's pull down by the page that holds the tab (the user page's refresh and its loading mark). */
    protected OnListViewPullScrollListener pullScrollListener;

    public interface OnListViewPullScrollListener {
        void OnListViewPullScroll();
        void OnListViewPullScrolling(int scrollY);
        void OnListViewPullScrollEnd();
    }

    public void setScrollTabHolder(ScrollTabHolder scrollTabHolder) {
        this.scrollListener = scrollTabHolder;
    }

    public void setOnListViewPullScrollListener(OnListViewPullScrollListener listener) {
        this.pullScrollListener = listener;
    }

    public interface ScrollTabListener {
        void onTabSelected(int position);
        void onTabUnselected();
        void onTabReselected();
    }

    @Override
    public void adjustScroll(int scrollHeight, int headerHeight) {
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount,
                  int totalItemCount, int pagePosition) {

    }
}

/*
 * Base fragment that implements ScrollCallback with empty adjustScroll and onScroll, so subclasses
 * override only what they need, and keeps a ScrollCallback and a TabCallback that subclasses reach
 * through protected fields.
 */
package com.youku.crazytogether.fragment;

import android.support.v4.app.Fragment;
import android.widget.AbsListView;

public abstract class ScrollTabHolderFragment extends Fragment implements ScrollCallback {

    protected ScrollCallback scrollListener;

    protected TabCallback tabListener;

    @Override
    public void adjustScroll(int position, int scrollY) {
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount, int pagePosition) {
    }

    public void setScrollListener(ScrollCallback scrollListener) {
        this.scrollListener = scrollListener;
    }

    public void setTabListener(TabCallback tabListener) {
        this.tabListener = tabListener;
    }

}

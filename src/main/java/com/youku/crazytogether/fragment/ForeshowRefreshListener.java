package com.youku.crazytogether.fragment;

import android.widget.ScrollView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;

/** A pull on the foreshow page (and its first, unscrolled refresh) asks for the shows again. In no file; written from its call. */
class ForeshowRefreshListener implements PullToRefreshBase.OnRefreshListener<ScrollView> {

    private final ContentForeshowFragment fragment;

    ForeshowRefreshListener(ContentForeshowFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onRefresh(PullToRefreshBase<ScrollView> refreshView) {
        fragment.loadData();
    }
}

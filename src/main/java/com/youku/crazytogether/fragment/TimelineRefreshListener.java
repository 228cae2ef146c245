package com.youku.crazytogether.fragment;

import android.widget.ScrollView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;

/** A pull on the timeline page (and its first, unscrolled refresh) asks for the timeline again. In no file; written from its call. */
class TimelineRefreshListener implements PullToRefreshBase.OnRefreshListener<ScrollView> {

    private final ContentTimelineFragment fragment;

    TimelineRefreshListener(ContentTimelineFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onRefresh(PullToRefreshBase<ScrollView> refreshView) {
        fragment.loadData();
    }
}

package com.youku.crazytogether.app.modules.user.activity;

import android.widget.ScrollView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;

/** A pull on the podcast home page (and its first, unscrolled refresh) asks for the page again. */
class PodcastHomepageRefreshListener implements PullToRefreshBase.OnRefreshListener<ScrollView> {

    private final PodcastHomepageActivity activity;

    PodcastHomepageRefreshListener(PodcastHomepageActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onRefresh(PullToRefreshBase<ScrollView> refreshView) {
        activity.requestHomepage();
    }
}

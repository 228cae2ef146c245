package com.youku.crazytogether.app.modules.lobby.activity;

import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;

/** The original list's pull: loads the list again (in no file; written from its call). */
class RefreshListener implements PullToRefreshBase.OnRefreshListener<ListView> {

    private final GarbetoOriginalActivity activity;

    RefreshListener(GarbetoOriginalActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onRefresh(PullToRefreshBase<ListView> refreshView) {
        activity.loadData();
    }
}

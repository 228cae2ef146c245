package com.youku.crazytogether.app.modules.ugc.utils;

import android.widget.AbsListView;

import com.youku.arch.util.ScrollStateHelper;

/**
 * The scroll state of an older list page (in no file; written from its callers in app/base/fragment): when the
 * page shows its list again, image loading goes on, as the current lists do when they come to rest
 * ({@link ScrollStateHelper#onScrollIdle}).
 */
public class GridScrollHelper {

    private final AbsListView listView;

    public GridScrollHelper(AbsListView listView) {
        this.listView = listView;
    }

    public void start() {
        ScrollStateHelper.onScrollIdle(listView);
    }
}

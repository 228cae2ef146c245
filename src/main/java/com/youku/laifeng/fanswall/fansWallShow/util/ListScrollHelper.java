package com.youku.laifeng.fanswall.fansWallShow.util;

import android.widget.AbsListView;

/**
 * The scroll aid of a list page: enabled when its page is the one shown, it gives the list its fast-scroll thumb.
 * In no file of the tree; written from its caller (the root list fragment base), with only the member it calls.
 */
public class ListScrollHelper {
    private final AbsListView listView;

    public ListScrollHelper(AbsListView listView) {
        this.listView = listView;
    }

    public void enable() {
        listView.setFastScrollEnabled(true);
    }
}

package com.youku.laifeng.module.roomwidgets.common.utils;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

/**
 * Layout managers for the room widgets' lists.
 */
public class LayoutFactory {

    /** A vertical list, top to bottom. */
    public static RecyclerView.LayoutManager getVerticalLayout(Context context) {
        return new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false);
    }
}

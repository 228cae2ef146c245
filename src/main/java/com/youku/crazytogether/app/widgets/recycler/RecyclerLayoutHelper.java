/*
 * Builds a new left-to-right horizontal layout manager on each call, because a layout manager can
 * serve only one RecyclerView.
 */
package com.youku.crazytogether.app.widgets.recycler;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;

/**
 * Layout managers for the app's RecyclerViews.
 */
public class RecyclerLayoutHelper {

    public static LinearLayoutManager getHorizontalLayout(Context context) {
        return new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false);
    }
}

/*
 * Declares what a short-video list host must provide: fragment visibility, page count, footer
 * replacement, feed type, grid span count, screen width, and item decoration.
 */
package com.youku.crazytogether.lobby.components.home.watcher;

import android.graphics.drawable.Drawable;
import android.support.v7.widget.RecyclerView;
import android.view.View;

public interface IShortVideoAdapterCallBack {
    boolean isFragmentVisible();

    int getPageCount();

    void updateFooterView(View footerView);

    int getFeedType();

    Drawable getItemDecorationDrawable();

    int getItemDecorationInsetValue(int position);

    RecyclerView getRecyclerView();

    int getSpanCount();

    int getSreenWidth();
}

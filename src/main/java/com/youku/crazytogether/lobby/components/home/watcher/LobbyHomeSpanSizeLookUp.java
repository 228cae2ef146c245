/*
 * Tells a GridLayoutManager how many columns each item occupies. It reads the host's current
 * layout manager and adapter through the callback and maps each adapter view type to a span width.
 */
package com.youku.crazytogether.lobby.components.home.watcher;

import android.support.v7.widget.GridLayoutManager;

import com.youku.crazytogether.lobby.components.home.adapter.LobbyHomeSubNativeAdapter;

public class LobbyHomeSpanSizeLookUp extends GridLayoutManager.SpanSizeLookup {

    IRecyclerAdapterCallBack mAdapterCallBack;

    public LobbyHomeSpanSizeLookUp(IRecyclerAdapterCallBack adapterCallBack) {
        mAdapterCallBack = adapterCallBack;
    }

    @Override
    public int getSpanSize(int position) {
        // Every path that cannot decide falls back to a width of 1.
        int spanSize = 1;
        // The layout manager is read on every call, so a non-grid manager always gives 1.
        if (mAdapterCallBack.getRecyclerLayoutManager() instanceof GridLayoutManager) {
            GridLayoutManager gridLayoutManager = (GridLayoutManager) mAdapterCallBack.getRecyclerLayoutManager();
            int spanCount = gridLayoutManager.getSpanCount();
            // With a single column every item already spans 1, so the adapter is not consulted.
            if (spanCount == 1) {
                return spanSize;
            }
            LobbyHomeSubNativeAdapter adapter = mAdapterCallBack.getRecyclerViewAdapter();
            if (adapter == null) {
                return spanSize;
            }

            // With spanCount 3, view types 0 and 2 span 3 (the full row), type 1 spans 1, and
            // unknown types stay at 1.
            switch (adapter.getItemViewType(position)) {
                case 0:
                    spanSize = spanCount;
                    break;
                case 1:
                    spanSize = 1;
                    break;
                case 2:
                    spanSize = spanCount;
                    break;
                default:
                    break;
            }
        }

        return spanSize;
    }
}

package com.youku.crazytogether.app.modules.pub_world;

import android.support.v7.widget.GridLayoutManager;

/**
 * The shows grid has two columns: a program (row type 3) takes one, every other row (notice, live,
 * group header, more, no more) the whole width.
 */
final class ShowsSpanSizeLookup extends GridLayoutManager.SpanSizeLookup {

    private final ShowsFragment fragment;

    ShowsSpanSizeLookup(ShowsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public int getSpanSize(int position) {
        return fragment.adapter.getItemViewType(position) == 3 ? 1 : fragment.layoutManager.getSpanCount();
    }
}

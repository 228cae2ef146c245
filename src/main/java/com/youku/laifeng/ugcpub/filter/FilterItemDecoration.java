package com.youku.laifeng.ugcpub.filter;

import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * Spacing of the horizontal filter list: a gap between items and a margin before the first and
 * after the last one.
 */
public class FilterItemDecoration extends RecyclerView.ItemDecoration {
    private final int space;
    private final int edge;

    public FilterItemDecoration(int space, int edge) {
        this.space = space;
        this.edge = edge;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view);
        int count = parent.getAdapter() == null ? 0 : parent.getAdapter().getItemCount();
        outRect.left = position == 0 ? edge : space / 2;
        outRect.right = position == count - 1 ? edge : space / 2;
    }
}

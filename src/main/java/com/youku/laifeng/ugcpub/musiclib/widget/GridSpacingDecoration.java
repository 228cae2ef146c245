/*
 * Gives each grid cell left and right offsets that split the gaps evenly across columns, plus a
 * top offset on the first row and a bottom offset on every row.
 */
package com.youku.laifeng.ugcpub.musiclib.widget;

import android.graphics.Rect;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * Even gaps between the cells of a grid list: 6dp between cells and at the outer edges.
 */
public class GridSpacingDecoration extends RecyclerView.ItemDecoration {

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int space = (int) (6 * view.getResources().getDisplayMetrics().density + 0.5f);
        int spanCount = 1;
        if (parent.getLayoutManager() instanceof GridLayoutManager) {
            spanCount = ((GridLayoutManager) parent.getLayoutManager()).getSpanCount();
        }
        int position = parent.getChildAdapterPosition(view);
        int column = position % spanCount;
        // With 3 columns and an 18 px space, columns 0, 1 and 2 get left 18, 12 and 6 and right 6,
        // 12 and 18. Every gap and outer edge is then 18.
        outRect.left = space - column * space / spanCount;
        outRect.right = (column + 1) * space / spanCount;
        if (position < spanCount) {
            outRect.top = space;
        }
        outRect.bottom = space;
    }
}

/*
 * Adds side margins to RecyclerView items of view type 1, alternating by adapter position. Items
 * of every other type get no offsets from this decoration.
 */
package com.youku.laifeng.facetime.utils;

import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.youku.laifeng.baselib.utils.UIUtil;

public class PlazzItemDecoration extends RecyclerView.ItemDecoration {
    /**
     * Pixel sizes are computed once per decoration instance, from 12dp and 6dp.
     */
    private int bound1 = UIUtil.dip2px(12);
    private int bound2 = UIUtil.dip2px(6);
    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int childAdapterPosition = parent.getChildAdapterPosition(view);
        RecyclerView.Adapter adapter = parent.getAdapter();
        // Only view type 1 is decorated. For other types outRect is left untouched.
        if (adapter.getItemViewType(childAdapterPosition) == 1) {
            // Parity comes from the adapter position. For example, position 4 gets 12dp left and
            // 6dp right, and position 5 gets 6dp left and 12dp right. A pair therefore has 12dp
            // outer edges and a 6dp + 6dp = 12dp gap between them.
            if (childAdapterPosition % 2 == 0) {
                outRect.set(bound1, 0, bound2, 0);
            } else {
                outRect.set(bound2, 0, bound1, 0);
            }
        }
    }
}

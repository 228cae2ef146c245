package com.youku.laifeng.module.ugc.SVTopic.decoration;

import android.content.Context;
import android.graphics.Rect;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.youku.laifeng.util.DensityUtil2;

/**
 * Gaps between the cells of a topic's two-column grid: half a gap on each inner side, a gap under
 * each row. A cell that spans the whole row (the footer) gets none.
 */
public class TopicItemDecoration extends RecyclerView.ItemDecoration {

    private final int gap;

    public TopicItemDecoration(Context context, RecyclerView.Adapter adapter) {
        gap = DensityUtil2.dip2px(context, 2);
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        super.getItemOffsets(outRect, view, parent, state);
        if (!(view.getLayoutParams() instanceof GridLayoutManager.LayoutParams)
                || !(parent.getLayoutManager() instanceof GridLayoutManager)) {
            return;
        }
        GridLayoutManager.LayoutParams params = (GridLayoutManager.LayoutParams) view.getLayoutParams();
        int spanCount = ((GridLayoutManager) parent.getLayoutManager()).getSpanCount();
        if (params.getSpanSize() >= spanCount) {
            return;
        }
        int column = params.getSpanIndex();
        outRect.left = column == 0 ? 0 : gap / 2;
        outRect.right = column == spanCount - 1 ? 0 : gap / 2;
        outRect.bottom = gap;
    }
}

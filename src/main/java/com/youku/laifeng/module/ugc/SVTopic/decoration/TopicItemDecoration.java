package com.youku.laifeng.module.ugc.SVTopic.decoration;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.view.View;

import com.youku.laifeng.module.ugc.SVTopic.adapter.TopicVideoAdapter;
import com.youku.laifeng.util.DensityUtil2;

/**
 * Gaps between the cells of a topic's two-column grid: half a gap on each inner side, a gap under
 * each row. A cell that spans the whole row (the footer) gets none. The short-video topic grid
 * (staggered) takes its gap per position and the gap's background from the page that hosts it.
 */
public class TopicItemDecoration extends RecyclerView.ItemDecoration {

    private final int gap;
    private TopicVideoAdapter.Callback callback;

    public TopicItemDecoration(Context context, RecyclerView.Adapter adapter) {
        gap = DensityUtil2.dip2px(context, 2);
    }

    public TopicItemDecoration(TopicVideoAdapter.Callback callback) {
        this.callback = callback;
        gap = 0;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        super.getItemOffsets(outRect, view, parent, state);
        if (callback != null) {
            if (!(view.getLayoutParams() instanceof StaggeredGridLayoutManager.LayoutParams)) {
                return;
            }
            StaggeredGridLayoutManager.LayoutParams params = (StaggeredGridLayoutManager.LayoutParams) view.getLayoutParams();
            if (params.isFullSpan()) {
                return;
            }
            int spacing = callback.getItemSpacing(parent.getChildAdapterPosition(view));
            int column = params.getSpanIndex();
            int spanCount = callback.getSpanCount();
            outRect.left = column == 0 ? 0 : spacing / 2;
            outRect.right = column == spanCount - 1 ? 0 : spacing / 2;
            outRect.bottom = spacing;
            return;
        }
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

    /** The short-video grid's gaps are painted with the host's background, under the cells. */
    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        super.onDraw(c, parent, state);
        if (callback == null) {
            return;
        }
        Drawable background = callback.getBackgroundDrawable();
        if (background == null) {
            return;
        }
        Rect bounds = new Rect();
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            parent.getDecoratedBoundsWithMargins(child, bounds);
            background.setBounds(bounds);
            background.draw(c);
        }
    }
}

/*
 * Gives every card of the feed the same margin of 3 dp on all four sides.
 */
package com.youku.laifeng.nodekits.generic;

import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.youku.laifeng.baselib.utils.UIUtil;

/**
 * Even gaps around the cards of the two-column feed.
 */
public class GenericItemDecoration extends RecyclerView.ItemDecoration {

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        // Two neighbouring cards each add 3 dp, so they end up 6 dp apart, twice the gap at the
        // list's outer edges.
        int gap = UIUtil.dip2px(3);
        outRect.set(gap, gap, gap, gap);
    }
}

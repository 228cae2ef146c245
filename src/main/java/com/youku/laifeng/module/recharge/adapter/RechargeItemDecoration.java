package com.youku.laifeng.module.recharge.adapter;

import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * Spacing of the recharge panel: a gap around each amount cell.
 */
public class RechargeItemDecoration extends RecyclerView.ItemDecoration {

    private static final int GAP = 12;

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        outRect.set(GAP, GAP, GAP, GAP);
    }
}

/*
 * Adds a vertical gap between RecyclerView items: each item gets space pixels above and below,
 * except none above the first and none below the last, so neighbouring items end up 2 × space
 * apart.
 */
package com.youku.live.laifengcontainer.wkit.ui.audio.util;

import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

public class VerticalSpaceItemDecoration extends RecyclerView.ItemDecoration {


    private static final String TAG = "VerticalSpaceItemDecoration";

    private int space;

    // 条目之间的间距 px
    public VerticalSpaceItemDecoration(int space) {
        this.space = space;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent,RecyclerView.State state) {
        // 上下都先设置为 space 间距
        outRect.bottom = outRect.top = space;
        // 第一项不需要顶部间距，最后一项不需要底部间距
        if (parent.getChildLayoutPosition(view) == 0){
            outRect.top = 0;
        }else {
            outRect.top = space;
        }
        // Compares against the layout manager's item count, so with 5 items only position 4 loses
        // its bottom gap, and a lone item gets neither gap.
        if (parent.getChildLayoutPosition(view) == parent.getLayoutManager().getItemCount()-1){
            outRect.bottom = 0;
        }else {
            outRect.bottom = space;
        }

    }




}

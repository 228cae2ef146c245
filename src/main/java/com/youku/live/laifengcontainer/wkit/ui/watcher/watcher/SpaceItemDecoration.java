/*
 * Adds horizontal space around each RecyclerView item, but leaves out the left gap on the first
 * item and the right gap on the last.
 */
package com.youku.live.laifengcontainer.wkit.ui.watcher.watcher;

import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

public class SpaceItemDecoration extends RecyclerView.ItemDecoration {
    /**
     * When AndroidInstantRuntime reports support, getItemOffsets passes its arguments here and
     * skips its body.
     */
    private static transient IpChange $ipChange;
    private static final String TAG = "SpaceItemDecoration";
    private int space;

    public SpaceItemDecoration(int space) {
        this.space = space;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        if (AndroidInstantRuntime.support($ipChange, "41609")) {
            $ipChange.ipc$dispatch("41609", new Object[]{this, outRect, view, parent, state});
            return;
        }
        // With space 8 and 3 items, item 0 gets left 0 and right 8, item 1 gets 8 and 8, and item
        // 2 gets 8 and 0, so neighbouring items end up 16 apart. Top and bottom are not changed.
        outRect.right = outRect.left = this.space;
        if (parent.getChildLayoutPosition(view) == 0) {
            outRect.left = 0;
        } else {
            outRect.left = this.space;
        }
        if (parent.getChildLayoutPosition(view) == parent.getLayoutManager().getItemCount() - 1) {
            outRect.right = 0;
        } else {
            outRect.right = this.space;
        }
    }
}

package com.youku.laifeng.ugcpub.decoration;

import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * Margins of the editor's timeline: the first frame starts and the last frame ends the given
 * space away from the list's edges, so the range thumbs can sit over them.
 */
public class ThumbnailItemDecoration extends RecyclerView.ItemDecoration {
    private final int space;
    private final int count;

    public ThumbnailItemDecoration(int space, int count) {
        this.space = space;
        this.count = count;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view);
        if (position == 0) {
            outRect.left = space;
        }
        if (position == count - 1) {
            outRect.right = space;
        }
    }
}

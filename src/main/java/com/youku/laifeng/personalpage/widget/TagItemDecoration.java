/*
 * Adds a fixed left gap before every tag item except the first, so the gaps fall only between
 * items.
 */
package com.youku.laifeng.personalpage.widget;

import android.content.Context;
import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.util.TypedValue;
import android.view.View;

/**
 * Space, in dp, between the items of a horizontal tag row.
 */
public class TagItemDecoration extends RecyclerView.ItemDecoration {

    private final int mSpace;

    public TagItemDecoration(int spaceDp, Context context) {
        // Converted once to pixels and truncated: 8 dp at density 2.75 gives 22.
        mSpace = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, spaceDp,
                context.getResources().getDisplayMetrics());
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        // Position 0 and NO_POSITION (-1, a view being removed) get no offset.
        if (parent.getChildAdapterPosition(view) > 0) {
            outRect.left = mSpace;
        }
    }
}

/*
 * A LinearLayoutManager that asks RecyclerView to lay out a fixed extra strip beyond the visible
 * area, so neighbouring items are created and bound before they scroll in.
 */
package com.youku.live.laifengcontainer.widget.pagable;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

public class ExtraLinearLayoutManager extends LinearLayoutManager{

    /**
     * Extra layout space in pixels.
     */
    private int mExtraLayoutSpace = 100;

    public ExtraLinearLayoutManager(Context context, @RecyclerView.Orientation int orientation,
                                    boolean reverseLayout) {
        super(context, orientation, reverseLayout);
    }

    @Override
    protected int getExtraLayoutSpace(RecyclerView.State state) {
        super.getExtraLayoutSpace(state);
        return mExtraLayoutSpace;
    }

}

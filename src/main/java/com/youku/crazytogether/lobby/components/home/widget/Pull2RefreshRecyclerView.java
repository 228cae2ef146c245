/*
 * Wraps a HomeRecyclerView in the pull-to-refresh base with a vertical pull direction and a white
 * background. Whether a pull from the start may begin depends on item 0 sitting flush with the
 * list's top padding.
 */
package com.youku.crazytogether.lobby.components.home.widget;

import android.content.Context;
import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.View;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.youku.crazytogether.lobby.components.home.R;
import com.youku.laifeng.baselib.utils.UIUtil;

public class Pull2RefreshRecyclerView extends PullToRefreshBase<HomeRecyclerView> {
    public Pull2RefreshRecyclerView(Context context) {
        super(context);
    }

    /**
     * use in xml
     */
    public Pull2RefreshRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public Orientation getPullToRefreshScrollDirection() {
        return Orientation.VERTICAL;
    }

    @Override
    protected HomeRecyclerView createRefreshableView(Context context, AttributeSet attributeSet) {
        HomeRecyclerView recyclerView = new HomeRecyclerView(context, attributeSet);
        UIUtil.setBackground(recyclerView, UIUtil.getColorDrawable(R.color.white));

        return recyclerView;
    }

    @Override
    protected boolean isReadyForPullStart() {
        boolean result = false;
        // first,we check if the card on top
        RecyclerView mCardlist = getRefreshableView();
        if (mCardlist != null && mCardlist.getChildCount() > 0) {
            View firstVisibleChild = mCardlist.getChildAt(0);
            // check header:rect
            if (mCardlist.getChildLayoutPosition(firstVisibleChild) == 0) {
                Rect hitRect = new Rect();
                firstVisibleChild.getHitRect(hitRect);
                if (hitRect.top == mCardlist.getPaddingTop()) {
                    result = true;
                }
            }

            // it's empty
            if (mCardlist.getChildLayoutPosition(firstVisibleChild) == -1) {
                result = true;
            }
        }
        return result;
    }

    @Override
    protected boolean isReadyForPullEnd() {
        // Always true, so readiness at the end never blocks a pull from the end.
        return true;
    }
}

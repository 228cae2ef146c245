/*
 * Wraps a HomeRecyclerView in the pull-to-refresh base class for vertical pulls. It creates the
 * list with a white background and tells the base when a pull may begin.
 */
package com.youku.crazytogether.lobby.components.home.subweex.widget;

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

    /**
     * Ready only when the first laid-out child is adapter item 0 and its top edge sits exactly at
     * the top padding, or when that child has no layout position. An empty or missing list returns
     * false, so a pull is refused until items are shown.
     */
    @Override
    protected boolean isReadyForPullStart() {
        boolean result = true;
    	RecyclerView recyclerView = getRefreshableView();
    	if (recyclerView != null && recyclerView.getChildCount() > 0) {
            View view = recyclerView.getChildAt(0);
            if (recyclerView.getChildLayoutPosition(view) == 0) {
                Rect rect = new Rect();
                view.getHitRect(rect);
                if (rect.top == recyclerView.getPaddingTop()) return result;
            }
            if (recyclerView.getChildLayoutPosition(view) == RecyclerView.NO_POSITION) return result;
        }
        return false;
    }

    /**
     * The end is reported ready at every scroll position.
     */
    @Override
    protected boolean isReadyForPullEnd() {
        return true;
    }
}

/*
 * Adapts PullToRefreshBase to a vertically scrolling RecyclerView. The refreshable view ignores
 * exceptions thrown while restoring saved state. A pull from the end is always allowed, and a pull
 * from the start only when the first adapter item sits flush with the top padding.
 */
package com.youku.laifeng.facetime.ui;

import android.content.Context;
import android.graphics.Rect;
import android.os.Parcelable;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.View;

import com.handmark.pulltorefresh.library.PullToRefreshBase;

public class Pull2RefreshRecyclerView extends PullToRefreshBase<RecyclerView> {

    public Pull2RefreshRecyclerView(Context context) {
        super(context);
    }

    public Pull2RefreshRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public Pull2RefreshRecyclerView(Context context, Mode mode) {
        super(context, mode);
    }

    @Override
    public Orientation getPullToRefreshScrollDirection() {
        return Orientation.VERTICAL;
    }

    @Override
    protected RecyclerView createRefreshableView(Context context, AttributeSet attributeSet) {
        // Exceptions from state restoration are swallowed, so a mismatched saved state does not
        // crash inflation and the list keeps its default position.
        RecyclerView recyclerView = new RecyclerView(context, attributeSet) {
            @Override
            protected void onRestoreInstanceState(Parcelable state) {
                try {
                    super.onRestoreInstanceState(state);
                } catch (Exception e) {
                    // 恢复状态失败时忽略
                }
            }
        };

        return recyclerView;
    }

    @Override
    protected boolean isReadyForPullEnd() {
        // A pull from the end is allowed regardless of scroll position.
        return true;
    }

    /**
     * 判断列表是否到达顶部
     */
    @Override
    protected boolean isReadyForPullStart() {
        RecyclerView mScrollView = getRefreshableView();

        if (mScrollView != null) {
            if (mScrollView.getChildCount() == 0) {
                return true;
            }
            if (mScrollView.getChildCount() > 0) {
                View topChildView = mScrollView.getChildAt(0);
                // Example: with 16 px top padding, the first child is at position 0 and its hit
                // rect top is 16 only when the list is fully scrolled up; at 10 it is partly
                // scrolled and the pull is refused.
                if (mScrollView.getChildLayoutPosition(topChildView) == 0) {
                    Rect outRect = new Rect();
                    topChildView.getHitRect(outRect);
                    if (outRect.top == mScrollView.getPaddingTop()) {
                        return true;
                    }
                } else if (mScrollView.getChildLayoutPosition(topChildView) == RecyclerView.NO_POSITION) {
                    return true;
                }
            }
        }
        // A missing list is never ready; an empty list is handled above and may always be pulled down.
        return false;
    }
}

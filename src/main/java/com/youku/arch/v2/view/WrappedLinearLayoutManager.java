/*
 * A LinearLayoutManager that stops layout and scroll failures from propagating and smooth-scrolls
 * a target item to the middle of the list. onLayoutChildren, onScrollStateChanged,
 * scrollVerticallyBy and findLastCompletelyVisibleItemPosition call the parent inside a try block.
 * On any Exception they log the message through Logger2 under the class tag and fall back to a
 * neutral result. smoothScrollToPosition builds a new LinearSmoothScroller on each call. That
 * scroller takes its direction from this manager, moves at a fixed speed per dp, and stops with
 * the target centered.
 */
package com.youku.arch.v2.view;

import android.content.Context;
import android.graphics.PointF;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.LinearSmoothScroller;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.util.DisplayMetrics;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.youku.arch.util.Logger2;

public class WrappedLinearLayoutManager extends LinearLayoutManager {
    private static transient IpChange $ipChange;
    /**
     * Holds the same tag that each Logger2.e call passes as a literal.
     */
    private final String TAG = "OneArch.WrappedLinearLayoutManager";

    public WrappedLinearLayoutManager(Context context) {
        super(context);
    }

    public WrappedLinearLayoutManager(Context context, int orientation, boolean reverseLayout) {
        super(context, orientation, reverseLayout);
    }

    public WrappedLinearLayoutManager(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
        if (AndroidInstantRuntime.support($ipChange, "53429")) {
            $ipChange.ipc$dispatch("53429", new Object[]{this, recycler, state});
            return;
        }
        try {
            super.onLayoutChildren(recycler, state);
        } catch (Exception e) {
            // Exceptions are logged and not rethrown, so this layout pass simply ends; Errors are
            // not caught.
            Logger2.e("OneArch.WrappedLinearLayoutManager", "onLayoutChildren:excption:", e.getMessage());
        }
    }

    public void onScrollStateChanged(int state) {
        if (AndroidInstantRuntime.support($ipChange, "53432")) {
            $ipChange.ipc$dispatch("53432", new Object[]{this, Integer.valueOf(state)});
            return;
        }
        try {
            super.onScrollStateChanged(state);
        } catch (Exception e) {
            Logger2.e("OneArch.WrappedLinearLayoutManager", "onScrollStateChanged:excption:", e.getMessage());
        }
    }

    public int scrollVerticallyBy(int dy, RecyclerView.Recycler recycler, RecyclerView.State state) {
        if (AndroidInstantRuntime.support($ipChange, "53437")) {
            return ((Integer) $ipChange.ipc$dispatch("53437", new Object[]{this, Integer.valueOf(dy), recycler, state})).intValue();
        }
        try {
            return super.scrollVerticallyBy(dy, recycler, state);
        } catch (Exception e) {
            Logger2.e("OneArch.WrappedLinearLayoutManager", "scrollVerticallyBy:excption:", e.getMessage());
            // Reporting 0 pixels scrolled tells RecyclerView that none of dy was consumed.
            return 0;
        }
    }

    public int findLastCompletelyVisibleItemPosition() {
        if (AndroidInstantRuntime.support($ipChange, "53440")) {
            return ((Integer) $ipChange.ipc$dispatch("53440", new Object[]{this})).intValue();
        }
        try {
            return super.findLastCompletelyVisibleItemPosition();
        } catch (Exception e) {
            Logger2.e("OneArch.WrappedLinearLayoutManager", "findLastCompletelyVisibleItemPosition:", e.getMessage());
            // -1 is RecyclerView.NO_POSITION, the same value returned when no item is completely
            // visible.
            return -1;
        }
    }

    public void smoothScrollToPosition(RecyclerView recyclerView, RecyclerView.State state, final int position) {
        if (AndroidInstantRuntime.support($ipChange, "53443")) {
            $ipChange.ipc$dispatch("53443", new Object[]{this, recyclerView, state, Integer.valueOf(position)});
            return;
        }
        // A fresh scroller per call, so no state carries over from an earlier request.
        LinearSmoothScroller smoothScroller = new LinearSmoothScroller(recyclerView.getContext()) {
            private static transient IpChange $ipChange;

            public PointF computeScrollVectorForPosition(int targetPosition) {
                if (AndroidInstantRuntime.support($ipChange, "53204")) {
                    return (PointF) $ipChange.ipc$dispatch("53204", new Object[]{this, Integer.valueOf(targetPosition)});
                }
                // Delegates to the layout manager, which derives the direction toward the target
                // from its orientation and laid-out children.
                return WrappedLinearLayoutManager.this.computeScrollVectorForPosition(targetPosition);
            }

            protected float calculateSpeedPerPixel(DisplayMetrics displayMetrics) {
                if (AndroidInstantRuntime.support($ipChange, "53208")) {
                    return ((Float) $ipChange.ipc$dispatch("53208", new Object[]{this, displayMetrics})).floatValue();
                }
                // 160 / densityDpi is milliseconds per pixel, i.e. 1 ms per dp: at 320 dpi it
                // gives 0.5 ms per pixel, so 1000 px takes about 500 ms before deceleration.
                return 160.0f / ((float) displayMetrics.densityDpi);
            }

            // dt is box center minus view center, and snapPreference is ignored: a box of 0–1000
            // and a view at 1200–1400 give 500 − 1300 = −800, shifting the view 800 px toward the
            // start.
            public int calculateDtToFit(int viewStart, int viewEnd, int boxStart, int boxEnd, int snapPreference) {
                if (AndroidInstantRuntime.support($ipChange, "53212")) {
                    return ((Integer) $ipChange.ipc$dispatch("53212", new Object[]{this, Integer.valueOf(viewStart), Integer.valueOf(viewEnd), Integer.valueOf(boxStart), Integer.valueOf(boxEnd), Integer.valueOf(snapPreference)})).intValue();
                }
                // Centers the target view inside the box
                return (boxStart + (boxEnd - boxStart) / 2) - (viewStart + (viewEnd - viewStart) / 2);
            }
        };
        // The target is set before startSmoothScroll, which hands the scroller to the RecyclerView
        // and starts it.
        smoothScroller.setTargetPosition(position);
        startSmoothScroll(smoothScroller);
    }
}

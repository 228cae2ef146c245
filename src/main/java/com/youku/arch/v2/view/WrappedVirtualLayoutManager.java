/*
 * A VirtualLayoutManager whose child layout can be switched off for every instance at once and
 * which smooth-scrolls a target item to the center. While the static layoutSuppressed flag is
 * true, onLayoutChildren returns without laying out. Any Exception from the parent layout is
 * printed instead of thrown. smoothScrollToPosition creates one LinearSmoothScroller on first use
 * and reuses it afterwards, changing only its target position. It uses the same density-based
 * speed and centering arithmetic as WrappedLinearLayoutManager.
 */
package com.youku.arch.v2.view;

import android.content.Context;
import android.graphics.PointF;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearSmoothScroller;
import android.support.v7.widget.RecyclerView;
import android.util.DisplayMetrics;

import com.alibaba.android.vlayout.VirtualLayoutManager;
import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

public class WrappedVirtualLayoutManager extends VirtualLayoutManager {
    private static transient IpChange $ipChange;
    /**
     * Static, so one assignment affects every instance; in this class it is read only inside
     * onLayoutChildren.
     */
    public static boolean layoutSuppressed = false;
    /**
     * Created on the first smoothScrollToPosition call and kept for this manager's lifetime, built
     * with the Context of the first RecyclerView passed in.
     */
    LinearSmoothScroller smoothScroller = null;

    public WrappedVirtualLayoutManager(@NonNull Context context) {
        super(context);
    }

    public WrappedVirtualLayoutManager(@NonNull Context context, int orientation) {
        super(context, orientation);
    }

    public WrappedVirtualLayoutManager(@NonNull Context context, int orientation, boolean reverseLayout) {
        super(context, orientation, reverseLayout);
    }

    public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
        if (AndroidInstantRuntime.support($ipChange, "53415")) {
            $ipChange.ipc$dispatch("53415", new Object[]{this, recycler, state});
            return;
        }
        try {
            // While suppressed, no layout happens at all; the flag has to be cleared and another
            // layout pass has to run before the list is filled.
            if (!layoutSuppressed) {
                super.onLayoutChildren(recycler, state);
            }
        } catch (Exception e) {
            // The stack trace goes to standard error and the layout pass ends without rethrowing.
            e.printStackTrace();
        }
    }

    public void smoothScrollToPosition(RecyclerView recyclerView, RecyclerView.State state, final int position) {
        if (AndroidInstantRuntime.support($ipChange, "53416")) {
            $ipChange.ipc$dispatch("53416", new Object[]{this, recyclerView, state, Integer.valueOf(position)});
            return;
        }
        // Built once, so later calls reuse the speed and centering set up here.
        if (this.smoothScroller == null) {
            this.smoothScroller = new LinearSmoothScroller(recyclerView.getContext()) {
                private static transient IpChange $ipChange;

                public PointF computeScrollVectorForPosition(int targetPosition) {
                    if (AndroidInstantRuntime.support($ipChange, "53518")) {
                        return (PointF) $ipChange.ipc$dispatch("53518", new Object[]{this, Integer.valueOf(targetPosition)});
                    }
                    return WrappedVirtualLayoutManager.this.computeScrollVectorForPosition(targetPosition);
                }

                protected float calculateSpeedPerPixel(DisplayMetrics displayMetrics) {
                    if (AndroidInstantRuntime.support($ipChange, "53520")) {
                        return ((Float) $ipChange.ipc$dispatch("53520", new Object[]{this, displayMetrics})).floatValue();
                    }
                    // Same 1 ms per dp as the linear manager, e.g. 160 / 480 ≈ 0.33 ms per pixel
                    // on a 480 dpi screen.
                    return 160.0f / ((float) displayMetrics.densityDpi);
                }

                // Centering example: a box of 100–900 and a view at 0–200 give 500 − 100 = 400,
                // shifting the view 400 px toward the end so its center lands on the box center.
                public int calculateDtToFit(int viewStart, int viewEnd, int boxStart, int boxEnd, int snapPreference) {
                    if (AndroidInstantRuntime.support($ipChange, "53522")) {
                        return ((Integer) $ipChange.ipc$dispatch("53522", new Object[]{this, Integer.valueOf(viewStart), Integer.valueOf(viewEnd), Integer.valueOf(boxStart), Integer.valueOf(boxEnd), Integer.valueOf(snapPreference)})).intValue();
                    }
                    // Centers the target view inside the box
                    return (boxStart + (boxEnd - boxStart) / 2) - (viewStart + (viewEnd - viewStart) / 2);
                }
            };
        }
        // Only the target position changes between calls before the shared scroller is started
        // again.
        this.smoothScroller.setTargetPosition(position);
        startSmoothScroll(this.smoothScroller);
    }
}

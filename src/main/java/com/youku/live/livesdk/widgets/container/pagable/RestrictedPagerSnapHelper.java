/*
 * Snaps a RecyclerView one page at a time, taking the fling target picked by PagerSnapHelper and
 * clamping it to the pages next to the view that is currently snapped. attachToRecyclerView keeps
 * the RecyclerView so that findTargetSnapPosition can turn the snapped view into an adapter
 * position, so attaching must happen first.
 */
package com.youku.live.livesdk.widgets.container.pagable;

import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.PagerSnapHelper;
import android.view.View;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

public class RestrictedPagerSnapHelper extends PagerSnapHelper {

    private static transient IpChange $ipChange;
    private RecyclerView mRecyclerView;

    public RestrictedPagerSnapHelper() {
    }

    // Limits a fling to at most one page away from the currently snapped view.
    @Override
    public int findTargetSnapPosition(RecyclerView.LayoutManager layoutManager, int velocityX, int velocityY) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "44903")) {
            // When the change object reports support for this key, the whole call is handed to it
            // and its boxed result is unwrapped.
            return ((Integer) change.ipc$dispatch("44903", new Object[]{this, layoutManager, Integer.valueOf(velocityX), Integer.valueOf(velocityY)})).intValue();
        }
        int origin = super.findTargetSnapPosition(layoutManager, velocityX, velocityY);
        // Layout managers that give no scroll vectors keep the superclass target unchanged.
        if (!(layoutManager instanceof RecyclerView.SmoothScroller.ScrollVectorProvider)) return origin;

        View currentView = findSnapView(layoutManager);
        if (currentView == null) return origin;

        int currentPosition = mRecyclerView.getChildAdapterPosition(currentView);
        int nextPosition = currentPosition + 1;
        // Example with current position 5: an origin of 8 becomes 6, an origin of 2 becomes 4, and
        // an origin of 5 or 6 stays as it is.
        if (origin > nextPosition) {
            return nextPosition;
        } else {
            int prevPosition = currentPosition - 1;
            if (origin < prevPosition) {
                return prevPosition;
            }
            return origin;
        }
    }

    @Override
    public void attachToRecyclerView(RecyclerView recyclerView) throws IllegalStateException {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "44906")) {
            change.ipc$dispatch("44906", new Object[]{this, recyclerView});
            return;
        }
        super.attachToRecyclerView(recyclerView);
        // The reference is stored only after the superclass call returns, so if that call throws,
        // the previous reference stays in place.
        mRecyclerView = recyclerView;
    }

}

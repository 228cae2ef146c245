/*
 * Replaces the default smooth scroll with a LinearSmoothScroller whose direction comes from this
 * linear layout and whose speed comes from MILLISECONDS_PER_INCH divided by screen density. Each
 * smoothScrollToPosition call builds a fresh scroller, sets its target, and hands it to
 * startSmoothScroll, so no scroller state is shared between calls.
 */
package com.youku.live.dago.widgetlib.ailproom.adapter.chatlist.dago;

import android.content.Context;
import android.graphics.PointF;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.LinearSmoothScroller;
import android.util.DisplayMetrics;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

public class SmoothScrollLayoutManager extends LinearLayoutManager {

    private static transient IpChange $ipChange;

    /**
     * Scroll speed factor, divided by the screen density to get milliseconds per pixel.
     */
    private float MILLISECONDS_PER_INCH = 1f;

    public SmoothScrollLayoutManager(Context context) {
        super(context);
    }

    @Override
    public void smoothScrollToPosition(RecyclerView recyclerView, RecyclerView.State state, int position) {
        IpChange ipChange = $ipChange;
        // When the instant runtime supports a replacement for this key, the call is forwarded with
        // this and every argument and the local body is skipped; the inner methods follow the same
        // pattern.
        if (AndroidInstantRuntime.support(ipChange, "35493")) {
            ipChange.ipc$dispatch("35493", new Object[]{this, recyclerView, state, Integer.valueOf(position)});
            return;
        }
        LinearSmoothScroller smoothScroller = new LinearSmoothScroller(recyclerView.getContext()) {
            private static transient IpChange $ipChange;

            @Override
            public PointF computeScrollVectorForPosition(int targetPosition) {
                IpChange ipChange = $ipChange;
                if (AndroidInstantRuntime.support(ipChange, "35766")) {
                    return (PointF) ipChange.ipc$dispatch("35766", new Object[]{this, Integer.valueOf(targetPosition)});
                }
                // Delegating to the outer manager lets the scroller follow its orientation and
                // reverse-layout setting when choosing direction.
                return SmoothScrollLayoutManager.this.computeScrollVectorForPosition(targetPosition);
            }

            @Override
            protected float calculateSpeedPerPixel(DisplayMetrics displayMetrics) {
                IpChange ipChange = $ipChange;
                if (AndroidInstantRuntime.support(ipChange, "35770")) {
                    return ((Float) ipChange.ipc$dispatch("35770", new Object[]{this, displayMetrics})).floatValue();
                }
                // The result is milliseconds per pixel: with the field at 1 and density 3, each
                // pixel takes about 0.33 ms, so 300 pixels take about 100 ms.
                return SmoothScrollLayoutManager.this.MILLISECONDS_PER_INCH / displayMetrics.density;
            }
        };
        // The target has to be set before startSmoothScroll runs.
        smoothScroller.setTargetPosition(position);
        startSmoothScroll(smoothScroller);
    }
}

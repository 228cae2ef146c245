/*
 * A FrameLayout that lets the user drag a child straight down with a ViewDragHelper, then either
 * slides it off the bottom or snaps it back to the top. Touches reach the helper through
 * onInterceptTouchEvent and onTouchEvent. DragCallback pins the child horizontally, blocks
 * movement above the rest position and records offset as the fraction of the height dragged. On
 * release, onViewReleased picks the target from the drop position and the fling speed, and
 * computeScroll drives the settle animation frame by frame.
 */
package com.youku.laifeng.ugcpub.musiclib.widget;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.view.ViewCompat;
import android.support.v4.widget.ViewDragHelper;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

public class PullBackLayout extends FrameLayout {
    private static transient IpChange $ipChange;
    @Nullable
    private Callback callback;
    /**
     * ViewDragHelper multiplies its touch slop by 1/sensitivity, so 0.125f makes the slop eight
     * times the default and a finger must travel further before a drag begins.
     */
    private final ViewDragHelper dragHelper = ViewDragHelper.create(this, 0.125f, new DragCallback());
    /**
     * The system's minimum fling speed in pixels per second, read once in the constructor and
     * compared with the release velocity in onViewReleased.
     */
    private final int minFlingVelocity;
    /**
     * The top of the dragged child divided by the layout height: 0 at rest, and rising as the
     * child is pulled down.
     */
    private float offset;

    public interface Callback {
    }

    public PullBackLayout(Context context) {
        this(context, null);
    }

    public PullBackLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * The shorter constructors chain here, so minFlingVelocity is always set whichever one
     * inflation uses.
     */
    public PullBackLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.minFlingVelocity = ViewConfiguration.get(context).getScaledMinimumFlingVelocity();
    }

    public void setCallback(@Nullable Callback callback) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "28924")) {
            ipChange.ipc$dispatch("28924", new Object[]{this, callback});
            return;
        }
        this.callback = callback;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "28929")) {
            return ((Boolean) ipChange.ipc$dispatch("28929", new Object[]{this, event})).booleanValue();
        }
        // Returns true once the helper decides a drag has begun, which takes the gesture away from
        // the children.
        return this.dragHelper.shouldInterceptTouchEvent(event);
    }

    @Override
    public boolean onTouchEvent(@NonNull MotionEvent event) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "28933")) {
            return ((Boolean) ipChange.ipc$dispatch("28933", new Object[]{this, event})).booleanValue();
        }
        this.dragHelper.processTouchEvent(event);
        // Returning true keeps the following MOVE and UP events coming to this view, which the
        // helper needs in order to track and release the drag.
        return true;
    }

    @Override
    public void computeScroll() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "28937")) {
            ipChange.ipc$dispatch("28937", new Object[]{this});
        } else if (this.dragHelper.continueSettling(true)) {
            ViewCompat.postInvalidateOnAnimation(this);
        }
    }

    public class DragCallback extends ViewDragHelper.Callback {
        private static transient IpChange $ipChange;

        private DragCallback() {
        }

        @Override
        public boolean tryCaptureView(View child, int pointerId) {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "28886")) {
                return ((Boolean) ipChange.ipc$dispatch("28886", new Object[]{this, child, Integer.valueOf(pointerId)})).booleanValue();
            }
            // Any child and any pointer may be captured; there is no filtering by view.
            return true;
        }

        @Override
        public void onViewDragStateChanged(int state) {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "28882")) {
                ipChange.ipc$dispatch("28882", new Object[]{this, Integer.valueOf(state)});
                return;
            }
            super.onViewDragStateChanged(state);
            // The helper's own handling runs first, then the new state is passed on together with
            // the captured view, which may be null when idle.
            PullBackLayout.this.notifyDragState(state, PullBackLayout.this.dragHelper.getCapturedView());
        }

        @Override
        public int clampViewPositionHorizontal(View child, int top, int dy) {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "28890")) {
                return ((Integer) ipChange.ipc$dispatch("28890", new Object[]{this, child, Integer.valueOf(top), Integer.valueOf(dy)})).intValue();
            }
            // The second argument is the proposed left edge despite its name; returning 0 keeps
            // the child's left at 0 so it never moves sideways.
            return 0;
        }

        @Override
        public int clampViewPositionVertical(View child, int top, int dy) {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "28895")) {
                return ((Integer) ipChange.ipc$dispatch("28895", new Object[]{this, child, Integer.valueOf(top), Integer.valueOf(dy)})).intValue();
            }
            // Stops the child from rising above its rest position: a proposed top of -30 becomes
            // 0, while 120 stays 120.
            return Math.max(0, top);
        }

        @Override
        public int getViewVerticalDragRange(View child) {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "28900")) {
                return ((Integer) ipChange.ipc$dispatch("28900", new Object[]{this, child})).intValue();
            }
            // A nonzero vertical range lets the helper count vertical slop and capture downward
            // drags; the layout height serves as that range.
            return PullBackLayout.this.getHeight();
        }

        @Override
        public int getViewHorizontalDragRange(View child) {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "28898")) {
                return ((Integer) ipChange.ipc$dispatch("28898", new Object[]{this, child})).intValue();
            }
            // A zero horizontal range keeps horizontal movement from starting a capture.
            return 0;
        }

        @Override
        public void onViewCaptured(View capturedChild, int activePointerId) {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "28911")) {
                ipChange.ipc$dispatch("28911", new Object[]{this, capturedChild, Integer.valueOf(activePointerId)});
            } else if (PullBackLayout.this.callback != null) {
                Callback listener = PullBackLayout.this.callback;
            }
        }

        @Override
        public void onViewPositionChanged(View changedView, int left, int top, int dx, int dy) {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "28914")) {
                ipChange.ipc$dispatch("28914", new Object[]{this, changedView, Integer.valueOf(left), Integer.valueOf(top), Integer.valueOf(dx), Integer.valueOf(dy)});
                return;
            }
            // This is float division, so height 1200 with top 300 gives 0.25; a zero height gives
            // Infinity or NaN instead of throwing.
            PullBackLayout.this.offset = ((float) top) / ((float) PullBackLayout.this.getHeight());
        }

        @Override
        public void onViewReleased(View releasedChild, float xvel, float yvel) {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "28920")) {
                ipChange.ipc$dispatch("28920", new Object[]{this, releasedChild, Float.valueOf(xvel), Float.valueOf(yvel)});
                return;
            }
            // A fast downward release lowers the bar. With height 1200, a fling needs a top above
            // 200 and a slow release a top above 400, so a release at 300 goes down only when
            // flung.
            int halfway = yvel > ((float) PullBackLayout.this.minFlingVelocity) ? PullBackLayout.this.getHeight() / 6 : PullBackLayout.this.getHeight() / 3;
            if (releasedChild.getTop() > halfway) {
                // Slides the child down to y = getBottom(); the invalidate starts the
                // computeScroll loop that animates it.
                PullBackLayout.this.dragHelper.settleCapturedViewAt(0, PullBackLayout.this.getBottom());
                PullBackLayout.this.invalidate();
                return;
            }
            if (PullBackLayout.this.callback != null) {
                Callback listener = PullBackLayout.this.callback;
            }
            // Otherwise the child returns to its rest position at (0, 0), and the same invalidate
            // drives that settle.
            PullBackLayout.this.dragHelper.settleCapturedViewAt(0, 0);
            PullBackLayout.this.invalidate();
        }
    }

    private void notifyDragState(int state, View releasedChild) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "28940")) {
            ipChange.ipc$dispatch("28940", new Object[]{this, Integer.valueOf(state), releasedChild});
        }
    }
}

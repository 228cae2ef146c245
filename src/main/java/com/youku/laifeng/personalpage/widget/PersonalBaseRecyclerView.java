/*
 * Extends RecyclerView so that scroll motion becomes higher-level events for one
 * OnRecyclerScrollEventListener: scrolled up or down, reached the bottom, at the top, past
 * halfway, and detached. Each constructor calls init, which attaches a nested ScrollListener. That
 * listener holds the view through a SoftReference and looks up the current listener on every
 * callback, so a listener set or replaced later takes effect without re-registering. The
 * ScrollListener keeps a direction flag between callbacks: onScrolled sets it, and
 * onScrollStateChanged uses it to choose between the top check and the halfway and bottom checks.
 */
package com.youku.laifeng.personalpage.widget;

import android.content.Context;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.util.AttributeSet;
import android.view.MotionEvent;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.youku.laifeng.baseutil.utils.LogUtil;

import java.lang.ref.SoftReference;

public class PersonalBaseRecyclerView extends RecyclerView {
    private static transient IpChange $ipChange;
    /**
     * Single receiver of the derived events. While it is null, ScrollListener fires none of the
     * listener callbacks, and onDetachedFromWindow notifies nobody.
     */
    private OnRecyclerScrollEventListener scrollEventListener;

    public PersonalBaseRecyclerView(Context context) {
        super(context);
        init();
    }

    public PersonalBaseRecyclerView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public PersonalBaseRecyclerView(Context context, @Nullable AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    /**
     * Adds one ScrollListener per instance, since each constructor calls this once. When
     * AndroidInstantRuntime.support reports a replacement for this method, the call goes to
     * $ipChange instead and no listener is added.
     */
    private void init() {
        if (AndroidInstantRuntime.support($ipChange, "26353")) {
            $ipChange.ipc$dispatch("26353", new Object[]{this});
            return;
        }
        addOnScrollListener(new ScrollListener(this));
    }

    /**
     * Logs the action code of each touch event, then leaves handling entirely to RecyclerView, so
     * touch behaviour is unchanged.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (AndroidInstantRuntime.support($ipChange, "26357")) {
            return ((Boolean) $ipChange.ipc$dispatch("26357", new Object[]{this, event})).booleanValue();
        }
        LogUtil.d("PersonalBaseRecyclerView", "onTouchEvent " + event.getAction());
        return super.onTouchEvent(event);
    }

    /**
     * Same logging as onTouchEvent at the dispatch stage; RecyclerView's result is returned as is.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        if (AndroidInstantRuntime.support($ipChange, "26359")) {
            return ((Boolean) $ipChange.ipc$dispatch("26359", new Object[]{this, event})).booleanValue();
        }
        LogUtil.d("PersonalBaseRecyclerView", "dispatchTouchEvent " + event.getAction());
        return super.dispatchTouchEvent(event);
    }

    /**
     * Replaces any earlier listener. Passing null silences every derived event, including the
     * detach notice.
     */
    public void setOnRecyclerScrollEventListener(OnRecyclerScrollEventListener listener) {
        if (AndroidInstantRuntime.support($ipChange, "26361")) {
            $ipChange.ipc$dispatch("26361", new Object[]{this, listener});
        } else {
            this.scrollEventListener = listener;
        }
    }

    public OnRecyclerScrollEventListener getRecyclerScrollEventListener() {
        if (AndroidInstantRuntime.support($ipChange, "26362")) {
            return (OnRecyclerScrollEventListener) $ipChange.ipc$dispatch("26362", new Object[]{this});
        }
        return this.scrollEventListener;
    }

    /**
     * The super call runs first, so the listener hears of the detach after RecyclerView has done
     * its own detach handling.
     */
    @Override
    protected void onDetachedFromWindow() {
        if (AndroidInstantRuntime.support($ipChange, "26364")) {
            $ipChange.ipc$dispatch("26364", new Object[]{this});
            return;
        }
        super.onDetachedFromWindow();
        if (this.scrollEventListener != null) {
            this.scrollEventListener.onDetachedFromWindow();
        }
    }

    /**
     * Callbacks raised by ScrollListener; onScrolled and onScrollStateChanged2 pass raw values
     * through, and the rest are derived. onReachBottom can fire from both the scroll path and the
     * idle or drag path, so an implementation may see it several times at the same position.
     */
    public interface OnRecyclerScrollEventListener {
        void onAtTop();

        void onDetachedFromWindow();

        void onPastHalfway();

        void onReachBottom();

        void onScrolled(RecyclerView recyclerView, int dx, int dy);

        void onScrolledDown();

        void onScrolledUp();

        void onScrollStateChanged2(int newState);
    }

    /**
     * Holds the view by SoftReference, so this listener does not keep the view strongly reachable.
     * Each callback does nothing once the reference has been cleared.
     */
    public static class ScrollListener extends RecyclerView.OnScrollListener {
        private static transient IpChange $ipChange;
        int scrollY = 0;
        /**
         * Direction flag: true at start and after an upward move, false after a downward one.
         * Because it starts true, the first downward move over 3px fires onScrolledDown, while
         * onScrolledUp first needs a downward move to clear the flag.
         */
        boolean slideState = true;
        SoftReference<PersonalBaseRecyclerView> viewRef;

        public ScrollListener(PersonalBaseRecyclerView view) {
            this.viewRef = new SoftReference<>(view);
        }

        /**
         * Forwards every raw delta, then derives the direction and bottom events. Example: dy
         * values 2, 5, -4 give three onScrolled calls. The 2 changes nothing, the 5 fires
         * onScrolledDown and clears slideState, and the -4 fires onScrolledUp and sets it again.
         * Nothing fires when the view has no children.
         */
        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            if (AndroidInstantRuntime.support($ipChange, "26448")) {
                $ipChange.ipc$dispatch("26448", new Object[]{this, recyclerView, Integer.valueOf(dx), Integer.valueOf(dy)});
                return;
            }
            LogUtil.d("PersonalBaseRecyclerView", "onScrolled ");
            super.onScrolled(recyclerView, dx, dy);
            PersonalBaseRecyclerView view = this.viewRef.get();
            if (view != null && view.getChildCount() > 0) {
                OnRecyclerScrollEventListener listener = view.getRecyclerScrollEventListener();
                if (listener != null) {
                    listener.onScrolled(recyclerView, dx, dy);
                    this.scrollY += dy;
                    // Only a movement of more than 3px flips the up/down state
                    if (dy < -3) {
                        if (!this.slideState) {
                            listener.onScrolledUp();
                            this.slideState = true;
                        }
                    } else if (dy > 3 && this.slideState) {
                        listener.onScrolledDown();
                        this.slideState = false;
                    }
                    // Checked on every scroll callback, so onReachBottom repeats for each delta
                    // that ends at or past the end.
                    if (isSlideToBottom(view)) {
                        listener.onReachBottom();
                    }
                }
            }
        }

        /**
         * The raw state reaches onScrollStateChanged2 even when the view is empty. The derived
         * checks need children and run only for states 0 and 1, RecyclerView's idle and dragging
         * states. The last direction picks the check: after an upward move it tests whether item 0
         * is fully visible, and after a downward move it tests halfway and bottom.
         */
        @Override
        public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
            if (AndroidInstantRuntime.support($ipChange, "26454")) {
                $ipChange.ipc$dispatch("26454", new Object[]{this, recyclerView, Integer.valueOf(newState)});
                return;
            }
            super.onScrollStateChanged(recyclerView, newState);
            PersonalBaseRecyclerView view = this.viewRef.get();
            if (view != null) {
                OnRecyclerScrollEventListener listener = view.getRecyclerScrollEventListener();
                if (listener != null) {
                    listener.onScrollStateChanged2(newState);
                }
                if (view.getChildCount() <= 0) {
                    return;
                }
                if ((newState == 0 || newState == 1) && listener != null) {
                    RecyclerView.LayoutManager layoutManager = view.getLayoutManager();
                    if (layoutManager != null) {
                        if (this.slideState) {
                            if (isFirstItemCompletelyVisible(layoutManager)) {
                                listener.onAtTop();
                            }
                        } else {
                            if (isPastHalfway(view)) {
                                listener.onPastHalfway();
                            }
                            if (isSlideToBottom(view)) {
                                listener.onReachBottom();
                            }
                        }
                    }
                }
            }
        }

        /**
         * At the bottom when the visible extent plus the offset reaches the total range. Example:
         * extent 800, offset 1200 and range 2000 give 2000 >= 2000, so true; offset 1199 gives
         * false. A null view gives false.
         */
        public boolean isSlideToBottom(RecyclerView recyclerView) {
            boolean result;
            if (AndroidInstantRuntime.support($ipChange, "26461")) {
                return ((Boolean) $ipChange.ipc$dispatch("26461", new Object[]{this, recyclerView})).booleanValue();
            } else if (recyclerView == null) {
                return false;
            } else {
                if (recyclerView.computeVerticalScrollExtent() + recyclerView.computeVerticalScrollOffset() >= recyclerView.computeVerticalScrollRange()) {
                    result = true;
                } else {
                    result = false;
                }
                if (result) {
                    return true;
                }
                return false;
            }
        }

        /**
         * True when position 0 is fully visible. For LinearLayoutManager, which GridLayoutManager
         * extends, this uses findFirstCompletelyVisibleItemPosition. For
         * StaggeredGridLayoutManager it is true when any span's first fully visible position is 0.
         * Passing null makes that call create the array. Any other layout manager gives false.
         */
        private static boolean isFirstItemCompletelyVisible(RecyclerView.LayoutManager layoutManager) {
            if (AndroidInstantRuntime.support($ipChange, "26466")) {
                return ((Boolean) $ipChange.ipc$dispatch("26466", new Object[]{layoutManager})).booleanValue();
            } else if (layoutManager instanceof LinearLayoutManager) {
                return ((LinearLayoutManager) layoutManager).findFirstCompletelyVisibleItemPosition() == 0;
            } else {
                if (layoutManager instanceof StaggeredGridLayoutManager) {
                    StaggeredGridLayoutManager gridLayoutManager = (StaggeredGridLayoutManager) layoutManager;
                    int[] positions = gridLayoutManager.findFirstCompletelyVisibleItemPositions(null);
                    for (int i = 0; i < gridLayoutManager.getSpanCount(); i++) {
                        if (positions[i] == 0) {
                            return true;
                        }
                    }
                }
                return false;
            }
        }

        /**
         * Uses the bottom edge of the visible window, not its top. Example: extent 800, offset 300
         * and range 2000 give 1100 >= 1000, so true while the top edge is only at 300. The halving
         * is integer division, so range 2001 also compares against 1000.
         */
        public boolean isPastHalfway(RecyclerView recyclerView) {
            boolean result;
            if (AndroidInstantRuntime.support($ipChange, "26472")) {
                return ((Boolean) $ipChange.ipc$dispatch("26472", new Object[]{this, recyclerView})).booleanValue();
            } else if (recyclerView == null) {
                return false;
            } else {
                if (recyclerView.computeVerticalScrollExtent() + recyclerView.computeVerticalScrollOffset() >= recyclerView.computeVerticalScrollRange() / 2) {
                    result = true;
                } else {
                    result = false;
                }
                if (result) {
                    return true;
                }
                return false;
            }
        }
    }
}

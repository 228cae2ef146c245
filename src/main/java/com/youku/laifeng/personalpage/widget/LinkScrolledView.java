/*
 * Chains two panes vertically, a top container followed by a bottom container, inside one
 * scrolling layout. A single gesture can flow from the top pane's scrollable view through the
 * layout's own scroll into the bottom pane's scrollable view, and back again in reverse. Touch
 * moves and Scroller-driven flings both feed dispatchScroll, which picks the inner target, the
 * layout itself or the end target registered with setTopView or setBottomView. A fling keeps the
 * child and target found at release and replays per-frame deltas in computeScroll.
 */
package com.youku.laifeng.personalpage.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.Scroller;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.youku.laifeng.baseutil.utils.LogUtil;
import com.youku.laifeng.personalpage.utils.TouchUtils;

public class LinkScrolledView extends FrameLayout {
    /**
     * When AndroidInstantRuntime.support accepts this hook for a method's key, that method hands
     * its arguments to ipc$dispatch and skips its own body.
     */
    private static transient IpChange $ipChange;

    /**
     * Largest scrollY: the two containers' measured heights added together, minus this view's
     * height. It is recomputed on each layout, and the smallest scrollY is 0.
     */
    private int maxScrollY = 0;

    public FrameLayout topContainer;
    public FrameLayout bottomContainer;

    /**
     * Views that receive leftover scroll once the layout hits an end: topTarget takes upward
     * scroll at scrollY 0, and bottomTarget takes downward scroll at maxScrollY.
     */
    private View topTarget;
    private View bottomTarget;

    /**
     * Child and target captured at release and reused for every frame of the fling; flingChild is
     * cleared when the Scroller finishes.
     */
    private View flingChild;
    private View flingTarget;

    private VelocityTracker mVelocityTracker;
    private Scroller mScroller;

    private float mLastX;
    private float mLastY;

    //惯性滑动时上一次mScroller返回的y值
    private int lastFlingY = 0;

    public LinkScrolledView(Context context) {
        super(context, null);
        init();
    }


    public LinkScrolledView(Context context, AttributeSet attrs) {
        super(context, attrs, 0);
        init();
    }

    public LinkScrolledView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    /**
     * 初始化容器、Scroller、VelocityTracker
     */
    private void init() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "26267")) {
            ipChange.ipc$dispatch("26267", new Object[]{this});
            return;
        }
        topContainer = new FrameLayout(getContext());
        bottomContainer = new FrameLayout(getContext());
        mScroller = new Scroller(getContext());
        mVelocityTracker = VelocityTracker.obtain();
        // The order of addView fixes the children: index 0 is the top pane and index 1 the bottom
        // pane. onLayout stacks them itself instead of leaving them overlapped.
        addView(topContainer, new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
        addView(bottomContainer, new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
    }

    /**
     * 设置上面的View
     *
     * @param view        view
     * @param targetView {@link View } 最终的滑动处理者
     */
    public void setTopView(View view, View targetView) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "26273")) {
            ipChange.ipc$dispatch("26273", new Object[]{this, view, targetView});
            return;
        }
        // Replaces the pane's content; requestLayout makes onLayout recompute maxScrollY for the
        // new height.
        topContainer.removeAllViews();
        topContainer.addView(view);
        topTarget = targetView;
        requestLayout();
    }

    /**
     * 设置下面的View
     *
     * @param view        view
     * @param targetView {@link View } 最终的滑动处理者
     */
    public void setBottomView(View view, View targetView) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "26275")) {
            ipChange.ipc$dispatch("26275", new Object[]{this, view, targetView});
            return;
        }
        bottomContainer.removeAllViews();
        bottomContainer.addView(view);
        bottomTarget = targetView;
        requestLayout();
    }

    public void removeBottomView() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "26277")) {
            ipChange.ipc$dispatch("26277", new Object[]{this});
            return;
        }
        // Clearing bottomTarget stops dispatchScroll from passing downward overflow to the removed
        // view.
        bottomContainer.removeAllViews();
        bottomTarget = null;
    }


    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "26286")) {
            return (boolean) ipChange.ipc$dispatch("26286", new Object[]{this, ev});
        }
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN: {
                mLastX = ev.getX();
                mLastY = ev.getY();
                // A new touch stops any running fling, so the finger takes over immediately.
                if (!mScroller.isFinished()) {
                    mScroller.abortAnimation();
                }
                return super.onInterceptTouchEvent(ev);
            }
            case MotionEvent.ACTION_MOVE: {
                float dx = Math.abs(ev.getX() - mLastX);
                float dy = Math.abs(ev.getY() - mLastY);
                // The decision is made per event: the starting point is refreshed after each
                // mostly horizontal move, so a single step that is more vertical than horizontal
                // is enough to take the gesture away from the children.
                if (dx < dy) {
                    return true;
                } else {
                    mLastX = ev.getX();
                    mLastY = ev.getY();
                }
            }
        }
        return super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "26288")) {
            return (boolean) ipChange.ipc$dispatch("26288", new Object[]{this, event});
        }
        LogUtil.d("LinkScrolledView", "onTouchEvent " + event.getAction());
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN: {
                mLastY = event.getY();
                mVelocityTracker.clear();
                mVelocityTracker.addMovement(event);
                // Always claims ACTION_DOWN, so the remaining events of a gesture that reaches
                // this view come here.
                return true;
            }
            case MotionEvent.ACTION_MOVE: {
                mVelocityTracker.addMovement(event);
                // A positive deltaY means the finger moved up, scrolling content toward the bottom
                // pane.
                int deltaY = (int) (mLastY - event.getY());
                mLastY = event.getY();

                // Child and target are looked up again on every move, so a drag that crosses from
                // one pane into the other switches targets mid-gesture.
                View child = TouchUtils.findChildUnder(this, event.getRawX(), event.getRawY());
                View target = TouchUtils.findScrollTarget(child, event.getRawX(), event.getRawY(), deltaY);
                dispatchScroll(deltaY, child, target);
                return true;
            }
            // Only ACTION_UP starts a fling; ACTION_CANCEL falls through to super and leaves no
            // inertia. Velocity is in pixels per second, negated to share the sign of deltaY.
            case MotionEvent.ACTION_UP: {
                mVelocityTracker.addMovement(event);
                mVelocityTracker.computeCurrentVelocity(1000);
                int yv = (int) -mVelocityTracker.getYVelocity();

                View child = TouchUtils.findChildUnder(this, event.getRawX(), event.getRawY());
                View target = TouchUtils.findScrollTarget(child, event.getRawX(), event.getRawY(), yv);
                startFling(yv, child, target);
                return true;

            }
            default:
        }
        return super.onTouchEvent(event);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "26294")) {
            ipChange.ipc$dispatch("26294", new Object[]{this, Boolean.valueOf(changed), Integer.valueOf(left), Integer.valueOf(top), Integer.valueOf(right), Integer.valueOf(bottom)});
            return;
        }
        // Stacks the panes, with the top one at 0 and the bottom one starting where the top one
        // ends. Example: two panes 1000 px tall in a 1000 px view give maxScrollY = 1000 + 1000 -
        // 1000 = 1000, so a scroll of 1000 brings the bottom pane fully into view.
        topContainer.layout(0, 0, topContainer.getMeasuredWidth(), topContainer.getMeasuredHeight());

        bottomContainer.layout(0, topContainer.getMeasuredHeight(),
                bottomContainer.getMeasuredWidth(), topContainer.getMeasuredHeight() + bottomContainer.getMeasuredHeight());

        maxScrollY = topContainer.getMeasuredHeight() + bottomContainer.getMeasuredHeight() - getHeight();
    }

    @Override
    public boolean canScrollVertically(int direction) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "26296")) {
            return (boolean) ipChange.ipc$dispatch("26296", new Object[]{this, Integer.valueOf(direction)});
        }
        // These are the limits dispatchScroll checks: the layout can scroll down while it is below
        // maxScrollY and up while it is above 0.
        if (direction > 0) {
            return getScrollY() < maxScrollY;
        }
        return getScrollY() > 0;
    }

    @Override
    public void computeScroll() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "26298")) {
            ipChange.ipc$dispatch("26298", new Object[]{this});
            return;
        }
        // Deltas are passed on even when nothing can move. The fling is cut short only by a new
        // ACTION_DOWN in onInterceptTouchEvent.
        if (mScroller.computeScrollOffset()) {
            int currY = mScroller.getCurrY();
            // Fling positions are offsets from the 0 set in startFling, so the difference from the
            // last frame is this frame's movement.
            int deltaY = currY - lastFlingY;

            dispatchScroll(deltaY, flingChild, flingTarget);

            lastFlingY = currY;
            invalidate();
        } else {
            flingChild = null;
        }
    }

    private void dispatchScroll(int deltaY, View child, View target) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "26299")) {
            ipChange.ipc$dispatch("26299", new Object[]{this, Integer.valueOf(deltaY), child, target});
            return;
        }
        if (deltaY == 0) {
            return;
        }
        // The inner target is preferred, but only once its pane's bottom edge is within view; next
        // comes the layout itself, and at the layout's limit the end target for that direction.
        // Example: at scrollY 0 with 1000 px panes and view, the top pane's bottom sits at 1000,
        // so its list scrolls first on an upward drag, and when the list ends the layout scrolls
        // toward the bottom pane.
        if (child != null && isChildAtBottom(child) && target != null && target.canScrollVertically(deltaY)) {
            target.scrollBy(0, deltaY);
        } else {
            if (canScrollVertically(deltaY)) {
                scrollBy(0, deltaY);
            } else {
                // At a limit the whole delta goes to the end target without checking whether it
                // can scroll, and a null target drops it.
                if (deltaY > 0) {
                    if (bottomTarget != null) {
                        bottomTarget.scrollBy(0, deltaY);
                    }
                } else {
                    if (topTarget != null) {
                        topTarget.scrollBy(0, deltaY);
                    }
                }
            }
        }
    }

    private boolean isChildAtBottom(View child) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "26301")) {
            return (boolean) ipChange.ipc$dispatch("26301", new Object[]{this, child});
        }
        // Gives the pane's bottom edge in this view's visible coordinates; the result is true when
        // that edge is at or above the view's bottom. Example: a bottom pane at y 1000, 1000 px
        // tall, with scrollY 600 in a 1000 px view gives 1000 - 600 + 1000 = 1400, which is more
        // than 1000. The result is false, so the layout keeps scrolling first.
        float childBottom = child.getY() - getScrollY() + child.getHeight();
        return childBottom <= getHeight();
    }

    private void startFling(int yv, View flingChild, View flingTarget) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "26303")) {
            ipChange.ipc$dispatch("26303", new Object[]{this, Integer.valueOf(yv), flingChild, flingTarget});
            return;
        }
        lastFlingY = 0;
        // The unbounded fling starts from 0, so getCurrY gives the total distance for
        // computeScroll to split into frame deltas. lastFlingY is reset before the first frame to
        // match.
        mScroller.fling(0, lastFlingY, 0, yv, 0, 0, Integer.MIN_VALUE, Integer.MAX_VALUE);
        this.flingChild = flingChild;
        this.flingTarget = flingTarget;
        invalidate();
    }

    @Override
    public void scrollTo(int x, int y) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "26304")) {
            ipChange.ipc$dispatch("26304", new Object[]{this, Integer.valueOf(x), Integer.valueOf(y)});
            return;
        }
        // Every scroll, including scrollBy from dispatchScroll, is kept between 0 and maxScrollY
        // here.
        if (y < 0) {
            y = 0;
        } else if (y > maxScrollY) {
            y = maxScrollY;
        }
        super.scrollTo(x, y);

    }
}

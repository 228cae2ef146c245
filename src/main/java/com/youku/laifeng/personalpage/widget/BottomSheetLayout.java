/*
 * Bottom sheet container that moves a single full-size content view by scrolling itself between a
 * peek position, where only peekHeight pixels of content show at the bottom, and a fully expanded
 * position. onLayout derives the scroll range, and the touch handlers turn finger movement and
 * release velocity into scroll deltas. dispatchScrollY then decides whether each delta moves the
 * sheet or a scrollable child found by TouchUtils. One Scroller drives both inertial flings and
 * snap animations through computeScroll, and a gesture released between the two ends snaps to
 * whichever end the last movement pointed at. The process listener is told of every scroll change.
 */
package com.youku.laifeng.personalpage.widget;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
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

public class BottomSheetLayout extends FrameLayout {
    /**
     * When AndroidInstantRuntime.support accepts this hook for a method's key, that method passes
     * its arguments to ipc$dispatch and returns the dispatched result instead of running its own
     * body.
     */
    private static transient IpChange $ipChange;

    /**
     * Cached result of getState: 1 at the peek end, 3 at the expanded end and 2 in between. It is
     * 0 after removeContentView until getState runs again.
     */
    private int mState = 0;
    private float processOffset = 0;

    /**
     * Change in scrollY from the latest onScrollChanged, positive when moving toward expanded. It
     * is reset to 0 on each ACTION_DOWN, so a tap with no movement never triggers a snap.
     */
    private int scrollDeltaY = 0;

    /**
     * Pixels of content left visible in the peek position. setContentView keeps it at 0 or more,
     * and onLayout keeps it no larger than the content height.
     */
    private int peekHeight = 0;

    /**
     * 初始状态
     */
    private int mInitState = 1; //1 peek 3 展开

    /**
     * Scroll limits recomputed on every layout and enforced by scrollTo. With no content both stay
     * 0, so the sheet cannot move.
     */
    private int minScrollY = 0;
    private int maxScrollY = 0;

    private float mLastX = 0;
    private float mLastY = 0;

    private View mContentView;
    /**
     * Child that the current fling feeds. It is null during snap animations and once the Scroller
     * finishes, which lets dispatchScrollY and dispatchTouchEvent tell a fling from a snap.
     */
    private View flingTarget;

    private Scroller mScroller = new Scroller(getContext());
    private VelocityTracker mVelocityTracker = VelocityTracker.obtain();

    /**
     * Scroller position seen on the previous frame; computeScroll subtracts it from the new
     * position to get each frame's delta.
     */
    private int lastFlingY = 0;
    /**
     * Stays true until the first layout with content applies the initial position;
     * removeContentView sets it again.
     */
    private boolean firstLayout = true;

    //----------------公开方法---------------//

    /**
     * 获得当前状态 1 peek、2 中间、3 展开
     */
    public int getState() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "26339")) {
            return (int) ipChange.ipc$dispatch("26339", new Object[]{this});
        }
        // The comparisons are exact, so a position even one pixel away from either end counts as
        // state 2.
        if (getScrollY() == minScrollY) {
            mState = 1;
        } else if (getScrollY() == maxScrollY) {
            mState = 3;
        } else {
            mState = 2;
        }
        return mState;
    }

    private float getProcess() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "26356")) {
            return (float) ipChange.ipc$dispatch("26356", new Object[]{this});
        }
        // Fraction of the way from peek to expanded. Example: with min -700, max 0 and scrollY
        // -350 it gives 350 / 700 = 0.5. An empty or inverted range returns 0 instead of dividing
        // by zero.
        if (maxScrollY > minScrollY) {
            return (float) (getScrollY() - minScrollY) / (maxScrollY - minScrollY);
        }
        return 0;
    }

    public interface ProcessChangedListener {
        void onProcessChanged();
    }

    private ProcessChangedListener processChangedListener;

    public void setOnProcessChangedListener(ProcessChangedListener listener) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "26371")) {
            ipChange.ipc$dispatch("26371", new Object[]{this, listener});
            return;
        }
        processChangedListener = listener;
    }

    public interface ReleaseListener {

    }

    private ReleaseListener releaseListener;

    private void setonReleaseListener(ReleaseListener listener) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "26374")) {
            ipChange.ipc$dispatch("26374", new Object[]{this, listener});
            return;
        }
        releaseListener = listener;
    }

    /**
     * 设置内容
     *
     * @param peekHeight peek 高度
     */
    public void setContentView(View view, int peekHeight) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "26377")) {
            ipChange.ipc$dispatch("26377", new Object[]{this, view, Integer.valueOf(peekHeight)});
            return;
        }
        LogUtil.d("BottomSheetLayout", "setContentView ");
        // Replaces any previous child. If removeContentView was not called first, firstLayout may
        // already be false, and then the initial position is not applied to the new content.
        removeAllViews();
        mContentView = view;
        this.peekHeight = peekHeight < 0 ? 0 : peekHeight;
        addView(view, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    /**
     * 移除内容
     */
    public void removeContentView() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "26383")) {
            ipChange.ipc$dispatch("26383", new Object[]{this});
            return;
        }
        LogUtil.d("BottomSheetLayout", "removeContentView ");
        removeAllViews();
        mState = 0;
        mContentView = null;
        peekHeight = 0;
        mInitState = 0;
        minScrollY = 0;
        maxScrollY = 0;
        // Stops any animation before resetting the scroll, so computeScroll cannot keep moving the
        // emptied layout.
        mScroller.abortAnimation();
        scrollTo(0, 0);
        firstLayout = true;
    }

    /**
     * 设置进度
     *
     * @param process   目标进度,0-1
     * @param isSmooth 是否平滑过渡
     */
    public void setProcess(float process, boolean isSmooth) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "26386")) {
            ipChange.ipc$dispatch("26386", new Object[]{this, Float.valueOf(process), Boolean.valueOf(isSmooth)});
            return;
        }
        LogUtil.d("BottomSheetLayout", "setProcess process " + process);
        // Linear map from process to scrollY. Example: with min -700 and max 0, process 0.5 gives
        // -700 + 700 * 0.5 = -350. Values outside 0 to 1 cannot push the sheet past its limits,
        // because both paths end in the clamping scrollTo.
        int y = (int) (minScrollY + (maxScrollY - minScrollY) * process);
        if (isSmooth) {
            smoothScrollToY(y);
        } else {
            scrollTo(0, y);
        }
    }

    /**
     * left top right bottom 该view在父容器中的位置
     */
    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "26392")) {
            ipChange.ipc$dispatch("26392", new Object[]{this, Boolean.valueOf(changed), Integer.valueOf(left), Integer.valueOf(top), Integer.valueOf(right), Integer.valueOf(bottom)});
            return;
        }
        LogUtil.d("BottomSheetLayout", "onLayout ");
        super.onLayout(changed, left, top, right, bottom);
        // The limits are computed after super.onLayout, so the content's top and bottom are the
        // ones from this pass.
        minScrollY = 0;
        maxScrollY = 0;
        if (mContentView != null) {
            if (peekHeight > mContentView.getHeight()) {
                peekHeight = mContentView.getHeight();
            }
            // Example: a layout 1000 px tall with content from 0 to 1000 and peekHeight 300 gives
            // minScrollY = 0 + 300 - 1000 = -700. That pushes the content down until only its top
            // 300 px show at the bottom edge, while maxScrollY = 1000 - 1000 = 0 shows all of it.
            minScrollY = mContentView.getTop() + peekHeight - getHeight();
            maxScrollY = mContentView.getBottom() - getHeight();

            // The initial position is applied only on the first layout with content. Later layouts
            // keep the current position instead of jumping back to peek or expanded.
            if (firstLayout) {
                if (mInitState == 3) {
                    setProcess(1, false);
                } else {
                    setProcess(0, false);
                }
                firstLayout = false;
            }
        }

    }

    //----------------触摸事件---------------//

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "26403")) {
            return (boolean) ipChange.ipc$dispatch("26403", new Object[]{this, event});
        }
        LogUtil.d("BottomSheetLayout", "dispatchTouchEvent action " + event.getAction() + " y " + event.getY());
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN: {
                mLastX = event.getX();
                mLastY = event.getY();
                scrollDeltaY = 0;
                // A new touch cuts short only a fling; a snap animation has no fling target and
                // keeps running.
                if (hasFlingTarget()) {
                    mScroller.abortAnimation();
                }
                break;
            }
            case MotionEvent.ACTION_MOVE: {
                break;
            }
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // A release between the ends snaps in the direction of the last scroll step (+4
                // goes to maxScrollY, -4 to minScrollY) and returns without calling super. Neither
                // the children nor onTouchEvent see this ACTION_UP, so no velocity fling starts.
                if (scrollDeltaY != 0 && getState() == 2) {
                    int targetY = scrollDeltaY > 0 ? maxScrollY : minScrollY;
                    smoothScrollToY(targetY);
                    return true;
                }
                break;
        }
        return super.dispatchTouchEvent(event);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "26407")) {
            return (boolean) ipChange.ipc$dispatch("26407", new Object[]{this, event});
        }
        LogUtil.d("BottomSheetLayout", "onInterceptTouchEvent action " + event.getAction() + " y " + event.getY());
        // In the middle state every event is taken, so children receive no touches while the sheet
        // is partly open.
        if (getState() == 2) {
            return true;
        }

        if (event.getAction() == MotionEvent.ACTION_MOVE) {
            if (TouchUtils.isTouchInView(mContentView, event.getRawX(), event.getRawY())) {
                // mLastX and mLastY are not updated on moves here, so these distances are totals
                // since the last non-move event. The gesture is taken once it starts inside the
                // content and is more vertical than horizontal.
                float dx = Math.abs(mLastX - event.getX());
                float dy = Math.abs(mLastY - event.getY());
                if (dx < dy) {
                    return true;
                }
            }
        } else {
            // Non-move events refresh the starting point used by the move test above.
            mLastX = event.getX();
            mLastY = event.getY();
            return super.onInterceptTouchEvent(event);
        }
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "26411")) {
            return (boolean) ipChange.ipc$dispatch("26411", new Object[]{this, event});
        }
        LogUtil.d("BottomSheetLayout", "onTouchEvent action " + event.getAction() + " y " + event.getY());
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN: {
                // The tracker is reused across gestures, so it is cleared on each ACTION_DOWN.
                mVelocityTracker.clear();
                mVelocityTracker.addMovement(event);
                // Returning false for touches outside the content lets them reach the views behind
                // the sheet, and this view then gets no further events for that gesture.
                if (TouchUtils.isTouchInView(mContentView, event.getRawX(), event.getRawY())) {
                    return true;
                }
                return false;
            }
            case MotionEvent.ACTION_MOVE: {
                mVelocityTracker.addMovement(event);
                // A positive deltaY means the finger moved up, which matches scrollBy: the sheet
                // expands or the child scrolls toward its end.
                int deltaY = (int) (mLastY - event.getY());
                mLastY = event.getY();
                return dispatchScrollY(deltaY, TouchUtils.findScrollTarget(mContentView, event.getRawX(), event.getRawY(), deltaY));
            }
            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_UP: {
                mVelocityTracker.addMovement(event);
                mVelocityTracker.computeCurrentVelocity(1000);
                // Velocity is in pixels per second and is negated to match the sign of deltaY, so
                // an upward fling is positive.
                int yv = (int) -mVelocityTracker.getYVelocity();
                View releaseTarget = TouchUtils.findScrollTarget(mContentView, event.getRawX(), event.getRawY(), yv);
                // A fling starts only when TouchUtils finds a target under the finger for this
                // direction. Otherwise the release just ends the gesture, which is still reported
                // as consumed.
                if (releaseTarget != null) {
                    handleFling(yv, TouchUtils.findScrollTarget(mContentView, event.getRawX(), event.getRawY(), yv));
                }
                return true;
            }
        }
        return super.onTouchEvent(event);
    }

    /**
     * 惯性滑动
     *
     * @param yv     速度
     * @param target 滑动目标view
     */
    private void handleFling(int yv, View target) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "26415")) {
            ipChange.ipc$dispatch("26415", new Object[]{this, Integer.valueOf(yv), target});
            return;
        }
        LogUtil.d("BottomSheetLayout", "handleFling yv " + yv + " target " + target);
        if (target == null) {
            return;
        }
        lastFlingY = 0;
        flingTarget = target;
        // Flings from 0 with no bounds, so getCurrY reports the total distance travelled and
        // computeScroll turns it into per-frame deltas. invalidate schedules the first
        // computeScroll.
        mScroller.fling(0, lastFlingY, 0, yv, 0, 0, Integer.MIN_VALUE, Integer.MAX_VALUE);
        invalidate();
    }

    /**
     * 回弹
     */
    private void smoothScrollToY(int y) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "26422")) {
            ipChange.ipc$dispatch("26422", new Object[]{this, Integer.valueOf(y)});
            return;
        }
        LogUtil.d("BottomSheetLayout", "smoothScrollToY " + y);
        if (getScrollY() == y) {
            return;
        }
        // startScroll reports absolute scrollY values, unlike fling's offsets from 0, so
        // lastFlingY starts at the current scrollY to keep the delta arithmetic in computeScroll
        // the same. Example: scrolling from -350 to 0 gives dy = 350, and a frame at -300 yields a
        // delta of 50.
        lastFlingY = getScrollY();
        // With no fling target, dispatchScrollY moves the sheet itself, even in the expanded
        // state.
        flingTarget = null;
        int dy = y - getScrollY();
        mScroller.startScroll(0, getScrollY(), 0, dy);
        invalidate();
    }

    private boolean hasFlingTarget() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "26427")) {
            return (boolean) ipChange.ipc$dispatch("26427", new Object[]{this});
        }
        return flingTarget != null;
    }

    @Override
    public void computeScroll() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "26430")) {
            ipChange.ipc$dispatch("26430", new Object[]{this});
            return;
        }
        LogUtil.d("BottomSheetLayout", "computeScroll ");
        // Each frame replays the Scroller's movement as a delta through the same path as finger
        // drags. When dispatchScrollY cannot place a delta, the animation stops early. invalidate
        // keeps frames coming until the Scroller reports it is done, and only then is flingTarget
        // cleared.
        if (mScroller.computeScrollOffset()) {
            int curY = mScroller.getCurrY();
            int dy = curY - lastFlingY;
            lastFlingY = curY;
            boolean stop = !dispatchScrollY(dy, flingTarget);
            if (stop) {
                mScroller.abortAnimation();
            }
            invalidate();
        } else {
            flingTarget = null;
        }
    }

    private boolean dispatchScrollY(int dScrolly, View target) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "26434")) {
            return (boolean) ipChange.ipc$dispatch("26434", new Object[]{this, Integer.valueOf(dScrolly), target});
        }
        LogUtil.d("BottomSheetLayout", "dispatchScrollY dScrollY " + dScrolly + " target " + target);
        // A zero delta counts as consumed, so computeScroll does not stop an animation on a frame
        // with no movement.
        if (dScrolly == 0) {
            return true;
        }
        // When expanded, the child under the touch gets the delta first, so dragging down on an
        // expanded list scrolls the list to its top before the sheet starts collapsing. The sheet
        // moves only when no fling is running, so a fling that reaches the end of a list stops
        // there instead of collapsing the sheet.
        if (getState() == 3) {//展开状态
            if (target != null && target.canScrollVertically(dScrolly)) {
                target.scrollBy(0, dScrolly);//先分发给子view滑动
            } else {
                if (!hasFlingTarget() && canScrollVertically(dScrolly)) {// Fling 不能惯性滑动
                    scrollBy(0, dScrolly);
                } else {
                    return false;
                }
            }
        } else {//收缩状态
            // When not expanded, the sheet always moves itself and the target is ignored, so a
            // list inside cannot scroll until the sheet is fully open.
            if (canScrollVertically(dScrolly)) {
                scrollBy(0, dScrolly);
            } else {
                return false;
            }
        }
        return true;
    }

    //----------------滑动重写---------------//

    @Override
    public boolean canScrollVertically(int direction) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "26440")) {
            return (boolean) ipChange.ipc$dispatch("26440", new Object[]{this, Integer.valueOf(direction)});
        }
        // A positive direction means increasing scrollY, toward the expanded end.
        if (direction > 0) {
            return getScrollY() < maxScrollY;
        }
        return getScrollY() > minScrollY;
    }

    @Override
    public void scrollTo(int x, int y) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "26447")) {
            ipChange.ipc$dispatch("26447", new Object[]{this, Integer.valueOf(x), Integer.valueOf(y)});
            return;
        }
        LogUtil.d("BottomSheetLayout", "scrollTo y " + y);
        // scrollBy from drags and animations and setProcess all pass through here, so each
        // requested position is held within the current limits.
        if (y < minScrollY) {
            y = minScrollY;
        } else if (y > maxScrollY) {
            y = maxScrollY;
        }
        super.scrollTo(x, y);
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "26450")) {
            ipChange.ipc$dispatch("26450", new Object[]{this, Integer.valueOf(l), Integer.valueOf(t), Integer.valueOf(oldl), Integer.valueOf(oldt)});
            return;
        }
        LogUtil.d("BottomSheetLayout", "onScrollChanged ");
        super.onScrollChanged(l, t, oldl, oldt);
        // This runs for each actual position change, including those from setProcess and layout,
        // so the listener also fires for programmatic moves. A clamped request that lands on the
        // same position triggers no call.
        scrollDeltaY = t - oldt;
        if (processChangedListener != null) {
            processChangedListener.onProcessChanged();
        }
    }


    //----------------兼容NestedScrollingParent---------------//

    @Override
    public void onStopNestedScroll(View child) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "26457")) {
            ipChange.ipc$dispatch("26457", new Object[]{this, child});
            return;
        }
        super.onStopNestedScroll(child);
    }

    //----------------构造方法---------------//

    public BottomSheetLayout(@NonNull Context context) {
        super(context);
    }

    public BottomSheetLayout(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public BottomSheetLayout(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}

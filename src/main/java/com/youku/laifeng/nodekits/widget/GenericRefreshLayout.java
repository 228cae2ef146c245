/*
 * Lays out a header, a list and a footer in one padded box and moves them with vertical drags.
 * onInterceptTouchEvent takes over a gesture once it passes the touch slop in a direction the list
 * can no longer scroll. onTouchEvent then turns half the finger travel into pullDistance or
 * pushDistance, and onLayout shifts the views by those two values. On release the distance either
 * snaps to the header (footer) height and sets refreshing (loadingMore), which blocks touch
 * handling until cleared, or snaps back to 0. Listeners hear each distance change, each refresh or
 * load start, and changes in whether the list sits at its top or bottom end.
 */
package com.youku.laifeng.nodekits.widget;

import android.content.Context;
import android.support.v4.view.ViewCompat;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;

/**
 * Pull-to-refresh and push-to-load-more around one list (the first child that is not the header
 * or footer). The header sits above the list and the footer below it; a drag past the list's top
 * pulls the header in and a drag past its bottom pushes the footer in. Released beyond the
 * header's (footer's) height, the drag starts a refresh (load more), which holds until
 * setRefreshing(false) (setLoadMore(false)).
 */
public class GenericRefreshLayout extends ViewGroup {

    public interface PullRefreshListener {
        void onRefresh();

        void onPullDistance(int distance);

        void onPullEnabledChanged(boolean enabled);
    }

    public interface PushLoadMoreListener {
        void onLoadMore();

        void onPushDistance(int distance);

        void onPushEnabledChanged(boolean enabled);
    }

    /**
     * Finger travel is halved: a 100 px drag gives a distance of 50.
     */
    private static final float DRAG_RATE = 0.5f;

    private View headerView;
    private View footerView;
    private View target;
    private PullRefreshListener pullRefreshListener;
    private PushLoadMoreListener pushLoadMoreListener;
    /**
     * Default true: the list moves down by the pull distance along with the header.
     */
    private boolean targetScrollWithLayout = true;
    private boolean refreshing;
    private boolean loadingMore;
    /**
     * Last reported states, so listeners hear only changes; both start false, so the first check
     * at the list's top reports true.
     */
    private boolean pullEnabled;
    private boolean pushEnabled;
    /**
     * Minimum travel, in pixels, before a move counts as a drag.
     */
    private final int touchSlop;
    /**
     * Set on ACTION_DOWN by both touch methods; after an intercept the drag is measured from this
     * point, slop included.
     */
    private float initialY;
    private boolean dragging;
    /**
     * Both distances are in pixels and 0 when hidden; onLayout reads them to place the views.
     */
    private int pullDistance;
    private int pushDistance;

    public GenericRefreshLayout(Context context) {
        this(context, null);
    }

    public GenericRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        setWillNotDraw(false);
    }

    public void setHeaderViewBackgroundColor(int color) {
        if (headerView != null) {
            headerView.setBackgroundColor(color);
        }
    }

    /**
     * Replaces the previous header; null just removes it. The header is added like any child but
     * is excluded from the target search by reference.
     */
    public void setHeaderView(View view) {
        if (headerView != null) {
            removeView(headerView);
        }
        headerView = view;
        if (view != null) {
            addView(view, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        }
    }

    public void setFooterView(View view) {
        if (footerView != null) {
            removeView(footerView);
        }
        footerView = view;
        if (view != null) {
            addView(view, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        }
    }

    public void setOnPullRefreshListener(PullRefreshListener listener) {
        this.pullRefreshListener = listener;
    }

    public void setOnPushLoadMoreListener(PushLoadMoreListener listener) {
        this.pushLoadMoreListener = listener;
    }

    /**
     * Whether the list moves with the pulled header (true) or stays while the header slides over
     * it (false).
     */
    public void setTargetScrollWithLayout(boolean targetScrollWithLayout) {
        this.targetScrollWithLayout = targetScrollWithLayout;
    }

    public boolean isRefreshing() {
        return refreshing;
    }

    /**
     * True places the header fully in and calls onRefresh just as a release past the header does;
     * false hides it at once. Repeating the current state does nothing. Before the first measure
     * the header height is 0, so true then leaves the header hidden.
     */
    public void setRefreshing(boolean refreshing) {
        if (this.refreshing == refreshing) {
            return;
        }
        this.refreshing = refreshing;
        if (refreshing) {
            setPull(headerHeight());
            if (pullRefreshListener != null) {
                pullRefreshListener.onRefresh();
            }
        } else {
            setPull(0);
        }
    }

    /**
     * Mirror of setRefreshing for the footer and onLoadMore.
     */
    public void setLoadMore(boolean loadMore) {
        if (this.loadingMore == loadMore) {
            return;
        }
        this.loadingMore = loadMore;
        if (loadMore) {
            setPush(footerHeight());
            if (pushLoadMoreListener != null) {
                pushLoadMoreListener.onLoadMore();
            }
        } else {
            setPush(0);
        }
    }

    /**
     * Picks the first child other than the header and footer; once found, the choice is kept, so a
     * later change of children does not pick a new list.
     */
    private View target() {
        if (target == null) {
            for (int i = 0; i < getChildCount(); i++) {
                View child = getChildAt(i);
                if (child != headerView && child != footerView) {
                    target = child;
                    break;
                }
            }
        }
        return target;
    }

    private int headerHeight() {
        return headerView == null ? 0 : headerView.getMeasuredHeight();
    }

    private int footerHeight() {
        return footerView == null ? 0 : footerView.getMeasuredHeight();
    }

    /**
     * The list gets the padded area exactly; header and footer get full width and at most that
     * height, and their measured heights become the release thresholds read by headerHeight() and
     * footerHeight().
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int width = getMeasuredWidth() - getPaddingLeft() - getPaddingRight();
        int height = getMeasuredHeight() - getPaddingTop() - getPaddingBottom();
        View targetView = target();
        if (targetView != null) {
            targetView.measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
        }
        int wrap = MeasureSpec.makeMeasureSpec(height, MeasureSpec.AT_MOST);
        if (headerView != null) {
            headerView.measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY), wrap);
        }
        if (footerView != null) {
            footerView.measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY), wrap);
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int left = getPaddingLeft();
        int top = getPaddingTop();
        int width = r - l - getPaddingLeft() - getPaddingRight();
        int height = b - t - getPaddingTop() - getPaddingBottom();
        // The list moves down by the pull (when it scrolls with the layout) and up by the push;
        // e.g. pull 60 and push 0 place it 60 px lower.
        int offset = (targetScrollWithLayout ? pullDistance : 0) - pushDistance;
        View targetView = target();
        if (targetView != null) {
            targetView.layout(left, top + offset, left + width, top + offset + height);
        }
        if (headerView != null) {
            int headerHeight = headerView.getMeasuredHeight();
            // The header's bottom edge sits at the pull distance: with height 120 and pull 60 it
            // spans -60 to 60 from the top padding, and at pull 0 it lies entirely above.
            headerView.layout(left, top + pullDistance - headerHeight, left + width, top + pullDistance);
        }
        if (footerView != null) {
            int footerHeight = footerView.getMeasuredHeight();
            // The footer's top edge rises from the bottom by the push distance; at 0 it starts
            // just below the list.
            footerView.layout(left, top + height - pushDistance, left + width, top + height - pushDistance + footerHeight);
        }
    }

    /**
     * Direction -1 asks whether the list can still scroll up (is not at its top), 1 whether it can
     * scroll down; with no list both are false, so both drags are allowed.
     */
    private boolean canTargetScroll(int direction) {
        View targetView = target();
        return targetView != null && targetView.canScrollVertically(direction);
    }

    /**
     * Pull is possible at the list's top and push at its bottom; listeners hear only a change of
     * either.
     */
    private void updateEnabled() {
        boolean pull = !canTargetScroll(-1);
        boolean push = !canTargetScroll(1);
        if (pull != pullEnabled) {
            pullEnabled = pull;
            if (pullRefreshListener != null) {
                pullRefreshListener.onPullEnabledChanged(pull);
            }
        }
        if (push != pushEnabled) {
            pushEnabled = push;
            if (pushLoadMoreListener != null) {
                pushLoadMoreListener.onPushEnabledChanged(push);
            }
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // While a refresh or load runs, or the view is disabled, gestures go to the list
        // untouched.
        if (!isEnabled() || refreshing || loadingMore) {
            return false;
        }
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                initialY = ev.getY();
                dragging = false;
                updateEnabled();
                break;
            case MotionEvent.ACTION_MOVE:
                float dy = ev.getY() - initialY;
                // Only a drag past the slop toward an end the list has reached is taken; e.g. with
                // slop 8, a 10 px downward move at the top starts dragging, while the same move
                // mid-list does not.
                if ((dy > touchSlop && !canTargetScroll(-1)) || (dy < -touchSlop && !canTargetScroll(1))) {
                    dragging = true;
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                dragging = false;
                break;
        }
        // Returning true steals the rest of the gesture from the list and hands it to
        // onTouchEvent.
        return dragging;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (refreshing || loadingMore) {
            return false;
        }
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                initialY = ev.getY();
                // Accepting the down keeps the move and up events coming when no child took them.
                return true;
            case MotionEvent.ACTION_MOVE:
                // Signed and halved: a 40 px drag down gives 20, a 40 px drag up gives -20.
                int distance = (int) ((ev.getY() - initialY) * DRAG_RATE);
                // Dragging back down past the start hides a footer pushed in earlier in the same
                // gesture.
                if (distance >= 0 && pushDistance > 0) {
                    setPush(0);
                }
                // Pull needs the list at its top and push needs it at its bottom; otherwise this
                // move changes nothing.
                if (distance >= 0 && !canTargetScroll(-1)) {
                    setPull(distance);
                } else if (distance < 0 && !canTargetScroll(1)) {
                    setPush(-distance);
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                dragging = false;
                // Pull is settled before push, so only one threshold applies per release.
                if (pullDistance > 0) {
                    // A zero header height never starts a refresh; e.g. with a 120 px header, a
                    // release at 130 snaps to 120 and refreshes, and a release at 90 snaps to 0.
                    if (pullDistance >= headerHeight() && headerHeight() > 0) {
                        refreshing = true;
                        setPull(headerHeight());
                        if (pullRefreshListener != null) {
                            pullRefreshListener.onRefresh();
                        }
                    } else {
                        setPull(0);
                    }
                } else if (pushDistance > 0) {
                    // Same rule for the footer: a release at or past its height starts loading
                    // more and holds the footer fully in.
                    if (pushDistance >= footerHeight() && footerHeight() > 0) {
                        loadingMore = true;
                        setPush(footerHeight());
                        if (pushLoadMoreListener != null) {
                            pushLoadMoreListener.onLoadMore();
                        }
                    } else {
                        setPush(0);
                    }
                }
                return true;
        }
        return super.onTouchEvent(ev);
    }

    /**
     * Each change is reported and the layout is redone so onLayout moves the views; the views jump
     * straight to the new distance.
     */
    private void setPull(int distance) {
        pullDistance = distance;
        if (pullRefreshListener != null) {
            pullRefreshListener.onPullDistance(distance);
        }
        requestLayout();
        ViewCompat.postInvalidateOnAnimation(this);
    }

    private void setPush(int distance) {
        pushDistance = distance;
        if (pushLoadMoreListener != null) {
            pushLoadMoreListener.onPushDistance(distance);
        }
        requestLayout();
        ViewCompat.postInvalidateOnAnimation(this);
    }
}

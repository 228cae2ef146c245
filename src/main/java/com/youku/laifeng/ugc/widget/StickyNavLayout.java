package com.youku.laifeng.ugc.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.LinearLayout;

/**
 * Vertical layout of a top part, a tab indicator and a pager. With sticky nav on, dragging up
 * scrolls the top part away until only its bottom stays shown above the indicator, and dragging
 * down at the top of the page's list brings it back. With sticky nav off the layout does not
 * scroll.
 */
public class StickyNavLayout extends LinearLayout {

    /** Told when the top part has scrolled away as far as it goes (stuck) and when it comes back. */
    public interface onStickStateChangeListener {
        void isStick(boolean isStick);

        /** How far the top part has scrolled away, 0 to 1 (the live post page takes it). */
        default void scrollPercent(float percent) {
        }
    }

    private onStickStateChangeListener mStickStateChangeListener;
    private boolean mStick;

    private boolean isStickNav;
    // height of the top part
    private int mTopViewHeight;
    // the part of the top that stays shown when it is scrolled away
    private int mStayViewHeight;

    private final int mTouchSlop;
    private float mLastY;
    private boolean mDragging;

    public StickyNavLayout(Context context) {
        this(context, null);
    }

    public StickyNavLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public void setOnStickStateChangeListener(onStickStateChangeListener listener) {
        mStickStateChangeListener = listener;
    }

    /** How far the top view is scrolled away: 0 while it shows whole. */
    public int getScrollOffset() {
        return getScrollY();
    }

    public void setisStickNav(boolean isStickNav) {
        this.isStickNav = isStickNav;
        if (!isStickNav) {
            scrollTo(0, 0);
        }
    }

    public void setCustomHeight(int topHeight) {
        setCustomHeight(topHeight, 0);
    }

    public void setCustomHeight(int topHeight, int stayHeight) {
        mTopViewHeight = topHeight;
        mStayViewHeight = stayHeight;
        requestLayout();
    }

    private int getMaxScrollY() {
        return isStickNav ? Math.max(0, mTopViewHeight - mStayViewHeight) : 0;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // The last child (the pager) fills what is left below the indicator once the top is
        // scrolled away.
        if (isStickNav && getChildCount() >= 3) {
            View nav = getChildAt(getChildCount() - 2);
            View content = getChildAt(getChildCount() - 1);
            int height = getMeasuredHeight() - nav.getMeasuredHeight() - mStayViewHeight;
            if (height > 0) {
                ViewGroup.LayoutParams lp = content.getLayoutParams();
                lp.height = height;
                content.measure(MeasureSpec.makeMeasureSpec(content.getMeasuredWidth(), MeasureSpec.EXACTLY),
                        MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
            }
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (!isStickNav) {
            return super.onInterceptTouchEvent(ev);
        }
        float y = ev.getY();
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                mLastY = y;
                mDragging = false;
                break;
            case MotionEvent.ACTION_MOVE:
                float dy = y - mLastY;
                if (Math.abs(dy) > mTouchSlop) {
                    boolean topShown = getScrollY() < getMaxScrollY();
                    // Up drags hide the top part while it shows; down drags bring it back only
                    // when the page's list is at its start.
                    if ((dy < 0 && topShown) || (dy > 0 && getScrollY() > 0 && isContentAtTop())) {
                        mDragging = true;
                        mLastY = y;
                        return true;
                    }
                }
                break;
            default:
                break;
        }
        return super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isStickNav) {
            return super.onTouchEvent(event);
        }
        float y = event.getY();
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                mLastY = y;
                return true;
            case MotionEvent.ACTION_MOVE:
                float dy = y - mLastY;
                if (!mDragging && Math.abs(dy) > mTouchSlop) {
                    mDragging = true;
                }
                if (mDragging) {
                    scrollBy(0, (int) -dy);
                    mLastY = y;
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                mDragging = false;
                return true;
            default:
                return super.onTouchEvent(event);
        }
    }

    private boolean isContentAtTop() {
        if (getChildCount() == 0) {
            return true;
        }
        View content = getChildAt(getChildCount() - 1);
        View list = content;
        if (content instanceof android.support.v4.view.ViewPager) {
            android.support.v4.view.ViewPager pager = (android.support.v4.view.ViewPager) content;
            list = findCurrentPage(pager);
        }
        if (list instanceof AbsListView) {
            AbsListView absListView = (AbsListView) list;
            return absListView.getChildCount() == 0
                    || (absListView.getFirstVisiblePosition() == 0 && absListView.getChildAt(0).getTop() >= absListView.getPaddingTop());
        }
        return list == null || !list.canScrollVertically(-1);
    }

    private View findCurrentPage(android.support.v4.view.ViewPager pager) {
        // The shown page is the child whose left edge is at the pager's scroll position.
        for (int i = 0; i < pager.getChildCount(); i++) {
            View child = pager.getChildAt(i);
            if (child.getLeft() == pager.getScrollX()) {
                return child;
            }
        }
        return null;
    }

    @Override
    public void scrollTo(int x, int y) {
        if (y < 0) {
            y = 0;
        }
        int max = getMaxScrollY();
        if (y > max) {
            y = max;
        }
        if (y != getScrollY()) {
            super.scrollTo(x, y);
            if (mStickStateChangeListener != null) {
                mStickStateChangeListener.scrollPercent(max > 0 ? (float) getScrollY() / max : 0f);
            }
        }
        boolean stick = max > 0 && getScrollY() >= max;
        if (mStickStateChangeListener != null && stick != mStick) {
            mStick = stick;
            mStickStateChangeListener.isStick(stick);
        }
    }
}

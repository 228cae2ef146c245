/*
 * A ViewPager nested inside a scrolling parent that keeps horizontal swipes while it has pages to
 * move through, and hands them to the parent at its edges. dispatchTouchEvent blocks parent
 * interception on ACTION_DOWN and tracks velocity over the gesture. On ACTION_MOVE it lifts the
 * block when the user drags or flings outward from the first or last page. Every event still goes
 * on to normal ViewPager handling.
 */
package com.youku.crazytogether.app.modules.send_gift.view;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.ViewConfiguration;

/**
 * 礼物ViewPager中处理Gridview的父容器
 */

public class ChildViewPager extends ViewPager {

    /**
     * Set true on each down and false once the parent is released, so the release happens at most
     * once per gesture.
     */
    private boolean isDragging = true;

    public ChildViewPager(Context context) {
        this(context, null);
    }

    public ChildViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);

        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        mMaximumVelocity = ViewConfiguration.get(context).getScaledMaximumFlingVelocity();
        mMinimumVelocity = ViewConfiguration.get(context).getScaledMinimumFlingVelocity();

        System.out.println("SendGiftActivity3------mMaximumVelocity-->>>>>" + mMaximumVelocity);
        System.out.println("SendGiftActivity3------mMinimumVelocity-->>>>>" + mMinimumVelocity);
        System.out.println("SendGiftActivity3------mTouchSlop-->>>>>" + mTouchSlop);
    }

    /**
     * X of the ACTION_DOWN; distances are measured from here, not from the previous move.
     */
    private float mLastMotionX;
    /**
     * 记录第一个触点ID
     */
    private int mActivePointerId;

    /**
     * Determines speed during touch scrolling
     */
    private VelocityTracker mVelocityTracker;
    private int mMinimumVelocity;
    private int mMaximumVelocity;

    /**
     * 计算出拖动X轴的最小值
     */
    private int mTouchSlop;

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {

        float x = ev.getX();

        // Obtained lazily on each event because it is recycled at up or cancel.
        initVelocityTracker();
        mVelocityTracker.addMovement(ev);

        switch (ev.getAction()) {

            case MotionEvent.ACTION_DOWN:
                // 记住此次触点ID,并获取对应触点X坐标
                getParent().requestDisallowInterceptTouchEvent(true);
                isDragging = true;
                mLastMotionX = x;
                mActivePointerId = ev.getPointerId(0);
                break;

            // Cancel falls through to up, and both end the gesture.
            case MotionEvent.ACTION_CANCEL:

            case MotionEvent.ACTION_UP:

                isDragging = false;
                recycleVelocityTracker();
                getParent().requestDisallowInterceptTouchEvent(false);
                break;

            case MotionEvent.ACTION_MOVE:

                if (isDragging) {
                    // Units of 1000 give pixels per second, capped at mMaximumVelocity.
                    mVelocityTracker.computeCurrentVelocity(1000, mMaximumVelocity);
                    final int velocityX = (int) mVelocityTracker.getXVelocity(mActivePointerId);
                    System.out.println("SendGiftActivity3-----velocityX -->>>>>" + velocityX);
                    System.out.println("SendGiftActivity3------x - mLastMotionX -->>>>>" + (x - mLastMotionX));

                    // On the first page, a rightward drag beyond the slop, or a fling faster than
                    // the minimum in either direction, frees the parent. For example, with a slop
                    // of 16 px, a finger moving from x 100 to x 120 gives 20 > 16.
                    if ((x - mLastMotionX > mTouchSlop || Math.abs(velocityX) > mMinimumVelocity) && getCurrentItem() == 0) {
                        isDragging = false;
                        getParent().requestDisallowInterceptTouchEvent(false);
                    }
                    // The mirror rule applies on the last page for leftward drags. With a single
                    // page, both checks apply to item 0.
                    if ((x - mLastMotionX < -mTouchSlop || Math.abs(velocityX) > mMinimumVelocity) && getCurrentItem() == getAdapter().getCount() - 1) {
                        isDragging = false;
                        getParent().requestDisallowInterceptTouchEvent(false);
                    }


                }
                break;
        }

        // Reached whether or not the parent was released, so the pager keeps scrolling between its
        // own pages.
        return super.dispatchTouchEvent(ev);

    }

    /**
     * 初始化速率追踪器
     */
    private void initVelocityTracker() {
        if (mVelocityTracker == null) {
            mVelocityTracker = VelocityTracker.obtain();
        }
    }

    /**
     * 回收速率追踪器 {@link VelocityTracker#recycle()}
     */
    private void recycleVelocityTracker() {
        if (mVelocityTracker != null) {
            mVelocityTracker.recycle();
            mVelocityTracker = null;
        }
    }
}

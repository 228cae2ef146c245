/*
 * Extends ListView so that an over-scrolling touch drag stretches a header view at the top and a
 * footer view at the bottom instead of scrolling the list. overScrollBy first offers each drag
 * step to scrollByListener, which resizes the header or footer through their layout params within
 * a base-to-maximum range. onScrollChanged shrinks a stretched header as the list scrolls up. On
 * finger lift, touchListener animates both views back with ResetAnimation or reports a full header
 * pull through OnPullToClose. setHeaderView, setFooterView and then the two height setters must
 * run before any touch, since the height fields start at -1 and the views are used without null
 * checks.
 */
package com.youku.crazytogether.app.modules.ugc.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.Transformation;
import android.widget.ListView;

import com.youku.laifeng.baselib.utils.Utils;

/**
 * 支持下拉放大列表头，上拉放大列表尾的ListView
 */
public class RoomDynamicListView extends ListView {

    //返回事件监听
    private OnPullToClose mOnPullToClose = null;
    /**
     * header view在默认高度之上最多可放大的距离
     */
    private static final int MAX_TOP_Y_OVERSCROLL_DISTANCE = Utils.DpToPx(100);
    /**
     * footer view在默认高度之上最多可放大的距离
     */
    private static final int MAX_BOTTOM_Y_OVERSCROLL_DISTANCE = Utils.DpToPx(60);
    /**
     * 下拉时放大的顶部view
     */
    private View mHeaderView;
    /**
     * 上拉时放大的底部view
     */
    private View mFooterView;
    /**
     * 原始的header view高度
     */
    private int mHeaderViewHeight = -1;
    /**
     * 默认列表头存在的时候的header view的高度（用于实际高度mHeaderViewHeight获取不正常的情况）
     */
    private int mDefaultHeaderViewHeight = -1;
    /**
     * 定义header view能放大到的最大高度
     */
    private int mMaxHeaderViewHeight = -1;
    /**
     * 原始的footer view高度
     */
    private int mFooterViewHeight = -1;
    /**
     * 默认列表尾存在的时候的footer view的高度（用于实际高度mFooterViewHeight获取不正常的情况）
     */
    private int mDefaultFooterViewHeight = -1;
    /**
     * 定义footer view能放大到的最大高度
     */
    private int mMaxFooterViewHeight = -1;

    public RoomDynamicListView(Context context) {
        super(context);
    }

    public RoomDynamicListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public RoomDynamicListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * Must be set before the user can pull the header to its maximum, because pullToClose is
     * invoked on it without a null check.
     */
    public void setOnPullToCloseListener(OnPullToClose onPullToCloseListener){
        mOnPullToClose = onPullToCloseListener;
    }
    /**
     * Must be set before setHeaderViewHeight and before any touch, since both read this view's
     * height.
     */
    public void setHeaderView(View view) {
        mHeaderView = view;
    }

    /**
     * Must be set before setFooterViewHeight, which reads this view's layout params.
     */
    public void setFooterView(View view) {
        mFooterView = view;
    }

    /**
     * 设置头部header view的默认高度
     *
     * @param defaultHeaderHeight header view布局中的高度单位是像素，不是dip，不能直接写入dip，需要进行转化
     */
    public void setHeaderViewHeight(int defaultHeaderHeight) {
        mDefaultHeaderViewHeight = defaultHeaderHeight;
        // The maximum is recomputed on every call as the given default plus
        // MAX_TOP_Y_OVERSCROLL_DISTANCE.
        mMaxHeaderViewHeight = mDefaultHeaderViewHeight + MAX_TOP_Y_OVERSCROLL_DISTANCE;
        // The base height is captured only on the first call, while it still holds the -1
        // sentinel; later calls change the maximum but keep the base. getHeight() is 0 before the
        // header has been laid out, which falls back to the passed default.
        if (mHeaderViewHeight == -1) {
            //容错处理
            mHeaderViewHeight = mHeaderView.getHeight();
            if (mHeaderViewHeight <= 0) {
                mHeaderViewHeight = mDefaultHeaderViewHeight;
            }
        }
    }

    /**
     * 设置底部footer view的默认高度
     *
     * @param defaultFooterHeight footer view布局中的高度单位是像素，不是dip，不能直接写入dip，需要进行转化
     */
    public void setFooterViewHeight(int defaultFooterHeight) {
        mDefaultFooterViewHeight = defaultFooterHeight;
        mMaxFooterViewHeight = mDefaultFooterViewHeight + MAX_BOTTOM_Y_OVERSCROLL_DISTANCE;
        // Unlike the header, this reads the requested layout height rather than the measured one,
        // and does so on every call; MATCH_PARENT (-1) and WRAP_CONTENT (-2) are both non-positive
        // and fall back to the passed default.
        mFooterViewHeight = mFooterView.getLayoutParams().height;
        if (mFooterViewHeight <= 0) {
            //容错处理
            mFooterViewHeight = mDefaultFooterViewHeight;
        }
    }

    /**
     * 核心代码，解析触摸事件，处理header、footer view的放大动作
     */
    @Override
    protected boolean overScrollBy(int deltaX, int deltaY, int scrollX, int scrollY,
                                   int scrollRangeX, int scrollRangeY, int maxOverScrollX, int maxOverScrollY,
                                   boolean isTouchEvent) {

        boolean isCollapseAnimation = false;
        // A true result from the listener means the header or footer consumed the step, so super
        // is skipped and the list itself neither scrolls nor over-scrolls; otherwise the platform
        // handles the step normally.
        if (!scrollByListener.overScrollBy(deltaX, deltaY, scrollX, scrollY, scrollRangeX, scrollRangeY,
                maxOverScrollX, maxOverScrollY, isTouchEvent)) {
            isCollapseAnimation = super.overScrollBy(deltaX, deltaY, scrollX, scrollY, scrollRangeX, scrollRangeY,
                    maxOverScrollX, maxOverScrollY, isTouchEvent);
        } else {
            isCollapseAnimation = true;
        }
        return isCollapseAnimation;
    }

    /**
     * 列表向上滚动时同步缩回已放大的header view，使顶部保持固定显示
     */
    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);

        View view = getChildAt(0);
        if (view != null) {
            // A first child whose top is above the top padding means the list is scrolling up; an
            // enlarged header then gives back the scrolled distance, never dropping below its base
            // height. Example: header 450, base 300, padding 0 and child top -30 give 420.
            if (view.getTop()
                    < getPaddingTop()) {
                if (mHeaderView.getHeight() > mHeaderViewHeight) {
                    mHeaderView.getLayoutParams().height = Math.max(mHeaderView.getHeight() - (getPaddingTop() - view.getTop()), mHeaderViewHeight);
                    // Puts the first child back at the top so it stays in view while the header
                    // shrinks.
                    view.layout(view.getLeft(), 0, view.getRight(), view.getHeight());
                    mHeaderView.requestLayout();
                }
            }
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // The header and footer reset runs before the platform processes the event, and the same
        // event still reaches super.
        touchListener.onTouchEvent(ev);
        return super.onTouchEvent(ev);
    }

    /**
     * 检查ListView是否已经是第一个Item可见，或者没有任何子项
     * @return 返回ListView是否已经是第一个Item可见或者没有任何子项
     */
    private boolean isTop() {
        View firstChildView = getChildAt(0);
        // True for an empty list, or when position 0 is shown and its top is at or below this
        // view's own top coordinate.
        return (null == firstChildView ||
                (getFirstVisiblePosition() == 0 && firstChildView.getTop() >= getTop()));
    }

    /**
     * 检查ListView的最后一个Item是否可见
     * @return 返回ListView的最后一个Item是否可见
     */
    private boolean isBottom() {
        int childCount = getCount();
        int lastVisiblePosition = getLastVisiblePosition();
        // Example: 10 items with last visible position 9 gives true.
        return (lastVisiblePosition + 1 == childCount);
    }

    /**
     * 头部header及footer view缩放动画
     */
    public class ResetAnimation extends Animation {

        View mView;
        int targetHeight;
        int originalHeight;
        int extraHeight;

        /**
         * Takes the view's current height as the start and stores the signed change to the target,
         * which is negative when shrinking.
         */
        protected ResetAnimation(View view, int targetHeight) {
            this.mView = view;
            this.targetHeight = targetHeight;
            originalHeight = view.getHeight();
            extraHeight = this.targetHeight - originalHeight;
        }

        @Override
        protected void applyTransformation(float interpolatedTime, Transformation t) {
            // Moves from the start height at time 0 to the target at time 1; example: start 400
            // and target 300 give extra -100, so at time 0.5 the height is 300 + 50 = 350.
            int newHeight = (int) (targetHeight - extraHeight
                    * (1 - interpolatedTime));
            mView.getLayoutParams().height = newHeight;
            mView.requestLayout();
        }
    }

    /**
     * 触摸事件监听
     */
    private interface OnTouchEventListener {
        void onTouchEvent(MotionEvent ev);
    }

    private OnTouchEventListener touchListener = new OnTouchEventListener() {

        @Override
        public void onTouchEvent(MotionEvent ev) {
            //捕获ListView上抬事件并触发动画缩回
            if (ev.getAction() == MotionEvent.ACTION_UP) {
                // An exact match with the maximum counts as a full pull and skips the reset
                // animation, so the header stays stretched.
                if (mHeaderView.getHeight() == mMaxHeaderViewHeight){
                    mOnPullToClose.pullToClose();
                } else if (mHeaderViewHeight - 1 < mHeaderView.getHeight()) {
                    ResetAnimation animation = new ResetAnimation(mHeaderView,mHeaderViewHeight);
                    animation.setDuration(300);
                    mHeaderView.startAnimation(animation);
                }
                // Checked independently of the header, so both views can animate back on the same
                // lift.
                if (mFooterViewHeight - 1 < mFooterView.getHeight()) {
                    ResetAnimation animation = new ResetAnimation(mFooterView,
                            mFooterViewHeight);
                    animation.setDuration(300);
                    mFooterView.startAnimation(animation);
                }
            }
        }
    };


    /**
     * 越界滚动监听
     */
    private interface OnOverScrollByListener {
        boolean overScrollBy(int deltaX, int deltaY, int scrollX, int scrollY,
                             int scrollRangeX, int scrollRangeY, int maxOverScrollX, int maxOverScrollY,
                             boolean isTouchEvent);
    }

    /**
     * 越界滚动监听
     */
    private OnOverScrollByListener scrollByListener = new OnOverScrollByListener() {

        @Override
        public boolean overScrollBy(int deltaX, int deltaY, int scrollX, int scrollY,
                                    int scrollRangeX, int scrollRangeY, int maxOverScrollX, int maxOverScrollY,
                                    boolean isTouchEvent) {
            // Only drag-driven steps resize the views; fling over-scroll, with isTouchEvent false,
            // goes straight to the platform.
            if (mHeaderView.getHeight() <= mMaxHeaderViewHeight && isTouchEvent) {
                //header view下拉拉大操作
                if (deltaY < 0) {
                    if (mHeaderView.getHeight() -
                            (deltaY / 2) >= mHeaderViewHeight) {
                        // Clamped at the maximum: with a maximum of 500 and a height of 495,
                        // deltaY -20 gives 505, which becomes 500.
                        int headerViewHeight = mHeaderView.getHeight()
                                - deltaY / 2 < mMaxHeaderViewHeight ? mHeaderView.getHeight()
                                - deltaY / 2 : mMaxHeaderViewHeight;

                        mHeaderView.getLayoutParams().height = headerViewHeight;
                        // Reaching the maximum from below fires the close callback once. The new
                        // height is always laid out.
                        if(headerViewHeight == mMaxHeaderViewHeight
                                && mHeaderView.getHeight() < mMaxHeaderViewHeight){
                            mOnPullToClose.pullToClose();
                        }
                        // This growth path does not return, so the same step also goes through the
                        // footer checks and then to the platform's own over-scroll.
                        mHeaderView.requestLayout();
                    }
                }
                //header view缩回操作
                else {
                    // Zero or positive deltaY on an enlarged header shrinks it by the full step,
                    // never below the base height. The step is consumed, so the list does not
                    // scroll until the header is back at its base.
                    if (mHeaderView.getHeight() > mHeaderViewHeight) {
                        mHeaderView.getLayoutParams().height = mHeaderView.getHeight()
                                - deltaY > mHeaderViewHeight ? mHeaderView.getHeight()
                                - deltaY : mHeaderViewHeight;
                        mHeaderView.requestLayout();
                        return true;
                    }
                }
            }

            //footer view上推拉大操作
            if (mFooterView.getHeight() <= mMaxFooterViewHeight && isTouchEvent) {
                // Positive deltaY is an upward push at the bottom; the footer grows by half the
                // step, up to its maximum, and the step is consumed.
                if (deltaY > 0) {
                        if (mFooterView.getHeight()
                                + deltaY / 2 >= mFooterViewHeight) {
                            mFooterView.getLayoutParams().height = mFooterView.getHeight()
                                    + deltaY / 2 < mMaxFooterViewHeight ? mFooterView.getHeight()
                                    + deltaY / 2 : mMaxFooterViewHeight;
                            mFooterView.requestLayout();
                            return true;
                        }
                } else {
                    // Otherwise an enlarged footer shrinks by the full step, never below its base;
                    // this branch does not consume the step, so the list scrolls as well.
                    if (mFooterView.getHeight() > mFooterViewHeight) {
                        mFooterView.getLayoutParams().height = mFooterView.getHeight() + deltaY > mFooterViewHeight
                                ? mFooterView.getHeight() + deltaY : mFooterViewHeight;
                        mFooterView.requestLayout();
                    }
                }
            }
            return false;
        }
    };

    /**
     * Invoked when a drag brings the header up to its maximum height, and again if the finger
     * lifts while the header is exactly at that maximum.
     */
    public interface OnPullToClose{
        void pullToClose();
    }
}

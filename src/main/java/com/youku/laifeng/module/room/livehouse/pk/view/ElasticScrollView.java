/*
 * Adds a rubber-band effect to a NestedScrollView. When the content sits at its top or bottom,
 * vertical finger movement shifts the single child's layout by a fraction of the drag, and lifting
 * the finger snaps it back. onMeasure computes the scroll range, and each touch is fed to
 * commOnTouchEvent before normal scrolling runs. mRect holds the child's resting bounds from the
 * first shifted move until release restores them.
 */
package com.youku.laifeng.module.room.livehouse.pk.view;

import android.content.Context;
import android.graphics.Rect;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.widget.NestedScrollView;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnticipateInterpolator;
import android.view.animation.TranslateAnimation;

import com.youku.laifeng.baselib.utils.UIUtil;
import com.youku.laifeng.baseutil.utils.LogUtil;

public class ElasticScrollView extends NestedScrollView {

    private View mInnerView;
    private int mWidth, mHeight;
    private float mDownY;
    private Rect mRect = new Rect();

    /**
     * Largest scroll position: the child's height plus its vertical margins minus this view's
     * height; isNeedMove compares getScrollY against it.
     */
    private int offset;
    /**
     * False until the first ACTION_MOVE of a gesture, so that move only records its y and shifts
     * nothing.
     */
    private boolean isCount = false;

    public ElasticScrollView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public ElasticScrollView(@NonNull Context context) {
        this(context, null);
    }

    public ElasticScrollView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        if (getChildCount() > 0) {
            mInnerView = getChildAt(0);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        mWidth = MeasureSpec.getSize(widthMeasureSpec);
        mHeight = MeasureSpec.getSize(heightMeasureSpec);

        if (mInnerView == null) {
            return;
        }
        // The cast assumes the child's layout params carry margins.
        ViewGroup.MarginLayoutParams margin = (MarginLayoutParams) mInnerView.getLayoutParams();

        offset = mInnerView.getMeasuredHeight()
                + margin.topMargin
                + margin.bottomMargin
                - mHeight;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (mInnerView != null) {
            commOnTouchEvent(ev);
        }
        return super.onTouchEvent(ev);
    }

    public void commOnTouchEvent(MotionEvent ev) {
        int action = ev.getAction();
        if (action == MotionEvent.ACTION_DOWN) {

        } else if (action == MotionEvent.ACTION_MOVE) {
            float y = ev.getY();
            // Positive when the finger has moved up since the last move event, then clamped to at
            // most 20 dp either way.
            int scrollDistance = (int) (mDownY - y);
            if (scrollDistance > 0) {
                if (scrollDistance > UIUtil.dip2px(20)) {
                    scrollDistance = UIUtil.dip2px(20);
                }
            } else if (scrollDistance < 0) {
                if (scrollDistance < -UIUtil.dip2px(20)) {
                    scrollDistance = -UIUtil.dip2px(20);
                }
            }
            LogUtil.i("scrollDistance: " + UIUtil.px2dip(scrollDistance));
            if (!isCount) {
                // mDownY is refreshed only on moves, so on the first move it still holds the last
                // y of a previous gesture and that distance is discarded.
                scrollDistance = 0;
            }
            mDownY = y;

            if (isNeedMove()) {
                if (mRect.isEmpty()) {
                    mRect.set(mInnerView.getLeft(),
                            mInnerView.getTop(),
                            mInnerView.getRight(),
                            mInnerView.getBottom());
                }
                // Shifts the child by one sixth of the clamped step, truncated toward zero. If 20
                // dp is 60 px, a 90 px jump is clamped to 60 and moves the child 10 px, and a step
                // under 6 px moves it not at all.
                mInnerView.layout(mInnerView.getLeft(),
                        mInnerView.getTop() - scrollDistance / 6,
                        mInnerView.getRight(),
                        mInnerView.getBottom() - scrollDistance / 6);
            }
            isCount = true;
        } else if (action == MotionEvent.ACTION_UP) {
            if (isNeedAnimation()) {
                translateAnimator();
            }
            isCount = false;
        }
    }

    /**
     * 开始回弹动画
     */
    public void translateAnimator() {
        TranslateAnimation ta = new TranslateAnimation(
                0,
                0,
                mInnerView.getTop(),
                mRect.top);
        ta.setDuration(100);
        ta.setInterpolator(new AnticipateInterpolator(3f));
        mInnerView.startAnimation(ta);
        // The child is laid back at its saved bounds at once; clearing mRect makes isNeedAnimation
        // false and lets the next overscroll save fresh bounds.
        mInnerView.layout(mRect.left, mRect.top, mRect.right, mRect.bottom);
        mRect.setEmpty();
    }

    /**
     * 是否需要开启动画
     */
    public boolean isNeedAnimation() {
        return !mRect.isEmpty();
    }

    /**
     * 是否需要移动布局
     */
    public boolean isNeedMove() {
        // True at the top, or at or past the bottom as given by offset.
        return getScrollY() == 0 || getScrollY() >= offset;
    }


}

/*
 * A ScrollView that enlarges one header view while the user drags down from the top, then animates
 * it back on release. After inflation, the first child of the first child becomes that header. The
 * first touch records the header's measured size as the baseline for every later resize. Move
 * events turn finger travel into extra width through setZoom, and release runs a ValueAnimator
 * that feeds shrinking widths back into setZoom.
 */
package com.youku.crazytogether.lobby.components.usercontent.widgets;

import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ScrollView;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

/**
 * 带有放大头部的ScrollView
 */
public class HeadZoomScrollView extends ScrollView {
    private static transient IpChange $ipChange;
    /**
     * 下拉放大是内容view的放大比例
     */
    private float scrollRate = 0.3f;
    /**
     * 回弹的速度
     */
    private float replyRate = 0.5f;
    /**
     * 下拉放大的View
     */
    private View zoomView;
    /**
     * 原始高宽
     */
    private int initialHeight, initialWidth;
    /**
     * 是否正在下拉放大内容
     */
    private boolean zooming;
    /**
     * 保存按下时的Y坐标
     */
    private float touchStartY;

    public HeadZoomScrollView(Context context) {
        super(context);
    }

    public HeadZoomScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public HeadZoomScrollView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Replaces the header picked in init; the baseline is only recorded while initialWidth or
     * initialHeight is not positive, so swapping views after a touch keeps the old view's size as
     * the baseline.
     */
    public void setmZoomView(View mZoomView) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "22983")) {
            change.ipc$dispatch("22983", new Object[]{this, mZoomView});
            return;
        }
        this.zoomView = mZoomView;
    }

    /**
     * Scales finger travel into extra width: with 0.3, dragging 200 px below the start widens the
     * header by 60 px.
     */
    public void setmScrollRate(float mScrollRate) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "22986")) {
            change.ipc$dispatch("22986", new Object[]{this, mScrollRate});
            return;
        }
        this.scrollRate = mScrollRate;
    }

    /**
     * Milliseconds of rebound per extra pixel: with 0.5, a header 60 px too wide springs back in
     * 30 ms.
     */
    public void setmReplyRate(float mReplyRate) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "22990")) {
            change.ipc$dispatch("22990", new Object[]{this, mReplyRate});
            return;
        }
        this.replyRate = mReplyRate;
    }

    @Override
    protected void onFinishInflate() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "22991")) {
            change.ipc$dispatch("22991", new Object[]{this});
            return;
        }
        super.onFinishInflate();
        init();
    }

    /**
     * 初始化
     */
    private void init() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "22992")) {
            change.ipc$dispatch("22992", new Object[]{this});
            return;
        }
        // 设置总是不显示过度滚动边缘
        setOverScrollMode(View.OVER_SCROLL_NEVER);

        // The first child must be a ViewGroup because it is cast before its own first child is
        // read; if either child is missing, zoomView keeps its earlier value.
        if (getChildAt(0) != null) {
            // 为了获取zoomView，我们需要约定HeadZoomScrollView的第一个子布局
            // 第一个子布局为可伸缩的view
            if (((ViewGroup) getChildAt(0)).getChildAt(0) != null) {
                zoomView = ((ViewGroup) getChildAt(0)).getChildAt(0);
            }
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "22993")) {
            return (Boolean) change.ipc$dispatch("22993", new Object[]{this, ev});
        }
        // zoomView must be non-null by the first touch; the size is read lazily because it is only
        // known after measurement.
        if (initialWidth <= 0 || initialHeight <= 0) {
            initialWidth = zoomView.getMeasuredWidth();
            initialHeight = zoomView.getMeasuredHeight();
        }
        switch (ev.getAction()) {
            case MotionEvent.ACTION_UP:
                zooming = false;
                resetZoom();
                break;
            case MotionEvent.ACTION_MOVE:
                // Once zooming, the earlier touchStartY is kept so the distance grows with the
                // drag; otherwise nothing happens unless the view is scrolled to the top, where
                // the current Y becomes the start and the first distance is 0.
                if (zooming) {
                } else if (getScrollY() != 0) {
                    break;
                } else {
                    touchStartY = ev.getY();
                }
                // Example: start at Y 100, finger at 300, rate 0.3 gives 60; negative values are
                // ignored, leaving the header at its last zoom.
                int scrollDistance = (int) ((ev.getY() - touchStartY) * scrollRate);
                if (scrollDistance >= 0) {
                    zooming = true;
                    setZoom(scrollDistance);
                    break;
                } else {
                    break;
                }
        }
        return super.onTouchEvent(ev);
    }

    /**
     * 回弹动画，将变大的zoomView，回弹到原始大小
     */
    private void resetZoom() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "22994")) {
            change.ipc$dispatch("22994", new Object[]{this});
            return;
        }
        // The extra width is read back from the measured width, and the duration is that width
        // times replyRate, so a larger stretch rebounds for longer.
        float scrollDistance = zoomView.getMeasuredWidth() - initialWidth;
        ValueAnimator animator = ValueAnimator.ofFloat(scrollDistance, 0)
                .setDuration((long) (scrollDistance * replyRate));
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            private static transient IpChange $ipChange;

            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                IpChange change = $ipChange;
                if (AndroidInstantRuntime.support(change, "23028")) {
                    change.ipc$dispatch("23028", new Object[]{this, animation});
                    return;
                }
                setZoom((Float) animation.getAnimatedValue());
            }
        });
        animator.start();
    }

    /**
     * 让zoomView变大变小
     *
     * @param f 变大变小的增量
     */
    public void setZoom(float f) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "22996")) {
            change.ipc$dispatch("22996", new Object[]{this, f});
            return;
        }
        // Skipped until a touch has recorded the baseline. Height scales by the same ratio as
        // width: a 1000 x 500 header with f 60 becomes 1060 x 530, and a left margin of -30 keeps
        // it centred. The params must be MarginLayoutParams for the cast.
        if (initialWidth > 0 && initialHeight > 0) {
            ViewGroup.LayoutParams params = zoomView.getLayoutParams();
            params.width = (int) (initialWidth + f);
            params.height = (int) (initialHeight * ((initialWidth + f) / initialWidth));
            // 要将ZoomView居中
            ((MarginLayoutParams) params).setMargins(-(params.width - initialWidth)
                    / 2, 0, 0, 0);
            zoomView.setLayoutParams(params);
        }
    }
}

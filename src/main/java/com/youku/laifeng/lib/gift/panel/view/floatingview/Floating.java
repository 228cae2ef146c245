/*
 * Places a popup view over a shared layer ViewGroup, centred on an anchor view and shifted by the
 * offsets in a FloatingConfig. setFloatingDecorView must run before attachToAnchor, which uses
 * that layer to inflate, position and add the target view.
 */
package com.youku.laifeng.lib.gift.panel.view.floatingview;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.youku.laifeng.lib.gift.panel.view.floatingview.item.FloatingItem;

/**
 *
 * 统一处理浮层布局
 *
 */
public class Floating {
    private ViewGroup mFloatingDecorView;

    /**
     * The context is not kept; the layer comes only from setFloatingDecorView.
     */
    public Floating(Context context) {
    }

    public static class FloatingDecorView extends FrameLayout {

        public FloatingDecorView(Context context) {
            this(context, null);
        }

        public FloatingDecorView(Context context, AttributeSet attrs) {
            this(context, attrs, 0);
        }

        public FloatingDecorView(Context context, AttributeSet attrs, int defStyleAttr) {
            super(context, attrs, defStyleAttr);
        }
    }

    public void setFloatingDecorView(ViewGroup floatingDecorView){
        mFloatingDecorView = floatingDecorView;
    }

    /**
     * 根据 FloatingConfig 指定的布局方式，在底层 mFloatingDecorView 上添加需要展示的目标 View
     */
    public void attachToAnchor(FloatingConfig config) {
        View anchorView = config.anchorView;
        View targetView = config.targetView;

        if (targetView == null) {
            // Used only when no ready view is given; attachToRoot is false because addView below
            // does the attaching with its own params.
            targetView = LayoutInflater.from(anchorView.getContext())
                    .inflate(config.targetViewLayoutResId, mFloatingDecorView, false);
        }

        // 计算 anchorView 在 decorView 中的位置
        Rect anchorBound = new Rect();
        anchorView.getGlobalVisibleRect(anchorBound);
        int[] location = new int[2];
        mFloatingDecorView.getLocationOnScreen(location);
        // Subtracting the layer's screen position moves the anchor rect into the layer's own
        // coordinates, which the margins below need.
        anchorBound.offset(-location[0], -location[1]);

        // 根据指定布局方式加入到浮层 View 中
        targetView.measure(
                View.MeasureSpec.makeMeasureSpec((1 << 30) - 1, View.MeasureSpec.AT_MOST),
                View.MeasureSpec.makeMeasureSpec((1 << 30) - 1, View.MeasureSpec.AT_MOST)
        );
        // The target was just measured with AT_MOST and the largest size a MeasureSpec can hold,
        // which gives its wrap-content size. Example: anchor top 100, anchor height 40, target
        // height 20 and offsetY 5 give top = 100 + 10 + 5 = 115; left is worked the same way with
        // widths.
        int top, left;
        top = anchorBound.top + (anchorView.getMeasuredHeight() - targetView.getMeasuredHeight()) / 2 + config.offsetY;
        left =anchorBound.left + (anchorView.getMeasuredWidth() - targetView.getMeasuredWidth()) / 2 + config.offsetX;
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
        params.topMargin = top;
        params.leftMargin = left;
        mFloatingDecorView.addView(targetView, params);

        config.itemListener.add(new FloatingItem(targetView));
    }

}

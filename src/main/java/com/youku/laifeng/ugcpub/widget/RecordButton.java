/*
 * An image button whose drawable is a two-layer shape, a fill and a stroke, set up to animate
 * between a large rounded state and a smaller, squarer one. init() runs three steps in order.
 * initParams() converts fixed dp sizes to pixels, initDrawables() wraps the two layers of the
 * image set just before, and initAnimators() builds a shrink set and an expand set from both. Each
 * set plays, over 400 ms, three changes together: the fill's corner radius, the fill's square
 * bounds kept centred inside the padding, and the stroke width. The expand set is the exact
 * reverse of the shrink set.
 */
package com.youku.laifeng.ugcpub.widget;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.LayerDrawable;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.youku.laifeng.ugcpub.R;

public class RecordButton extends ImageView {

    private static transient /* synthetic */ IpChange $ipChange;

    private AnimatorSet expandSet, shrinkSet;
    private StrokeGradientDrawable fillShape, strokeShape;

    private int minCornerRadius, maxCornerRadius;
    private int minStrokeWidth, maxStrokeWidth;
    /**
     * padding is the inset of the fill square from the view edge. minSize and maxSize are the side
     * of that square in pixels.
     */
    private int padding, minSize, maxSize;

    public RecordButton(Context context) {
        super(context);
        init();
    }

    public RecordButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public RecordButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        if (AndroidInstantRuntime.support($ipChange, "28969")) {
            $ipChange.ipc$dispatch("28969", new Object[]{this});
            return;
        }
        // 设置按钮图片
        setImageResource(R.drawable.lf_record_record);
        // The order matters. initDrawables() needs the image set just above, and initAnimators()
        // needs both the pixel sizes and the wrapped drawables.
        initParams();
        // The casts inside assume the image resource is a LayerDrawable whose layer 0 (the fill)
        // and layer 1 (the stroke) are both GradientDrawables.
        initDrawables();
        initAnimators();
    }

    // 初始化参数
    private void initParams() {
        if (AndroidInstantRuntime.support($ipChange, "28973")) {
            $ipChange.ipc$dispatch("28973", new Object[]{this});
            return;
        }
        minCornerRadius = dip2px(getContext(), 13);
        maxCornerRadius = dip2px(getContext(), 51);
        minSize = dip2px(getContext(), 39);
        maxSize = dip2px(getContext(), 51);
        minStrokeWidth = dip2px(getContext(), 4);
        maxStrokeWidth = dip2px(getContext(), 5);
        padding = dip2px(getContext(), 9.5f);
    }

    // 初始化Shape Drawable (LayerDrawable)
    private void initDrawables() {
        if (AndroidInstantRuntime.support($ipChange, "28977")) {
            $ipChange.ipc$dispatch("28977", new Object[]{this});
            return;
        }
        // 获取LayerDrawable
        LayerDrawable layerDrawable = (LayerDrawable) getDrawable();
        // 获取 Fill Drawable
        GradientDrawable fillDrawable = (GradientDrawable) layerDrawable.getDrawable(0);
        // 获取 Stroke Drawable
        GradientDrawable strokeDrawable = (GradientDrawable) layerDrawable.getDrawable(1);
        // 代理Drawable
        fillShape = new StrokeGradientDrawable(fillDrawable);
        strokeShape = new StrokeGradientDrawable(strokeDrawable);
    }

    // 初始化属性动画
    private void initAnimators() {
        if (AndroidInstantRuntime.support($ipChange, "28978")) {
            $ipChange.ipc$dispatch("28978", new Object[]{this});
            return;
        }
        // 获取fillDrawble
        final GradientDrawable cornerDrawable = fillShape.getGradientDrawable();
        // 按钮圆角动画
        final ObjectAnimator fillRadiusAnimator = ObjectAnimator.ofFloat(cornerDrawable, "cornerRadius", maxCornerRadius, minCornerRadius);
        // 按钮大小动画
        final ValueAnimator fillSizeAnimator = ValueAnimator.ofInt(maxSize, minSize);
        // The fill's size is animated by hand through setBounds, since a drawable has no size
        // property for ObjectAnimator to drive.
        fillSizeAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animator) {
                if (AndroidInstantRuntime.support($ipChange, "28936")) {
                    $ipChange.ipc$dispatch("28936", new Object[]{this, animator});
                    return;
                }
                Integer value = (Integer) animator.getAnimatedValue();
                // Keeps the fill square centred in a maxSize box. For example, with maxSize 51 px,
                // value 39 px and padding 10 px: left = (51 - 39) / 2 + 10 = 16, so the bounds run
                // from 16 to 55 on both axes.
                int left = (maxSize - value) / 2 + padding;
                cornerDrawable.setBounds(left, left, left + value, left + value);
            }
        });
        // 描边大小动画
        final ObjectAnimator strokeSizeAnimator = ObjectAnimator.ofInt(strokeShape, "strokeWidth", maxStrokeWidth, minStrokeWidth);
        shrinkSet = new AnimatorSet();
        shrinkSet.setDuration(400);
        // All three animators play under one shared 400 ms duration, which keeps radius, size and
        // stroke in step.
        shrinkSet.playTogether(fillRadiusAnimator, fillSizeAnimator, strokeSizeAnimator);

        ObjectAnimator fillRadiusAnimator2 = ObjectAnimator.ofFloat(cornerDrawable, "cornerRadius", minCornerRadius, maxCornerRadius);
        ValueAnimator fillSizeAnimator2 = ValueAnimator.ofInt(minSize, maxSize);
        fillSizeAnimator2.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animator) {
                if (AndroidInstantRuntime.support($ipChange, "29039")) {
                    $ipChange.ipc$dispatch("29039", new Object[]{this, animator});
                    return;
                }
                Integer value = (Integer) animator.getAnimatedValue();
                // Same centring as the shrink listener, now with the side growing from minSize to
                // maxSize.
                int left = (maxSize - value) / 2 + padding;
                cornerDrawable.setBounds(left, left, left + value, left + value);
            }
        });
        ObjectAnimator strokeSizeAnimator2 = ObjectAnimator.ofInt(strokeShape, "strokeWidth", minStrokeWidth, maxStrokeWidth);
        expandSet = new AnimatorSet();
        expandSet.setDuration(400);
        expandSet.playTogether(fillRadiusAnimator2, fillSizeAnimator2, strokeSizeAnimator2);
    }

    /**
     * 根据手机的分辨率从 dip 的单位 转成为 px(像素)
     */
    public int dip2px(Context context, float dpValue) {
        if (AndroidInstantRuntime.support($ipChange, "28991")) {
            return ((Integer) $ipChange.ipc$dispatch("28991", new Object[]{this, context, dpValue})).intValue();
        }
        final float scale = context.getResources().getDisplayMetrics().density;
        // Adding 0.5 before the cast rounds positive values to the nearest pixel. For example, 9.5
        // dp at density 3 gives 28.5 + 0.5 = 29 px.
        return (int) (dpValue * scale + 0.5f);
    }

}

/*
 * RelativeLayout that floats short-lived plus labels up from its bottom centre. showPlusOne adds a
 * TextView and runs the sequence built by createAnimator: a 300 ms fade-and-grow, then a 3000 ms
 * move along a BezierEvaluator path to a random point on the top edge while fading out. Sizes
 * cached by onMeasure set the start point and the random control points. Each label removes itself
 * when its sequence ends.
 */
package com.youku.crazytogether.app.modules.vote.view;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.PointF;
import android.os.Build;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.Interpolator;
import android.view.animation.LinearInterpolator;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.youku.crazytogether.R;
import com.youku.laifeng.libcuteroom.utils.DensityUtils;

import java.util.Random;

public class MultiVoteAnimationView extends RelativeLayout {
    private Interpolator linearInterpolator = new LinearInterpolator();
    private Interpolator accelerateInterpolator = new AccelerateInterpolator();
    private Interpolator decelerateInterpolator = new DecelerateInterpolator();
    private Interpolator accelerateDecelerateInterpolator = new AccelerateDecelerateInterpolator();
    /**
     * Four interpolators; createAnimator picks one at random for each label.
     */
    private Interpolator[] interpolators;

    private Random random = new Random();
    /**
     * Shared by every label: 55dp by 18dp, centred horizontally and pinned to the bottom, which is
     * also where the move starts.
     */
    private LayoutParams itemParams;
    private int itemWidth;
    private int itemHeight;
    /**
     * Cached in onMeasure; both stay 0 until the first measure pass.
     */
    private int viewWidth;
    private int viewHeight;

    public MultiVoteAnimationView(Context context) {
        super(context);
        init();
    }

    public MultiVoteAnimationView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public MultiVoteAnimationView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public MultiVoteAnimationView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init();
    }

    private void init() {
        itemHeight = DensityUtils.dp2px(18);
        itemWidth = DensityUtils.dp2px(55);
        itemParams = new LayoutParams(itemWidth, itemHeight);
        itemParams.addRule(CENTER_HORIZONTAL, TRUE);
        itemParams.addRule(ALIGN_PARENT_BOTTOM, TRUE);

        interpolators = new Interpolator[4];
        interpolators[0] = linearInterpolator;
        interpolators[1] = accelerateInterpolator;
        interpolators[2] = decelerateInterpolator;
        interpolators[3] = accelerateDecelerateInterpolator;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        viewWidth = getMeasuredWidth();
        // Cached for createMoveAnimator and randomPoint, which run later from showPlusOne.
        viewHeight = getMeasuredHeight();
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
    }

    /**
     * The text is a plus sign followed by optionId, at 14sp. The view is added before its
     * animation starts and removed by RemoveViewOnEndListener when it ends, so labels do not pile
     * up.
     */
    public void showPlusOne(int optionId) {
        final TextView numView = new TextView(getContext());
        numView.setLayoutParams(itemParams);
        numView.setGravity(Gravity.CENTER);
        numView.setText("+" + optionId);
        numView.setTextSize(14);
        numView.setTextColor(getResources().getColor(R.color.color_ffc805));
        addView(numView);

        Animator set = createAnimator(numView);
        set.addListener(new RemoveViewOnEndListener(numView));
        set.start();
    }

    private Animator createAnimator(View target) {
        AnimatorSet alphaScaleSet = createFadeScaleSet(target);
        ValueAnimator moveAnimator = createMoveAnimator(target);

        AnimatorSet set = new AnimatorSet();
        set.playSequentially(alphaScaleSet);
        set.playSequentially(alphaScaleSet, moveAnimator);
        // nextInt(4) gives 0 to 3, one index per interpolator. Setting it on the outer AnimatorSet
        // applies it to the child animations, which replaces the fade set's linear interpolator.
        int index = random.nextInt(4);
        set.setInterpolator(interpolators[index]);
        set.setTarget(target);
        return set;
    }

    private AnimatorSet createFadeScaleSet(View target) {
        ObjectAnimator animator = ObjectAnimator.ofFloat(target, ALPHA, 0.2f, 1f);
        ObjectAnimator animator2 = ObjectAnimator.ofFloat(target, SCALE_X, 0.5f, 1f);
        ObjectAnimator animator3 = ObjectAnimator.ofFloat(target, SCALE_Y, 0.5f, 1f);

        AnimatorSet set = new AnimatorSet();
        set.setDuration(300);
        set.setInterpolator(new LinearInterpolator());
        set.playTogether(animator, animator2, animator3);
        set.setTarget(target);
        return set;
    }

    private ValueAnimator createMoveAnimator(View target) {
        PointF pointF1 = randomPoint(2);
        PointF pointF2 = randomPoint(1);

        // Integer division centres the item: a 300 px view with a 110 px item gives x 95. y puts
        // the item's top at the view height minus the item height.
        PointF startValue = new PointF((viewWidth - itemWidth) / 2, viewHeight - itemHeight);
        // The end x falls anywhere across getWidth(), and y 0 is the top edge. Math.max keeps the
        // nextInt bound at least 1, because nextInt rejects 0 before the view has width.
        PointF endValue = new PointF(random.nextInt(Math.max(1, getWidth())), 0);

        ValueAnimator animator = ValueAnimator.ofObject(new BezierEvaluator(pointF1, pointF2), startValue, endValue);

        animator.addUpdateListener(new PositionUpdateListener(target));
        animator.setTarget(target);
        animator.setDuration(3000);
        return animator;
    }

    /**
     * x is in [0, viewWidth - 100) and y is a value in [0, viewHeight - 100) divided by scale with
     * integer division. With viewHeight 500 and scale 2, y falls in 0..199; scale 1 gives 0..399.
     * Math.max keeps each bound at least 1.
     */
    private PointF randomPoint(int scale) {
        PointF pointF2 = new PointF();
        pointF2.x = random.nextInt(Math.max(1, viewWidth - 100));
        pointF2.y = random.nextInt(Math.max(1, viewHeight - 100)) / scale;
        return pointF2;
    }

    /**
     * Moves the label to each evaluated point and sets alpha to 1 minus the move's own fraction,
     * so it fades out as it rises.
     */
    private class PositionUpdateListener implements ValueAnimator.AnimatorUpdateListener {
        private View view;

        public PositionUpdateListener(View view) {
            this.view = view;
        }

        @Override
        public void onAnimationUpdate(ValueAnimator animation) {
            PointF pointF = (PointF) animation.getAnimatedValue();
            view.setX(pointF.x);
            view.setY(pointF.y);
            view.setAlpha(1 - animation.getAnimatedFraction());
        }
    }

    /**
     * Removes the label from this layout once its whole sequence ends.
     */
    private class RemoveViewOnEndListener extends AnimatorListenerAdapter {
        private View view;

        public RemoveViewOnEndListener(View view) {
            this.view = view;
        }

        @Override
        public void onAnimationEnd(Animator animation) {
            super.onAnimationEnd(animation);
            removeView(view);
        }
    }

}

/*
 * Shows short "+score" labels that rise from the bottom centre and float up along a random curve
 * while fading out. addScoreText adds a TextView with fixed layout params, then runs a 300 ms
 * fade-and-grow followed by a 3000 ms curved move whose start and control points come from the
 * size cached in onMeasure. A listener moves the label and lowers its alpha on each frame of the
 * move, and a second listener removes the label from this layout when the whole animation ends.
 */
package com.youku.laifeng.module.roomwidgets.multilive.vote.view;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.PointF;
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

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.youku.laifeng.baselib.utils.Utils;
import com.youku.laifeng.module.room.R;

import java.util.Random;

public class MultiVoteAnimationView extends RelativeLayout {
    private static transient IpChange $ipChange;


    /**
     * Every constructor calls init, so the label size, layout params and interpolators are ready
     * however the view is created.
     */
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

    @TargetApi(21)
    public MultiVoteAnimationView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init();
    }

    /**
     * A single params object is shared by every label, each 55 by 18 dp, placed bottom centre.
     */
    private RelativeLayout.LayoutParams itemLayoutParams;
    private int itemHeight;
    private int itemWidth;
    private Interpolator line = new LinearInterpolator(); //线性
    private Interpolator acc = new AccelerateInterpolator();//加速
    private Interpolator dce = new DecelerateInterpolator();//减速
    private Interpolator accdec = new AccelerateDecelerateInterpolator();//先加速后减速
    /**
     * Holds exactly four entries, indexed by random.nextInt(4) in createFloatAnimator.
     */
    private Interpolator[] interpolators;
    private Random random = new Random();


     private void init() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "20380")) {
            change.ipc$dispatch("20380", new Object[]{this});
            return;
        }

        itemHeight = Utils.DpToPx(18.0F);
        itemWidth = Utils.DpToPx(55.0F);
        itemLayoutParams = new RelativeLayout.LayoutParams(itemWidth, itemHeight);
        itemLayoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.TRUE);//显示中下方
        itemLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, RelativeLayout.TRUE);//停靠在底部

        interpolators = new Interpolator[]{line, acc, dce, accdec};
    }


     /**
      * Cached on each measure and 0 until the first one; with both at 0, the control points fall
      * to (0, 0) and the start point to (-itemWidth/2, -itemHeight).
      */
     private int mWidth;
     private int mHeight;
     @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "20386")) {
            change.ipc$dispatch("20386", new Object[]{this, widthMeasureSpec, heightMeasureSpec});
            return;
        }

        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        mWidth = getMeasuredWidth();
        mHeight = getMeasuredHeight();
    }


     @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "20394")) {
            change.ipc$dispatch("20394", new Object[]{this, changed, l, t, r, b});
            return;
        }

        super.onLayout(changed, l, t, r, b);
    }

    /**
     * Example: score 5 shows "+5" in 14 sp text. Each call adds a new child that lives only for
     * its own animation.
     */
    public void addScoreText(int score) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "20403")) {
            change.ipc$dispatch("20403", new Object[]{this, score});
            return;
        }

        TextView view = new TextView(getContext());
        view.setLayoutParams(itemLayoutParams);
        view.setGravity(Gravity.CENTER);
        view.setText("+" + score);
        view.setTextSize(14.0F);
        view.setTextColor(getResources().getColor(R.color.lf_color_ffc805));
        addView(view);

        Animator animator = createFloatAnimator(view);
        // The remover is attached to the outer set, so the label is removed only after both phases
        // end, about 3.3 s after start.
        animator.addListener(new AnimationEndRemover(view));
        animator.start();
    }


    private Animator createFloatAnimator(View view) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "20410")) {
            return (Animator) change.ipc$dispatch("20410", new Object[]{this, view});
        }

        // The fade-and-grow set is built first and the curved move second, and they play one after
        // the other.
        AnimatorSet fadeScaleAnimator = createFadeScaleAnimator(view);
        ValueAnimator pathAnimator = createPathAnimator(view);
        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.playSequentially(fadeScaleAnimator);
        animatorSet.playSequentially(fadeScaleAnimator, pathAnimator);
        // AnimatorSet.setInterpolator applies the chosen interpolator to its child animations, so
        // the fade-and-grow phase uses it too.
        animatorSet.setInterpolator(interpolators[random.nextInt(4)]);
        animatorSet.setTarget(view);
        return animatorSet;
    }

    private AnimatorSet createFadeScaleAnimator(View view) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "20415")) {
            return (AnimatorSet) change.ipc$dispatch("20415", new Object[]{this, view});
        }

        // The label grows from half size to full and from alpha 0.2 to 1 around its centre.
        ObjectAnimator alphaAnimator = ObjectAnimator.ofFloat(view, View.ALPHA, new float[]{0.2f, 1.0f});
        ObjectAnimator scaleXAnimator = ObjectAnimator.ofFloat(view, View.SCALE_X, new float[]{0.5f, 1.0f});
        ObjectAnimator scaleYAnimator = ObjectAnimator.ofFloat(view, View.SCALE_Y, new float[]{0.5f, 1.0f});

        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.setDuration(300L);
        animatorSet.setInterpolator(new LinearInterpolator());
        animatorSet.playTogether(alphaAnimator, scaleXAnimator, scaleYAnimator);
        animatorSet.setTarget(view);
        return animatorSet;
    }

    private ValueAnimator createPathAnimator(View view) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "20420")) {
            return (ValueAnimator) change.ipc$dispatch("20420", new Object[]{this, view});
        }

        // The first control point gets its y halved by part 2.0, keeping it in the upper half.
        // Example: mHeight 600 gives nextInt(500), so y ranges 0..249.5, against 0..499 for the
        // second point.
        BezierEvaluator bezierEvaluator = new BezierEvaluator(randomControlPoint(2.0f), randomControlPoint(1f));
        // Example: mWidth 400 and itemWidth 160 px give start x 120, so the label begins centred
        // at the bottom edge.
        PointF pointFStart = new PointF((mWidth - itemWidth) / 2f, mHeight - itemHeight);
        // The end is a random x in 0..getWidth()-1 on the top edge; nextInt's bound is kept at 1 or more.
        PointF pointFEnd = new PointF(random.nextInt(Math.max(1, getWidth())), 0.0F);
        ValueAnimator animator = ValueAnimator.ofObject(bezierEvaluator, pointFStart, pointFEnd);
        animator.addUpdateListener(new PositionUpdateListener(view));
        animator.setTarget(view);
        animator.setDuration(3000L);
        return animator;
    }

    public static class PositionUpdateListener implements ValueAnimator.AnimatorUpdateListener {
        private static transient IpChange $ipChange;
        private View target;

        public PositionUpdateListener(View target) {
            this.target = target;
        }

        @Override
        public void onAnimationUpdate(ValueAnimator animation) {
            IpChange change = $ipChange;
            if (AndroidInstantRuntime.support(change, "20457")) {
                change.ipc$dispatch("20457", new Object[]{this, animation});
                return;
            }

            // The point comes from the Bezier evaluator. Alpha falls with the interpolated
            // fraction, so at fraction 0.5 alpha is 0.5, reaching 0 at the end.
            PointF pointF = (PointF) animation.getAnimatedValue();
            target.setX(pointF.x);
            target.setY(pointF.y);
            target.setAlpha(1.0F - animation.getAnimatedFraction());
        }
    }




    /**
     * An inner class, as it must reach the enclosing layout to remove the label.
     */
    public class AnimationEndRemover extends AnimatorListenerAdapter {
        private static transient IpChange $ipChange;
        private View target;
        public AnimationEndRemover(View target) {
            this.target = target;
        }

        @Override
        public void onAnimationEnd(Animator animation) {
            IpChange change = $ipChange;
            if (AndroidInstantRuntime.support(change, "20332")) {
                change.ipc$dispatch("20332", new Object[]{this, animation});
                return;
            }

            super.onAnimationEnd(animation);
            // Removing the finished label keeps finished labels from piling up as children.
            MultiVoteAnimationView.this.removeView(target);
        }
    }



    /**
     * Returns a point whose x lies in 0..mWidth-101 and whose y is a value in 0..mHeight-101
     * divided by part.
     */
    private PointF randomControlPoint(float part){
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "20428")) {
            return (PointF) change.ipc$dispatch("20428", new Object[]{this, part});
        }
        PointF p = new PointF();
        // nextInt needs a positive bound, so it is kept at 1 or more. For example, mWidth 400 gives
        // an x of 0..299.
        p.x = random.nextInt(Math.max(1, mWidth - 100));
        p.y = random.nextInt(Math.max(1, mHeight - 100)) / part;
        return p;
    }




}

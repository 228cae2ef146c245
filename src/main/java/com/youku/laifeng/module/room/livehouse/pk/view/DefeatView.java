/*
 * Plays a one-shot, three-stage defeat animation on three images inflated into this
 * RelativeLayout. The constructors inflate the layout and look up the images. start() then chains
 * three AnimatorSets, each started from the previous set's end listener: the main image rises and
 * fades in, then the left image rises and flashes, then the right image does the same.
 */
package com.youku.laifeng.module.room.livehouse.pk.view;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.DecelerateInterpolator;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.youku.laifeng.module.room.R;

public class DefeatView extends RelativeLayout {

    public DefeatView(Context context) {
        super(context);
        init(context);
    }

    public DefeatView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public DefeatView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private ImageView defeat;
    private ImageView defeatLeft;
    private ImageView defeatRight;

    /**
     * Inflates with this view as parent, so all three ImageViews exist once any constructor
     * returns and start() can run without null checks.
     */
    private void init(Context context){
        View.inflate(context, R.layout.lf_layout_defeat,this);
        defeat = (ImageView) findViewById(R.id.defeat);
        defeatLeft = (ImageView) findViewById(R.id.defeat_left);
        defeatRight = (ImageView) findViewById(R.id.defeat_right);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // Starts the sequence automatically when this view is itself inflated from XML; a view
        // built in code has to call start() directly.
        start();
    }

    public void start() {
        // Hides the side images before their sets start; the main image's 0.1 alpha lasts only
        // until firstSet begins, since m2_1 animates it from 0.
        defeat.setAlpha(0.1f);
        defeatLeft.setAlpha(0f);
        defeatRight.setAlpha(0f);
        final AnimatorSet firstSet = new AnimatorSet();
        final AnimatorSet secondSet = new AnimatorSet();
        final AnimatorSet thirdSet = new AnimatorSet();
        ObjectAnimator m1 = ObjectAnimator.ofFloat(defeat, "translationY",200,0 );
        ObjectAnimator m1_1 = ObjectAnimator.ofFloat(defeatLeft, "translationY",0,-120);
        ObjectAnimator m1_2 = ObjectAnimator.ofFloat(defeatRight, "translationY",0,-90);
        m1.setDuration(700);
        m1_1.setDuration(800);
        m1_2.setDuration(700);
        ObjectAnimator m2_1 = ObjectAnimator.ofFloat(defeat, "alpha", 0f,1f);
        ObjectAnimator m2_2 = ObjectAnimator.ofFloat(defeatRight, "alpha", 0f,1f,0f);
        ObjectAnimator m2_3 = ObjectAnimator.ofFloat(defeatLeft, "alpha", 0f,1f,0f);
        m2_1.setDuration(300);
        m2_2.setDuration(500);
        m2_3.setDuration(500);

        // AnimatorSet hands its interpolator to each child animator, so all six animations
        // decelerate.
        firstSet.setInterpolator(new DecelerateInterpolator());
        secondSet.setInterpolator(new DecelerateInterpolator());
        thirdSet.setInterpolator(new DecelerateInterpolator());
        firstSet.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                secondSet.start();
            }
        });

        secondSet.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                thirdSet.start();
            }
        });
        // A set ends when its longest child ends: firstSet after 700 ms and secondSet after 800
        // ms, so the right image starts about 1.5 s after start() is called.
        firstSet.play(m2_1).with(m1);
        secondSet.play(m1_1).with(m2_3);
        thirdSet.play(m1_2).with(m2_2);
        firstSet.start();

    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
    }
}

/*
 * Plays a defeat effect built from three images inflated from lfcontainer_layout_defeat. Every
 * constructor runs init, which inflates the layout and finds the images. start then builds three
 * AnimatorSets and chains them through end listeners, so the centre, left and right images animate
 * one after another. start runs when inflation of this view from XML finishes and, being public,
 * can also be called directly; each call builds fresh animators.
 */
package com.youku.live.laifengcontainer.wkit.component.pk.view;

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

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.youku.live.laifengcontainer.R;

/**
 * Description:PK失败动效
 */
public class DefeatView extends RelativeLayout {
    private static transient IpChange $ipChange;
    private ImageView defeat;
    private ImageView defeatLeft;
    private ImageView defeatRight;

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

    /**
     * Must run before start, which uses the three image fields.
     */
    private void init(Context context) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "40236")) {
            ipChange.ipc$dispatch("40236", new Object[]{this, context});
            return;
        }
        View.inflate(context, R.layout.lfcontainer_layout_defeat, this);
        this.defeat = (ImageView) findViewById(R.id.defeat);
        this.defeatLeft = (ImageView) findViewById(R.id.defeat_left);
        this.defeatRight = (ImageView) findViewById(R.id.defeat_right);
    }

    @Override
    protected void onFinishInflate() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "40239")) {
            ipChange.ipc$dispatch("40239", new Object[]{this});
            return;
        }
        super.onFinishInflate();
        start();
    }

    public void start() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "40242")) {
            ipChange.ipc$dispatch("40242", new Object[]{this});
            return;
        }
        // Starting alphas keep the side images hidden until their stage runs. The centre image
        // shows faintly at 0.1 only until defeatAlpha starts and sets it to 0.
        this.defeat.setAlpha(0.1f);
        this.defeatLeft.setAlpha(0.0f);
        this.defeatRight.setAlpha(0.0f);
        // Translations are in pixels: the centre image rises from 200 below its place to its place
        // in 700 ms, the left one rises 120 in 800 ms and the right one 90 in 700 ms.
        ObjectAnimator defeatTranslation = ObjectAnimator.ofFloat(this.defeat, "translationY", 200.0f, 0.0f);
        ObjectAnimator leftTranslation = ObjectAnimator.ofFloat(this.defeatLeft, "translationY", 0.0f, -120.0f);
        ObjectAnimator rightTranslation = ObjectAnimator.ofFloat(this.defeatRight, "translationY", 0.0f, -90.0f);
        defeatTranslation.setDuration(700);
        leftTranslation.setDuration(800);
        rightTranslation.setDuration(700);
        ObjectAnimator defeatAlpha = ObjectAnimator.ofFloat(this.defeat, "alpha", 0.0f, 1.0f);
        // The side images fade in and back out over 500 ms, so the left one is invisible for the
        // last 300 ms of its 800 ms rise and the right one for the last 200 ms of its 700 ms.
        ObjectAnimator rightAlpha = ObjectAnimator.ofFloat(this.defeatRight, "alpha", 0.0f, 1.0f, 0.0f);
        ObjectAnimator leftAlpha = ObjectAnimator.ofFloat(this.defeatLeft, "alpha", 0.0f, 1.0f, 0.0f);
        defeatAlpha.setDuration(300);
        rightAlpha.setDuration(500);
        leftAlpha.setDuration(500);
        final AnimatorSet defeatSet = new AnimatorSet();
        final AnimatorSet leftSet = new AnimatorSet();
        final AnimatorSet rightSet = new AnimatorSet();
        // An interpolator set on an AnimatorSet is applied to each of its child animations, so
        // every movement and fade decelerates.
        defeatSet.setInterpolator(new DecelerateInterpolator());
        leftSet.setInterpolator(new DecelerateInterpolator());
        rightSet.setInterpolator(new DecelerateInterpolator());
        // the three sets run one after another
        defeatSet.addListener(new AnimatorListenerAdapter() {
            private static transient IpChange $ipChange;

            @Override
            public void onAnimationEnd(Animator animation) {
                IpChange ipChange = $ipChange;
                if (AndroidInstantRuntime.support(ipChange, "40308")) {
                    ipChange.ipc$dispatch("40308", new Object[]{this, animation});
                    return;
                }
                super.onAnimationEnd(animation);
                // Starting the next set from onAnimationEnd makes it wait for the longest child of
                // this set, 700 ms here.
                leftSet.start();
            }
        });
        leftSet.addListener(new AnimatorListenerAdapter() {
            private static transient IpChange $ipChange;

            @Override
            public void onAnimationEnd(Animator animation) {
                IpChange ipChange = $ipChange;
                if (AndroidInstantRuntime.support(ipChange, "40019")) {
                    ipChange.ipc$dispatch("40019", new Object[]{this, animation});
                    return;
                }
                super.onAnimationEnd(animation);
                rightSet.start();
            }
        });
        // play().with() starts each pair together, so the three stages take 700 + 800 + 700 = 2200
        // ms in total.
        defeatSet.play(defeatAlpha).with(defeatTranslation);
        leftSet.play(leftTranslation).with(leftAlpha);
        // rightSet has no listener, so the effect ends with it; the side images are left at alpha
        // 0 and the centre image at full alpha in place.
        rightSet.play(rightTranslation).with(rightAlpha);
        defeatSet.start();
    }

    @Override
    protected void onDetachedFromWindow() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "40245")) {
            ipChange.ipc$dispatch("40245", new Object[]{this});
            return;
        }
        super.onDetachedFromWindow();
    }
}

/*
 * Scales this image view through three stages built from paired X/Y ObjectAnimators on its own
 * scale properties: playPopIn grows it from 0.2 to 1.15 in 300 ms, playSettleAnimation shrinks it
 * from 1.15 to 0.95 in 300 ms, and playFadeOutAnimation grows it from 0.95 to 1.05 while alpha
 * falls from 1 to 0 over 900 ms. Each stage starts at the scale the previous one ends on, so
 * running them in that order never jumps the size. Each AnimatorSet gets an end-listener object
 * constructed with this view.
 */
package com.youku.crazytogether.app.modules.ugc.animation;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.DecelerateInterpolator;
import android.widget.ImageView;

public class OneFrameAnimationView extends ImageView {

    /**
     * Declares no methods; the view only keeps whatever instance is passed to
     * setFramePlayListener.
     */
    public interface FramePlayListener {
    }

    public FramePlayListener playListener;

    public OneFrameAnimationView(Context context) {
        super(context);
    }

    public void setFramePlayListener(FramePlayListener playListener) {
        this.playListener = playListener;
    }

    public void playPopIn() {
        // AccelerateInterpolator makes the growth speed up into the 1.15 overshoot; setDuration on
        // the set applies 300 ms to both children.
        ObjectAnimator scaleXAnimator = ObjectAnimator.ofFloat(this, View.SCALE_X, 0.2f, 1.15f);
        scaleXAnimator.setInterpolator(new AccelerateInterpolator());
        ObjectAnimator scaleYAnimator = ObjectAnimator.ofFloat(this, View.SCALE_Y, 0.2f, 1.15f);
        scaleYAnimator.setInterpolator(new AccelerateInterpolator());
        AnimatorSet scaleAnimatorSet = new AnimatorSet();
        scaleAnimatorSet.play(scaleXAnimator).with(scaleYAnimator);
        scaleAnimatorSet.setDuration(300);
        scaleAnimatorSet.addListener(new ScaleUpEndListener(this));
        scaleAnimatorSet.start();
    }

    final void playSettleAnimation() {
        // DecelerateInterpolator eases the drop from the overshoot down to 0.95.
        ObjectAnimator scaleXAnimator = ObjectAnimator.ofFloat(this, View.SCALE_X, 1.15f, 0.95f);
        scaleXAnimator.setInterpolator(new DecelerateInterpolator());
        ObjectAnimator scaleYAnimator = ObjectAnimator.ofFloat(this, View.SCALE_Y, 1.15f, 0.95f);
        scaleYAnimator.setInterpolator(new DecelerateInterpolator());
        AnimatorSet scaleAnimatorSet = new AnimatorSet();
        scaleAnimatorSet.play(scaleXAnimator).with(scaleYAnimator);
        scaleAnimatorSet.setDuration(300);
        scaleAnimatorSet.addListener(new ScaleDownEndListener(this));
        scaleAnimatorSet.start();
    }

    final void playFadeOutAnimation() {
        ObjectAnimator scaleXAnimator = ObjectAnimator.ofFloat(this, View.SCALE_X, 0.95f, 1.05f);
        scaleXAnimator.setInterpolator(new DecelerateInterpolator());
        ObjectAnimator scaleYAnimator = ObjectAnimator.ofFloat(this, View.SCALE_Y, 0.95f, 1.05f);
        scaleYAnimator.setInterpolator(new DecelerateInterpolator());
        // No interpolator is set, so alpha uses the ObjectAnimator default while scale
        // decelerates.
        ObjectAnimator alphaAnimator = ObjectAnimator.ofFloat(this, View.ALPHA, 1.0f, 0.0f);
        AnimatorSet scaleAnimatorSet = new AnimatorSet();
        // All three animators start together and share the 900 ms duration set below.
        scaleAnimatorSet.play(scaleXAnimator).with(scaleYAnimator).with(alphaAnimator);
        scaleAnimatorSet.setDuration(900);
        scaleAnimatorSet.addListener(new FadeOutEndListener(this));
        scaleAnimatorSet.start();
    }

}

/*
 * Plays a three-stage pop animation on this image view by chaining AnimatorSets through their
 * onAnimationEnd callbacks. First it grows from 0.2 to 1.15 scale, then it shrinks to 0.95, then
 * it swells to 1.05 while fading to fully transparent. The stages take 300, 300 and 900 ms, so a
 * full run lasts about 1.5 seconds. Every method first checks the shared static $ipChange hook.
 * When that hook supports the method's key, it hands the call to the hook instead of running its
 * own body.
 */
package com.youku.laifeng.ugc.widget;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.DecelerateInterpolator;
import android.widget.ImageView;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

public class OneFrameAnimationView extends ImageView {
    /**
     * Shared by all instances because it is static. While it is set and reports support for a key,
     * the matching method body is replaced by ipc$dispatch.
     */
    private static transient IpChange $ipChange;
    public FramePlayListener framePlayListener;

    public interface FramePlayListener {
    }

    public OneFrameAnimationView(Context context) {
        super(context);
    }

    public void setFramePlayListener(FramePlayListener listener) {
        IpChange change = $ipChange;
        // When support reports true for this key, the call and its arguments go to ipc$dispatch
        // and the method returns, so the field below keeps its old value.
        if (AndroidInstantRuntime.support(change, "30321")) {
            change.ipc$dispatch("30321", new Object[]{this, listener});
            return;
        }
        this.framePlayListener = listener;
    }

    /**
     * Entry point of the chain. Each call builds a fresh AnimatorSet, so calling it again mid-run
     * starts a second chain that drives the same scale properties alongside the first one. Alpha
     * is not touched here: after a completed run the view is still at alpha 0 when this stage
     * scales it.
     */
    public void startAnimation() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "30325")) {
            change.ipc$dispatch("30325", new Object[]{this});
            return;
        }
        // The accelerating interpolator starts slowly and speeds up. At half the 300 ms (t = 0.5)
        // it yields 0.25, giving scale 0.2 + 0.25 × 0.95 ≈ 0.44.
        ObjectAnimator scaleX = ObjectAnimator.ofFloat(this, View.SCALE_X, 0.2f, 1.15f);
        scaleX.setInterpolator(new AccelerateInterpolator());
        ObjectAnimator scaleY = ObjectAnimator.ofFloat(this, View.SCALE_Y, 0.2f, 1.15f);
        scaleY.setInterpolator(new AccelerateInterpolator());
        AnimatorSet animatorSet = new AnimatorSet();
        // Playing X and Y together keeps the scaling uniform, so the image is never stretched.
        animatorSet.play(scaleX).with(scaleY);
        // Duration set on the set applies to both child animators, overriding their own defaults.
        animatorSet.setDuration(300L);
        animatorSet.addListener(new Animator.AnimatorListener() {
            private static transient IpChange $ipChange;

            @Override
            public void onAnimationStart(Animator animator) {
                IpChange change = $ipChange;
                if (AndroidInstantRuntime.support(change, "30364")) {
                    change.ipc$dispatch("30364", new Object[]{this, animator});
                }
            }

            @Override
            public void onAnimationEnd(Animator animator) {
                IpChange change = $ipChange;
                if (AndroidInstantRuntime.support(change, "30368")) {
                    change.ipc$dispatch("30368", new Object[]{this, animator});
                    return;
                }
                // Android also delivers onAnimationEnd after onAnimationCancel, so cancelling this
                // stage still starts the settle stage.
                OneFrameAnimationView.this.playSettleAnimation();
            }

            @Override
            public void onAnimationCancel(Animator animator) {
                IpChange change = $ipChange;
                if (AndroidInstantRuntime.support(change, "30374")) {
                    change.ipc$dispatch("30374", new Object[]{this, animator});
                }
            }

            @Override
            public void onAnimationRepeat(Animator animator) {
                IpChange change = $ipChange;
                if (AndroidInstantRuntime.support(change, "30378")) {
                    change.ipc$dispatch("30378", new Object[]{this, animator});
                }
            }
        });
        animatorSet.start();
    }

    /**
     * Second stage, reached only from the first stage's end callback. It starts at 1.15, the value
     * where stage one stopped, so the scale does not jump between stages.
     */
    private void playSettleAnimation() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "30329")) {
            change.ipc$dispatch("30329", new Object[]{this});
            return;
        }
        // The decelerating interpolator moves fast at first and then eases in, which gives the
        // overshoot a soft landing at 0.95.
        ObjectAnimator scaleX = ObjectAnimator.ofFloat(this, View.SCALE_X, 1.15f, 0.95f);
        scaleX.setInterpolator(new DecelerateInterpolator());
        ObjectAnimator scaleY = ObjectAnimator.ofFloat(this, View.SCALE_Y, 1.15f, 0.95f);
        scaleY.setInterpolator(new DecelerateInterpolator());
        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.play(scaleX).with(scaleY);
        animatorSet.setDuration(300L);
        animatorSet.addListener(new Animator.AnimatorListener() {
            private static transient IpChange $ipChange;

            @Override
            public void onAnimationStart(Animator animator) {
                IpChange change = $ipChange;
                if (AndroidInstantRuntime.support(change, "30191")) {
                    change.ipc$dispatch("30191", new Object[]{this, animator});
                }
            }

            @Override
            public void onAnimationEnd(Animator animator) {
                IpChange change = $ipChange;
                if (AndroidInstantRuntime.support(change, "30192")) {
                    change.ipc$dispatch("30192", new Object[]{this, animator});
                    return;
                }
                // Hands off to the last stage only after the settle finishes, so the three stages
                // never overlap within one chain.
                OneFrameAnimationView.this.playScaleAndFadeOut();
            }

            @Override
            public void onAnimationCancel(Animator animator) {
                IpChange change = $ipChange;
                if (AndroidInstantRuntime.support(change, "30194")) {
                    change.ipc$dispatch("30194", new Object[]{this, animator});
                }
            }

            @Override
            public void onAnimationRepeat(Animator animator) {
                IpChange change = $ipChange;
                if (AndroidInstantRuntime.support(change, "30195")) {
                    change.ipc$dispatch("30195", new Object[]{this, animator});
                }
            }
        });
        animatorSet.start();
    }

    /**
     * Final stage, reached from the settle stage's end. Its listener chains nothing further, so
     * the view is left at scale 1.05 and alpha 0.
     */
    private void playScaleAndFadeOut() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "30332")) {
            change.ipc$dispatch("30332", new Object[]{this});
            return;
        }
        ObjectAnimator scaleX = ObjectAnimator.ofFloat(this, View.SCALE_X, 0.95f, 1.05f);
        scaleX.setInterpolator(new DecelerateInterpolator());
        ObjectAnimator scaleY = ObjectAnimator.ofFloat(this, View.SCALE_Y, 0.95f, 1.05f);
        scaleY.setInterpolator(new DecelerateInterpolator());
        // No interpolator is set on this animator, so the fade uses the default
        // accelerate-decelerate curve. The view is fully transparent only at the very end of the
        // 900 ms.
        ObjectAnimator alpha = ObjectAnimator.ofFloat(this, View.ALPHA, 1.0f, 0.0f);
        AnimatorSet animatorSet = new AnimatorSet();
        // All three animators start together and share the 900 ms duration: scale goes 0.95 to
        // 1.05 while alpha goes 1 to 0.
        animatorSet.play(scaleX).with(scaleY).with(alpha);
        animatorSet.setDuration(900L);
        animatorSet.addListener(new Animator.AnimatorListener() {
            private static transient IpChange $ipChange;

            @Override
            public void onAnimationStart(Animator animator) {
                IpChange change = $ipChange;
                if (AndroidInstantRuntime.support(change, "30219")) {
                    change.ipc$dispatch("30219", new Object[]{this, animator});
                }
            }

            @Override
            public void onAnimationEnd(Animator animator) {
                IpChange change = $ipChange;
                if (AndroidInstantRuntime.support(change, "30226")) {
                    change.ipc$dispatch("30226", new Object[]{this, animator});
                }
            }

            @Override
            public void onAnimationCancel(Animator animator) {
                IpChange change = $ipChange;
                if (AndroidInstantRuntime.support(change, "30229")) {
                    change.ipc$dispatch("30229", new Object[]{this, animator});
                }
            }

            @Override
            public void onAnimationRepeat(Animator animator) {
                IpChange change = $ipChange;
                if (AndroidInstantRuntime.support(change, "30239")) {
                    change.ipc$dispatch("30239", new Object[]{this, animator});
                }
            }
        });
        animatorSet.start();
    }
}

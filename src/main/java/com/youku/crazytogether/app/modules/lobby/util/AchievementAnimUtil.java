/*
 * Plays a chained four-stage animation on a statue image and a dot image. The statue grows in
 * vertically, then squashes and fades while the dot fades in. After a pause the dot shrinks, then
 * it bursts outward with a bounce while fading out. Each stage is started from the previous
 * stage's onAnimationEnd, so the run takes about 260+260+200+150+360 = 1230 ms, and both views end
 * GONE.
 */
package com.youku.crazytogether.app.modules.lobby.util;

import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.BounceInterpolator;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;

import com.nineoldandroids.animation.Animator;
import com.nineoldandroids.animation.AnimatorListenerAdapter;
import com.nineoldandroids.animation.AnimatorSet;
import com.nineoldandroids.animation.ObjectAnimator;
import com.nineoldandroids.view.ViewHelper;

public class AchievementAnimUtil {
    public static void playAnim(final ImageView imageViewStatue, final ImageView imageViewDot) {
        // Clears running view animations. The dot's alpha is set to 0 before it is shown so it
        // does not appear at full opacity.
        imageViewStatue.clearAnimation();
        imageViewDot.clearAnimation();
        ViewHelper.setAlpha(imageViewDot, 0f);
        imageViewDot.setVisibility(View.VISIBLE);
        ObjectAnimator scaleYAnimator = ObjectAnimator.ofFloat(imageViewStatue, "scaleY", new float[]{0, 1f});
        scaleYAnimator.setInterpolator(new LinearInterpolator());
        scaleYAnimator.setDuration(260);
        scaleYAnimator.start();
        // Adding the listener right after start() still catches the end, which comes 260 ms later.
        scaleYAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);

                // Stage two: the statue narrows to half width, stretches to 1.2 height and fades
                // to 0.2, while the dot fades from 0.2 to 1.
                ObjectAnimator scaleXAnimator = ObjectAnimator.ofFloat(imageViewStatue, "scaleX", new float[]{1, 0.5f});
                ObjectAnimator scaleY1Animator = ObjectAnimator.ofFloat(imageViewStatue, "scaleY", new float[]{1, 1.2f});
                ObjectAnimator alphaDownAnimator = ObjectAnimator.ofFloat(imageViewStatue, "alpha", new float[]{1, 0.2f});
                ObjectAnimator alphaUpAnimator = ObjectAnimator.ofFloat(imageViewDot, "alpha", new float[]{0.2f, 1f});
                AnimatorSet animSet1 = new AnimatorSet();
                animSet1.setDuration(260);
                animSet1.setInterpolator(new LinearInterpolator());
                animSet1.playTogether(scaleXAnimator, alphaDownAnimator, alphaUpAnimator, scaleY1Animator);
                // This replaces the linear interpolator set two lines up, so stage two runs
                // accelerate-decelerate.
                animSet1.setInterpolator(new AccelerateDecelerateInterpolator());
                animSet1.start();
                animSet1.addListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        super.onAnimationEnd(animation);
                        // playAnim never sets the statue visible again, so a replay shows it only
                        // if the caller has done so.
                        imageViewStatue.setVisibility(View.GONE);

                        ObjectAnimator scaleXAnimator = ObjectAnimator.ofFloat(imageViewDot, "scaleX", new float[]{1, 0.4f});
                        ObjectAnimator scaleYAnimator = ObjectAnimator.ofFloat(imageViewDot, "scaleY", new float[]{1, 0.4f});
                        AnimatorSet animSet = new AnimatorSet();
                        animSet.setDuration(150);
                        animSet.setInterpolator(new LinearInterpolator());
                        animSet.playTogether(scaleXAnimator, scaleYAnimator);
                        // A 200 ms pause, then the dot shrinks to 40% over 150 ms.
                        animSet.setStartDelay(200);
                        animSet.start();

                        animSet.addListener(new AnimatorListenerAdapter() {
                            @Override
                            public void onAnimationEnd(Animator animation) {
                                super.onAnimationEnd(animation);
                                // Final stage: the dot grows from 0.4 to 2 (five times) and fades
                                // to 0 over 360 ms with a bounce.
                                ObjectAnimator scaleXAnimator = ObjectAnimator.ofFloat(imageViewDot, "scaleX", new float[]{0.4f, 2});
                                ObjectAnimator scaleYAnimator = ObjectAnimator.ofFloat(imageViewDot, "scaleY", new float[]{0.4f, 2});
                                ObjectAnimator alphaAnimator = ObjectAnimator.ofFloat(imageViewDot, "alpha", new float[]{1, 0});
                                AnimatorSet animSet2 = new AnimatorSet();
                                animSet2.setDuration(360);
                                animSet2.setInterpolator(new BounceInterpolator());
                                animSet2.playTogether(scaleXAnimator, scaleYAnimator, alphaAnimator);
                                animSet2.start();

                                animSet2.addListener(new AnimatorListenerAdapter() {
                                    @Override
                                    public void onAnimationEnd(Animator animation) {
                                        super.onAnimationEnd(animation);

                                        // The dot is left hidden at scale 2 and alpha 0; the next
                                        // playAnim resets only its alpha.
                                        imageViewDot.setVisibility(View.GONE);
                                    }
                                });
                            }
                        });
                    }
                });

            }
        });
    }
}

/*
 * Plays three scale animations on an image: a grow from 0.2 to 1.15, a bounce from 1.15 to 0.95,
 * and a fade-out that scales from 0.95 to 1.05 while alpha drops from 1 to 0. Each sequence
 * animates X and Y scale together inside one AnimatorSet and attaches a listener object built with
 * this view. The scale ranges meet end to start, so each sequence begins at the scale where the
 * previous one ends.
 */
package com.youku.crazytogether.widget.animation;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.TimeInterpolator;
import android.content.Context;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.DecelerateInterpolator;
import android.widget.ImageView;

public class OneFrameAnimationView extends ImageView {

	public OneFrameAnimationView(Context context) {
		super(context);
	}

	public FramePlayListener framePlayListener; // 动画播放监听器

	public void setFramePlayListener(FramePlayListener framePlayListener) {
		this.framePlayListener = framePlayListener;
	}

	/** 播放出现动画 */
	public void playShowAnimation() {

		// Accelerating on both axes makes the image start small and slow, then shoot past full
		// size to 1.15.
		ObjectAnimator animX = ObjectAnimator.ofFloat(this, View.SCALE_X, 0.2F, 1.15F);
		TimeInterpolator accDecInterpolator = new AccelerateInterpolator();
		animX.setInterpolator(accDecInterpolator);

		ObjectAnimator animY = ObjectAnimator.ofFloat(this, View.SCALE_Y, 0.2F, 1.15F);
		TimeInterpolator accDecInterpolator2 = new AccelerateInterpolator();
		animY.setInterpolator(accDecInterpolator2);

		AnimatorSet animSetXY = new AnimatorSet();
		animSetXY.play(animX).with(animY);
		// A duration set on the AnimatorSet is applied to every child, so both axes run exactly
		// 300 ms.
		animSetXY.setDuration(300);
		animSetXY.addListener(new ShowAnimatorListener(this));
		animSetXY.start();
	}

	/** 播放 1.15 -> 0.95 动画 */
	final void playBounceAnimation() {

		// Decelerating from 1.15 to 0.95 undershoots full size slightly, moving fast at first and
		// easing into the end.
		ObjectAnimator animBounceX = ObjectAnimator.ofFloat(this, View.SCALE_X, 1.15F, 0.95F);
		TimeInterpolator decInterpolator = new DecelerateInterpolator();
		animBounceX.setInterpolator(decInterpolator);

		ObjectAnimator animBounceY = ObjectAnimator.ofFloat(this, View.SCALE_Y, 1.15F, 0.95F);
		TimeInterpolator decInterpolator2 = new DecelerateInterpolator();
		animBounceY.setInterpolator(decInterpolator2);

		AnimatorSet animSetBounceXY = new AnimatorSet();
		animSetBounceXY.play(animBounceX).with(animBounceY);
		animSetBounceXY.setDuration(300);
		animSetBounceXY.addListener(new BounceAnimatorListener(this));
		animSetBounceXY.start();
	}

	/** 播放淡出动画 */
	final void playFadeOutAnimation() {

		ObjectAnimator animFadeOutX = ObjectAnimator.ofFloat(this, View.SCALE_X, 0.95F, 1.05F);
		TimeInterpolator decInter = new DecelerateInterpolator();
		animFadeOutX.setInterpolator(decInter);

		ObjectAnimator animFadeOutY = ObjectAnimator.ofFloat(this, View.SCALE_Y, 0.95F, 1.05F);
		TimeInterpolator decInter2 = new DecelerateInterpolator();
		animFadeOutY.setInterpolator(decInter2);

		// Alpha keeps the animator's default interpolator, unlike the two scale animators, which
		// decelerate.
		ObjectAnimator animFadeOutA = ObjectAnimator.ofFloat(this, View.ALPHA, 1F, 0F);

		AnimatorSet animSetFadeOut = new AnimatorSet();
		animSetFadeOut.play(animFadeOutX).with(animFadeOutY)
				.with(animFadeOutA);
		// All three animators run together for 900 ms, three times as long as the other two
		// sequences.
		animSetFadeOut.setDuration(900);
		animSetFadeOut.addListener(new FadeOutAnimatorListener(this));
		animSetFadeOut.start();
	}
}

/*
 * Plays a four-stage animation in which a statue image flips in and fades away while a dot image
 * appears, shrinks, then bursts outward and disappears. Each stage is built and started inside the
 * previous stage's onAnimationEnd, so the stages run strictly one after another: 260 ms, 260 ms, a
 * 200 ms delay plus 150 ms, then 360 ms, about 1230 ms in all. Both the statue and the dot end
 * GONE.
 */
package com.youku.crazytogether.utils;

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

	/**
	 * 播放图片翻转
	 * 
	 * @param imageViewStatue
	 *            雕像
	 * @param imageViewDot
	 *            将出现的点
	 */
	public static void playAnim(final ImageView imageViewStatue,
			final ImageView imageViewDot) {
		// Clearing old animations and setting the dot's alpha to 0 before making it VISIBLE keeps
		// the dot from showing before its fade-in.
		imageViewStatue.clearAnimation();
		imageViewDot.clearAnimation();
		ViewHelper.setAlpha(imageViewDot, 0f);
		imageViewDot.setVisibility(View.VISIBLE);

		// Stage one: the statue grows vertically from 0 to full height, so it appears to flip into
		// view.
		ObjectAnimator animator1 = ObjectAnimator.ofFloat(imageViewStatue,
				"scaleY", new float[] { 0f, 1f });
		animator1.setInterpolator(new LinearInterpolator());
		animator1.setDuration(260);
		animator1.start();
		animator1.addListener(new AnimatorListenerAdapter() {
			@Override
			public void onAnimationEnd(Animator animation) {
				super.onAnimationEnd(animation);
				ObjectAnimator anim1 = ObjectAnimator.ofFloat(imageViewStatue,
						"scaleX", new float[] { 1f, 0.5f });

				// Stage two narrows the statue to half width while stretching it to 1.2 times its
				// height and fading it to 0.2, as the dot fades in from 0.2 to 1; the dot's alpha
				// therefore jumps from 0 to 0.2 when this stage starts.
				ObjectAnimator anim4 = ObjectAnimator.ofFloat(imageViewStatue,
						"scaleY", new float[] { 1f, 1.2f });
				ObjectAnimator anim2 = ObjectAnimator.ofFloat(imageViewStatue,
						"alpha", new float[] { 1f, 0.2f });
				ObjectAnimator anim3 = ObjectAnimator.ofFloat(imageViewDot,
						"alpha", new float[] { 0.2f, 1f });

				AnimatorSet animSet = new AnimatorSet();
				animSet.setDuration(260);
				animSet.setInterpolator(new LinearInterpolator());
				// 同时执行
				animSet.playTogether(anim1, anim2, anim3, anim4);
				// This later call replaces the linear interpolator set above, so stage two eases
				// in and out.
				animSet.setInterpolator(new AccelerateDecelerateInterpolator());
				animSet.start();
				animSet.addListener(new AnimatorListenerAdapter() {

					@Override
					public void onAnimationEnd(Animator animation) {
						super.onAnimationEnd(animation);
						imageViewStatue.setVisibility(View.GONE);
						/**
						 * 第一个扩散动画
						 * */
						ObjectAnimator anim1 = ObjectAnimator.ofFloat(
								imageViewDot, "scaleX", new float[] { 1f, 0.4f });
						ObjectAnimator anim2 = ObjectAnimator.ofFloat(
								imageViewDot, "scaleY", new float[] { 1f, 0.4f });

						AnimatorSet animSet = new AnimatorSet();
						animSet.setDuration(150);
						animSet.setInterpolator(new LinearInterpolator());
						// 同时执行
						animSet.playTogether(anim1, anim2);
						animSet.setStartDelay(200);
						animSet.start();
						animSet.addListener(new AnimatorListenerAdapter() {
							@Override
							public void onAnimationEnd(Animator animation) {
								super.onAnimationEnd(animation);

								/***
								 * 第二个扩散动画
								 */

								ObjectAnimator anim21 = ObjectAnimator
										.ofFloat(imageViewDot, "scaleX",
												new float[] { 0.4f, 2f });
								ObjectAnimator anim22 = ObjectAnimator
										.ofFloat(imageViewDot, "scaleY",
												new float[] { 0.4f, 2f });

								ObjectAnimator anim23 = ObjectAnimator
										.ofFloat(imageViewDot, "alpha",
												new float[] { 1f, 0f });

								AnimatorSet animSet = new AnimatorSet();
								animSet.setDuration(360);
								animSet.setInterpolator(new BounceInterpolator());

								animSet.playTogether(anim21, anim22, anim23);
								animSet.start();
								animSet.addListener(new AnimatorListenerAdapter() {
									@Override
									public void onAnimationEnd(
											Animator animation) {
										super.onAnimationEnd(animation);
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

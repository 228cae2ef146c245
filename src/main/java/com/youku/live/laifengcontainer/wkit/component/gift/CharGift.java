/*
 * Drops a gift image, loaded from a URL, into a caller-supplied RelativeLayout and animates it.
 * The image falls from above the top edge, pops to double size, reveals its text, then shrinks and
 * fades out and is removed. A single shared instance remembers the last root, the last animation
 * and the previous drop's lane. A static list tracks views still on screen, so release can remove
 * them.
 */
package com.youku.live.laifengcontainer.wkit.component.gift;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.BounceInterpolator;
import android.view.animation.DecelerateInterpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.youku.laifeng.baselib.service.ServiceLocator;
import com.youku.laifeng.baselib.utils.UIUtil;
import com.youku.laifeng.lib.diff.service.image.IImageCallback;
import com.youku.laifeng.lib.diff.service.image.IImageFacotry;
import com.youku.live.laifengcontainer.R;

import java.util.ArrayList;
import java.util.List;

public class CharGift {

	private RelativeLayout mRootView;

	/**
	 * Static and shared, it holds views that were added but whose animation has not yet ended.
	 * Finished views remove themselves, and release clears the rest.
	 */
	private static List<View> mGiftCache = new ArrayList();

	/**
	 * Only the most recent set is kept, so release cancels just that one, while earlier drops keep
	 * running.
	 */
	private AnimatorSet mAnimSet = null;

	public static final CharGift getInstance() {
		return CharGiftHolder.INSTANCE;
	}

	public void dropGift(Context context, final RelativeLayout root,
			final String url) {

		if (context == null || root == null || TextUtils.isEmpty(url)) {
			return;
		}

		// Replaced on every call, so release removes cached views only from the last root passed
		// in.
		mRootView = root;

		final View gitfView = View.inflate(context,
				R.layout.lfcontainer_view_chargift, null);
		final TextView tv = (TextView) gitfView.findViewById(R.id.tv);
		final ImageView iv = (ImageView) gitfView.findViewById(R.id.iv);

		// With no image service or a failed load, nothing is added or animated, because the view
		// is attached only in onSuccess.
		if(ServiceLocator.getService(IImageFacotry.class) != null){
			ServiceLocator.getService(IImageFacotry.class).displayRectWithCallback(url, new IImageCallback() {

				@Override
				public void onSuccess(BitmapDrawable bitmapDrawable) {
					iv.setImageBitmap(bitmapDrawable.getBitmap());
					LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
							UIUtil.dip2px(Gift.GIFT_SIZE), UIUtil
							.dip2px(Gift.GIFT_SIZE));
					iv.setLayoutParams(params);
					// Text starts invisible until anim7 fades it in after the pop.
					tv.setAlpha(0);

					root.addView(gitfView);

					mGiftCache.add(gitfView);

					startAnimation(gitfView);
				}

				@Override
				public void onFail() {

				}
			});
		}

	}

	public void release() {
		if (mAnimSet != null) {
			mAnimSet.cancel();
			mAnimSet = null;
		}

		if (mRootView != null) {
			for (View view : mGiftCache) {
				if (view != null) {
					mRootView.removeView(view);
				}
			}
		}
		mGiftCache.clear();
	}

	private Gift mOccupiedGift;

	private Gift makeAvailableGift() {
		Gift gift = null;
		if (mRootView != null) {
			// PATHWAY_SIZE is 100 dp, so startPosition is one lane width in pixels.
			int startPosition = UIUtil
					.dip2px(Gift.PATHWAY_SIZE);
			// center falls in [startPosition, width - startPosition). With width 1080 and
			// startPosition 300 this is random*480 truncated plus 300, giving 300 to 779.
			gift = new Gift(
					(int) (Math.random() * (mRootView.getWidth() - 2 * startPosition))
							+ startPosition);
			// Redrawn until isOccupied says no, as long as a free lane fits. Only the previous drop
			// is remembered, so only its lane is compared.
			while (isOccupied(gift) && (mOccupiedGift.center >= startPosition * 2
					|| mOccupiedGift.center + startPosition * 2 < mRootView.getWidth())) {
				gift = new Gift(
						(int) (Math.random() * (mRootView.getWidth() - 2 * startPosition))
								+ startPosition);
			}
			// Remembered only for comparison with the next drop.
			mOccupiedGift = gift;
		}
		return gift;
	}
	//判断轨道是否已经被占用
	private boolean isOccupied(Gift gift) {
		if (mOccupiedGift == null) {
			return false;
		}
		// False when the new lane starts at or past the previous lane's right edge. With the
		// previous pathwayX at 200 and a lane 300 px wide, a new pathwayX of 550 is free.
		if (gift.pathwayX >= mOccupiedGift.pathwayX
				&& gift.pathwayX >= mOccupiedGift.pathwayX + UIUtil.dip2px(Gift.PATHWAY_SIZE)) {
			return false;
		}
		// Otherwise a lane starting right of the previous start, or overlapping it from the left,
		// counts as occupied: 300 gives true, and 100 gives 100+300>200, which is true. A lane
		// ending at or before the previous start, such as -150, is free.
		return gift.pathwayX > mOccupiedGift.pathwayX
				|| gift.pathwayX + UIUtil.dip2px(Gift.PATHWAY_SIZE) > mOccupiedGift.pathwayX;
	}

	private void startAnimation(final View view) {
		if (mRootView == null) {
			return;
		}
		TextView textView = (TextView) view.findViewById(R.id.tv);

		Gift gift = makeAvailableGift();
		if (gift == null) {
			return;
		}
		// x is center minus half the gift width, which centres the image on the lane.
		view.setTranslationX(gift.x);

		// Starts one gift height above the top and ends at 30% of the root height.
		ObjectAnimator anim1 = ObjectAnimator.ofFloat(view, "translationY",
				-UIUtil.dip2px(Gift.GIFT_SIZE),
				(int) (mRootView.getHeight() * 0.3));

		ObjectAnimator anim2 = ObjectAnimator.ofFloat(view, "scaleX", 1.0f,
				2.0f);
		ObjectAnimator anim3 = ObjectAnimator.ofFloat(view, "scaleY", 1.0f,
				2.0f);

		ObjectAnimator anim4 = ObjectAnimator.ofFloat(view, "scaleX", 2.0f,
				0.0f);
		ObjectAnimator anim5 = ObjectAnimator.ofFloat(view, "scaleY", 2.0f,
				0.0f);
		ObjectAnimator anim6 = ObjectAnimator.ofFloat(view, "alpha", 1f, 0f);

		ObjectAnimator anim7 = ObjectAnimator.ofFloat(textView, "alpha", 0.0f,
				1.0f);

		anim1.setDuration(800);
		anim2.setDuration(500);
		anim3.setDuration(500);
		anim4.setDuration(500);
		anim5.setDuration(500);
		anim6.setDuration(500);
		anim7.setDuration(500);

		anim1.setInterpolator(new DecelerateInterpolator());
		anim2.setInterpolator(new BounceInterpolator());
		anim3.setInterpolator(new BounceInterpolator());
		mAnimSet = new AnimatorSet();

		mAnimSet.play(anim1);
		// The fall runs 0 to 800 ms and the pop runs 800 to 1300 ms.
		mAnimSet.play(anim2).with(anim3).after(anim1);
		// The text fades in from 1300 to 1800 ms.
		mAnimSet.play(anim7).after(anim2);
		// This waits for both the pop's end and 2000 ms from the start of the set, so it runs from
		// 2000 to 2500 ms.
		mAnimSet.play(anim4).with(anim5).with(anim6).after(anim2).after(2000);

		mAnimSet.start();
		// Fires when the whole set finishes, detaching the view and dropping it from the cache.
		mAnimSet.addListener(new Animator.AnimatorListener() {

			@Override
			public void onAnimationStart(Animator animation) {

			}

			@Override
			public void onAnimationEnd(Animator animation) {
				if (mRootView != null) {
					mRootView.removeView(view);
				}
				mGiftCache.remove(view);
			}

			@Override
			public void onAnimationCancel(Animator animation) {

			}

			@Override
			public void onAnimationRepeat(Animator animation) {

			}
		});

	}

	/**
	 * Pixel geometry around one horizontal center: x and y hold the left and right edges of the
	 * image, and pathwayX and pathwayY the edges of its wider lane.
	 */
	public static class Gift {
		public static final int GIFT_SIZE = 40;

		public static final int PATHWAY_SIZE = GIFT_SIZE * 5 / 2;

		public int x;

		public int y;

		public int pathwayX;

		public int pathwayY;

		public int center;

		public Gift(int center) {
			this.center = center;
			x = center - UIUtil.dip2px(GIFT_SIZE) / 2;
			y = center + UIUtil.dip2px(GIFT_SIZE) / 2;
			pathwayX = center - UIUtil.dip2px(PATHWAY_SIZE) / 2;
			pathwayY = center + UIUtil.dip2px(PATHWAY_SIZE) / 2;
		}

	}

	/**
	 * The holder creates the instance on the first getInstance call, and JVM class initialization
	 * makes that creation happen only once.
	 */
	private static class CharGiftHolder {
		private static final CharGift INSTANCE = new CharGift();
	}
}

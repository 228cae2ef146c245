/*
 * A seek bar used as a display-only tug-of-war meter. Touches are ignored, setPkProgress splits
 * the bar between two scores, and addEffect swaps an animated thumb in or out.
 */
package com.youku.laifeng.module.room.livehouse.pk.view;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.support.v7.widget.AppCompatSeekBar;
import android.util.AttributeSet;
import android.view.MotionEvent;

import com.youku.laifeng.module.room.R;

public class PkProgressBar extends AppCompatSeekBar {

	private AnimationDrawable animationDrawable;

	public PkProgressBar(Context context) {
		super(context);
	}

	public PkProgressBar(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public PkProgressBar(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public void reSet() {
		addEffect(false);
		setMax(100);
		setProgress(50);
		setSecondaryProgress(50);
	}

	@SuppressWarnings("unused")
	private void setAppearProgress(int progress) {
		setProgress(progress);
		setSecondaryProgress(progress);
	}

	/**
	 * The left score is the primary progress and the right score the secondary, both over their
	 * sum. Left 30 and right 70 give max 100, progress 30 and secondary 70; both zero shows an
	 * even 50/50 split.
	 */
	public void setPkProgress(int left, int right) {
		if (left == 0 && right == 0) {
			setMax(100);
			setSecondaryProgress(50);
			setProgress(50);
			return;
		}
		setMax(left + right);
		setSecondaryProgress(right);
		setProgress(left);
	}

	public void addEffect(boolean isAdd) {
		if (isAdd) {
			// Only a ColorDrawable thumb is replaced, so repeated calls do not restart an effect
			// already shown. The transparent color set by addEffect(false) loads as a
			// ColorDrawable, so the effect can be added again.
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN && getThumb() instanceof ColorDrawable) {
				setThumb(getResources().getDrawable(R.drawable.lf_ani_pk));
				if (animationDrawable != null) {
					animationDrawable.stop();
				}
				animationDrawable = (AnimationDrawable) getThumb();
				animationDrawable.start();
			}
		} else {
			if (animationDrawable != null) {
				animationDrawable.stop();
				setThumb(getResources().getDrawable(android.R.color.transparent));
			}
		}

	}

	@Override
	protected void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		if (animationDrawable != null) {
			animationDrawable.stop();
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Returning false ignores every touch, so the user cannot drag the bar.
		return false;
	}
}

/*
 * Applies one of five page-swipe effects to each ViewPager page, with the effect fixed in the
 * constructor. transformPage receives the page's offset from the current page: 0 is centered, -1
 * is one page left and 1 is one page right. It then sets rotation, translation, scale or alpha.
 * For DEPTH, ZOOM and SLIDE_OVER, alpha is applied only when fadeEnabled is true.
 */
package com.youku.crazytogether.widget;

import android.annotation.SuppressLint;
import android.support.v4.view.ViewPager;
import android.view.View;

public class ViewPageTransformer implements ViewPager.PageTransformer {
	public enum TransformType {
		FLOW, DEPTH, ZOOM, SLIDE_OVER, FADE
	}
	
	private boolean fadeEnabled;
	private float minScale = 0.85f;
	
	private final TransformType transformType;
	
	public ViewPageTransformer(final TransformType transformType) {
		this.transformType = transformType;
	}
	
	@SuppressLint("NewApi")
	@Override
	public void transformPage(View view, float position) {
		
		switch(transformType) {
		case FLOW:
			// FLOW only rotates around the Y axis: position 0.5 gives -15 degrees, and -1 gives
			// 30.
			view.setRotationY(position * -30.0f);
			break;
		case DEPTH: {
			float translationX, scale, alpha;
			// DEPTH changes only pages entering from the right; at 0.5, alpha is 0.5, scale is
			// 0.875, and the page shifts left by half its width, which cancels the swipe so it
			// shrinks in place.
			if(position > 0.0f && position < 1.0f) {
				alpha = 1.0f - position;
				scale = 0.75f + 0.25f * (1.0f - Math.abs(position));
				translationX = view.getWidth() * -position;
			} else {
				alpha = 1.0f;
				scale = 1.0f;
				translationX = 0.0f;
			}
			if(fadeEnabled)
				view.setAlpha(alpha);
			view.setTranslationX(translationX);
			view.setScaleX(scale);
			view.setScaleY(scale);
			break;
		}
		case ZOOM: {
			float translationX, scale, alpha;
			if(position >= -1.0f && position <= 1.0f) {
				// At position 0.1 the scale is 0.9 and alpha is 0.3 + (0.05 / 0.15) × 0.7 ≈ 0.53;
				// from 0.15 out, scale stays at minScale 0.85 and alpha at 0.3.
				scale = Math.max(minScale, 1.0f - Math.abs(position));
				alpha = 0.3f + (scale - minScale) / (1.0f - minScale) * 0.7f;
				float vertical = view.getHeight() * (1.0f - scale) / 2.0f;
				float horizontal = view.getWidth() * (1.0f - scale) / 2.0f;
				// Pages left of center move right and pages right of center move left, by half the
				// width lost to scaling minus a quarter of the height lost.
				translationX = position < 0.0f ? horizontal - vertical / 2.0f : -horizontal + vertical / 2.0f;
			} else {
				scale = 1.0f;
				alpha = 1.0f;
				translationX = 0.0f;
			}
			if(fadeEnabled)
				view.setAlpha(alpha);
			view.setTranslationX(translationX);
			view.setScaleX(scale);
			view.setScaleY(scale);
			break;
		}
		case SLIDE_OVER: {
			float translationX, scale, alpha;
			if(position < 0.0f && position > -1.0f) {
				// SLIDE_OVER affects only the page leaving to the left; at -0.5, scale is 0.925,
				// alpha is 0.5, and the translation of half the width keeps the page still while
				// the next one slides over it.
				scale = 0.85f + (1.0f - 0.85f) * Math.abs(Math.abs(position) - 1);
				alpha = Math.max(0.35f, 1.0f - Math.abs(position));
				float left = view.getWidth() * -position;
				translationX = left > -view.getWidth() ? left : 0.0f;
			} else {
				scale = 1.0f;
				alpha = 1.0f;
				translationX = 0.0f;
			}
			if(fadeEnabled)
				view.setAlpha(alpha);
			view.setTranslationX(translationX);
			view.setScaleX(scale);
			view.setScaleY(scale);
			break;
		}
		case FADE: {
			// Pages a full step or more away become invisible and unclickable, and the centered
			// page becomes opaque and clickable; in between only alpha changes, so clickability
			// keeps its last value.
			if(position <= -1.0f || position >= 1.0f) {
				view.setAlpha(0.0f);
				view.setClickable(false);
			} else if(position == 0.0f) {
				view.setAlpha(1.0f);
				view.setClickable(true);
			} else {
				view.setAlpha(1.0f - Math.abs(position));
			}
			break;
		}
		}
	}
}

/*
 * Animates ViewPager pages in one of five styles chosen by TransformType. position is the page's
 * offset in page widths: 0 is centered and -1 or 1 is one page to the side. FLOW and FADE set page
 * properties directly and return. The other styles compute alpha, translation and scale, then
 * apply all of them at the end, so pages outside the active range are reset to 1, 0 and 1.
 */
package com.youku.crazytogether.usercard.activity;

import android.annotation.SuppressLint;
import android.support.v4.view.ViewPager;
import android.view.View;

class ViewPageTransformer implements ViewPager.PageTransformer {

	private final TransformType transformType;

	ViewPageTransformer(TransformType transformType) {
		this.transformType = transformType;
	}

	@Override
	@SuppressLint("NewApi")
	public void transformPage(View page, float position) {

		float alpha = 1.0f;
		float translationX = 0.0f;
		float scale = 1.0f;

		switch (transformType) {
		case FLOW:
			page.setRotationY(position * -30);
			return;

		case SLIDE_OVER:
			if (position < 0 && position > -1) {
				// At -0.5: scale is 0.5*0.15+0.85=0.925, alpha 0.5, and translationX half the
				// width, so the leaving page trails behind.
				scale = Math.abs((Math.abs(position) - 1)) * (1 - 0.85f) + 0.85f;
				alpha = Math.max(0.35f, 1 - Math.abs(position));
				int width = page.getWidth();
				float sx = -width * position;
				if (sx > -width) {
					translationX = sx;
				}
			}
			break;

		case DEPTH:
			if (position > 0 && position < 1) {
				alpha = 1 - position;// 面的透明度
				scale = (1 - Math.abs(position)) * 0.25f + 0.75f;// 面的缩放比例
				// Cancels the slide so the incoming page stays in place while fading and
				// shrinking.
				translationX = page.getWidth() * -position;
			}
			break;

		case ZOOM:

			if (position >= -1 && position <= 1) {
				// Modify the default slide transition to shrink the page as well

				scale = Math.max(0.85f, 1 - Math.abs(position));
				float vertMargin = page.getHeight() * (1 - scale) / 2;
				float horMargin = page.getWidth() * (1 - scale) / 2;
				translationX = (position < 0) ? horMargin - vertMargin / 2 : -horMargin + vertMargin / 2;
				// Fade the page relative to its size.
				alpha = 0.5f + ((scale - 0.85f) / (1 - 0.85f)) * (1 - 0.5f);
			}
			break;

		case FADE:

			if (position <= -1.0f || position >= 1.0f) {
				page.setAlpha(0.0f);
				page.setClickable(false);
			} else if (position == 0.0f) {
				page.setAlpha(1.0f);
				page.setClickable(true);
			} else {
				page.setAlpha(1.0f - Math.abs(position));
			}
			return;

		default:
			return;
		}

		page.setAlpha(alpha);
		page.setTranslationX(translationX);
		page.setScaleX(scale);
		page.setScaleY(scale);
	}

	enum TransformType {
		FLOW, // 旋转
		DEPTH, // 抛
		ZOOM, // 缩放
		SLIDE_OVER, // 平移
		FADE,// 透明度
	}
}

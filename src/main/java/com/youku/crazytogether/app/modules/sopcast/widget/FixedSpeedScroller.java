/*
 * Makes every scroll run for the fixed 1000 ms held in duration. The five-argument overload
 * ignores the duration the caller passes, and both overloads hand that fixed value to the base
 * Scroller.
 */
package com.youku.crazytogether.app.modules.sopcast.widget;

import android.content.Context;
import android.widget.Scroller;

/**
 * @ClassName FixedSpeedScroller
 * @Description  update speed of scroller

 *
 */
public class FixedSpeedScroller extends Scroller {

	/**
	 * Fixed scroll length in milliseconds, used by both startScroll overloads in place of any
	 * caller-supplied duration.
	 */
	private int duration = 1000;

	public FixedSpeedScroller(Context context) {
		super(context);
	}

	@Override
	public void startScroll(int startX, int startY, int dx, int dy, int duration) {
		super.startScroll(startX, startY, dx, dy, this.duration);
	}

	@Override
	public void startScroll(int startX, int startY, int dx, int dy) {
		super.startScroll(startX, startY, dx, dy, duration);
	}
}

/*
 * A ViewPager on which the user cannot swipe unless setAutoScroll(true) is called; the flag only
 * gates touch handling and does not turn pages by itself.
 */
package com.youku.crazytogether.widget;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

public class AppCompatViewPager extends ViewPager {

	private boolean autoScroll = false;

	public AppCompatViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public AppCompatViewPager(Context context) {
		super(context);
	}

	public void setAutoScroll(boolean autoScroll) {
		this.autoScroll = autoScroll;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (autoScroll)
			return super.onTouchEvent(event);
		return false;
	}

	/**
	 * With the flag off, every touch is intercepted and then refused by onTouchEvent, so neither
	 * the pager nor its pages act on it.
	 */
	@Override
	public boolean onInterceptTouchEvent(MotionEvent event) {
		if (autoScroll)
			return super.onInterceptTouchEvent(event);
		else
			return true;
	}

}

/*
 * A ViewPager whose height follows the page currently shown, measured from the list passed to
 * setChildViews.
 */
package com.youku.crazytogether.app.widgets.signcalendar;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;

import java.util.List;

public class SignCalendarViewPager extends ViewPager {

	/**
	 * Indexed by getCurrentItem, so it must be set, with an entry for each page, before the first
	 * measure pass.
	 */
	private List<View> childViews;
	
	public SignCalendarViewPager(Context context) {
		super(context);
	}
	
	public SignCalendarViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
	
	public void setChildViews(List<View> childViews) {
		this.childViews = childViews;
	}
	 
	// Sizes the pager to the measured height of the current page.
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {

		    int item = getCurrentItem();
		    View child = childViews.get(item);
		    
		    // An unspecified height lets the page report its full content height, which then
		    // becomes an exact height for the pager.
		    child.measure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(0,MeasureSpec.UNSPECIFIED));
		    heightMeasureSpec = MeasureSpec.makeMeasureSpec(child.getMeasuredHeight(),MeasureSpec.EXACTLY);
		    
		    super.onMeasure(widthMeasureSpec, heightMeasureSpec);

	}
	
}

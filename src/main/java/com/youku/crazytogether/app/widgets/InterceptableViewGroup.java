/*
 * A RelativeLayout whose children can be cut off from touch: while the flag is set, every touch
 * event is taken by this layout and goes to its own onTouchEvent.
 */
package com.youku.crazytogether.app.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.RelativeLayout;

public class InterceptableViewGroup extends RelativeLayout {
	
	private boolean intercepting = false;

	public InterceptableViewGroup(Context context) {
		super(context);
	}

	public InterceptableViewGroup(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public InterceptableViewGroup(Context context, AttributeSet attrs,
			int defStyle) {
		super(context, attrs, defStyle);
	}
	
	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		if (intercepting) {
			return true;
		} else {
			return super.onInterceptTouchEvent(ev);
		}
	}

	/**
	 * Checked on each intercept call, so it applies to the next event.
	 */
	public void setIntercept(boolean intercept) {
		this.intercepting = intercept;
	}
}

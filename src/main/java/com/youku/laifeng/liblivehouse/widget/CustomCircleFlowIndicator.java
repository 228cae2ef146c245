/*
 * Lays out a horizontal row of indicator dots, in which setIndicatorIndexSelected enables the
 * child at one index and disables all others; indicatorParams holds a 4 dp square with 2 dp side
 * margins.
 */
package com.youku.laifeng.liblivehouse.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import com.youku.laifeng.baselib.utils.UIUtil;

/**
 * ViewPager指示器
 */

public class CustomCircleFlowIndicator extends LinearLayout {
	
	private Context context;
	
	private LayoutParams indicatorParams;
	
	public CustomCircleFlowIndicator(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		setupIndicator();
	}

	public CustomCircleFlowIndicator(Context context) {
		super(context);
		this.context = context;
		setupIndicator();
	}

	private void setupIndicator() {
		/**
		 * 圆点容器, 水平放置
         */
		this.setOrientation(LinearLayout.HORIZONTAL);
		
		indicatorParams = new LayoutParams(UIUtil.dip2px(4), UIUtil.dip2px(4));
		indicatorParams.setMargins(UIUtil.dip2px(2), 0, UIUtil.dip2px(2), 0);
	}
	
	public void setIndicatorIndexSelected(int index) {
		int count = this.getChildCount();
		// An index outside 0 to count-1 changes nothing; with 3 children, index 1 enables child 1
		// and disables children 0 and 2.
		if (index < 0 || index > count - 1) {
			return;
		}
		
		if (count == 0) {
			return;
		}
		
		for (int i = 0; i < count; i++) {
			View v = this.getChildAt(i);
			if (i == index) {
				v.setEnabled(true);
			} else {
				v.setEnabled(false);
			}
		}
	}
}

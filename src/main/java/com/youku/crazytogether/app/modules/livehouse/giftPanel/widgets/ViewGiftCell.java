/*
 * Adds no behavior to RelativeLayout; its three constructors only pass their arguments to the
 * matching superclass constructors, so it can be created from code or inflated from XML.
 */
package com.youku.crazytogether.app.modules.livehouse.giftPanel.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

public class ViewGiftCell extends RelativeLayout {

	public ViewGiftCell(Context context) {
		super(context);
	}

	public ViewGiftCell(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public ViewGiftCell(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

}

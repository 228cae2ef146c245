/*
 * RelativeLayout subclass that adds no behavior; its three constructors only pass the context,
 * attributes and default style to the superclass.
 */
package com.youku.laifeng.liblivehouse.widget;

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

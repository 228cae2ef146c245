/*
 * Image view drawn as a square whose side equals the width offered by the parent; the height spec
 * is ignored.
 */
package com.youku.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

public class YoukuSquareImageView extends ImageView {

	public YoukuSquareImageView(Context context,AttributeSet set) {
		super(context,set);
	}
	
	public YoukuSquareImageView(Context context) {
        super(context);
    }
	
	/**
	 * super.onMeasure is never called, since setMeasuredDimension alone meets the measure
	 * contract.
	 */
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int width = MeasureSpec.getSize(widthMeasureSpec);
		setMeasuredDimension(width, width);
	}

}

/*
 * An ImageView that widens its own tap area by 10dp on every side through its parent's
 * TouchDelegate.
 */
package com.youku.crazytogether.app.widgets;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.TouchDelegate;
import android.view.View;
import android.widget.ImageView;

import com.youku.crazytogether.app.components.utils.ViewUtils;

public class ExpandImageView extends ImageView {

	public ExpandImageView(Context context) {
		super(context, null);
	}

	public ExpandImageView(Context context, AttributeSet attrs) {
		super(context, attrs, -1);
	}

	public ExpandImageView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		if (w > 0 && h > 0) {
			// At a window root the parent is not a View. A parent holds one TouchDelegate, so this
			// replaces any set before.
			if (View.class.isInstance(getParent())) {
				Rect rect = new Rect();
				getHitRect(rect);
				// Negative insets grow the rect: if 10dp is 30px, hit rect 100,100,140,140 becomes
				// 70,70,170,170.
				rect.inset(-ViewUtils.dpToPx(10), - ViewUtils.dpToPx(10));
				TouchDelegate touchDelegate = new TouchDelegate(rect, this);
				((View)getParent()).setTouchDelegate(touchDelegate);
			}
		}
	}
}

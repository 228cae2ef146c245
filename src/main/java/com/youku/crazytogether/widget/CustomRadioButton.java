/*
 * A radio button that builds its own state icon from two plain drawables given as XML attributes.
 * One drawable is for the normal state, the other for pressed or checked. The constructor reads
 * the attributes and shrinks the icon to fit the declared height after text and padding. It then
 * attaches the icon above or below the text according to the direction. Without attrs, or without
 * both drawables, the button stays an ordinary RadioButton.
 */
package com.youku.crazytogether.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.RadioButton;

import com.youku.crazytogether.StyleableRes;
import com.youku.util.AppUtils;

public class CustomRadioButton extends RadioButton {

	private CustomRadioButton$Direction direction = CustomRadioButton$Direction.TOP;

	public CustomRadioButton(Context context) {
		this(context, null);
	}

	public CustomRadioButton(Context context, AttributeSet attrs) {
		this(context, attrs, -1);
	}

	public CustomRadioButton(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);

		if (attrs != null) {
			float scaleOffsetX = 1;
			int height = 0;
			Drawable normalDrawable = null;
			Drawable pressedDrawable = null;
			int defaultDrawableResId = -1;
			
			TypedArray array = getContext().obtainStyledAttributes(attrs, StyleableRes.CustomRadioButton);
			// Attributes are read by position in the styleable array, indices 0 through 4. A
			// resource default of -1 marks an attribute as absent.
			defaultDrawableResId = array.getResourceId(0, -1);
			int pressedDrawableResId = array.getResourceId(1, -1);
			scaleOffsetX = array.getFloat(2, 1.0f);
			// The height attribute is an integer in dp, converted to pixels here.
			height = AppUtils.dp2px(array.getInteger(3, 0));
			
			TypedValue typevalue = new TypedValue();
			array.getValue(4, typevalue);
			// Only raw values 0 and 1 change the direction; any other value keeps the TOP default.
			switch (typevalue.data) {
			case 0:// top
				direction = CustomRadioButton$Direction.TOP;
				break;
			case 1:// bottom
				direction = CustomRadioButton$Direction.BOTTOM;
				break;
			}

			// The > 0 test skips the -1 "absent" default. State-list drawables are rejected
			// because this class composes its own state list from the two images.
			if (defaultDrawableResId > 0) {
				normalDrawable = getResources().getDrawable(defaultDrawableResId);
				if (normalDrawable instanceof StateListDrawable) {
					throw new IllegalArgumentException("Attribute[CustomRadioButton_defaultDrawable]'s type must be not StateListDrawable.");
				}
			}
			if (pressedDrawableResId > 0) {
				pressedDrawable = getResources().getDrawable(pressedDrawableResId);
				if (pressedDrawable instanceof StateListDrawable) {
					throw new IllegalArgumentException("Attribute[CustomRadioButton_pressedDrawable]'s type must be not StateListDrawable.");
				}
			}
			// The array is recycled once all five values and both drawables have been read.
			array.recycle();

			if (normalDrawable != null && pressedDrawable != null) {
				StateListDrawable drawable = new StateListDrawable();
				// 图标高度需扣除文字高度、图文间距及上下内边距
				height = height - (int) AppUtils.getTextHeight(getTextSize())
						- getCompoundDrawablePadding() - getPaddingBottom() - getPaddingTop();
				// Example: a declared height of 60 px, text height 20, drawable padding 4, and top
				// and bottom padding 8 each leave 60 - 20 - 4 - 8 - 8 = 20 px. With scaleOffsetX
				// 1.5 the width is 30 px.
				int width = (int) (height * scaleOffsetX);
				// StateListDrawable picks the first state set that matches. The empty set is
				// therefore added last as the fallback; added first, it would match every state.
				drawable.addState(new int[] { android.R.attr.state_enabled,
						android.R.attr.state_pressed }, pressedDrawable);
				drawable.addState(new int[] { android.R.attr.state_enabled,
						android.R.attr.state_checked }, pressedDrawable);
				drawable.addState(new int[] {}, normalDrawable);
				// setCompoundDrawables draws with the bounds already set on the drawable, so these
				// bounds decide the icon's on-screen size.
				drawable.setBounds(0, 0, width, height);
				switch (direction) {
				case TOP:
					setCompoundDrawables(null, drawable, null, null);
					break;
				case BOTTOM:
					setCompoundDrawables(null, null, null, drawable);
					break;
				}
			}
		}
	}
}

/*
 * Holds a card toast's state for ReferenceHolder to snapshot through these getters. Most getters
 * return stored fields. The button getters read the live Button, and when it is null they log an
 * error and return "", 0 or 0.0. The text getters read textView directly and require it to be
 * non-null.
 */
package com.youku.laifeng.sword.widget.supertoast;

import android.os.Parcelable;
import android.util.Log;
import android.widget.Button;
import android.widget.TextView;

public class SuperCardToast {
	private SuperToast$Animations animations;
	private String label;
	private Parcelable extra;
	private String tag;

	/**
	 * Null is treated as "not a button toast" by the button getters.
	 */
	private Button button;
	private TextView textView;

	private SuperToast$Type type;
	private int duration;
	private int backgroundColor;

	private boolean dismissable;
	/**
	 * Stored separately from the text view's live color, which getCurrentTextColor reads.
	 */
	private int textColor;
	private int iconResource;

	private SuperToast$IconPosition iconPosition;

	private boolean clickable;
	private boolean persistent;

	private int buttonBackgroundColor;
	private int buttonTextColor;
	private int buttonIconResource;
	
	/**
	 * These accessors are package-private so that ReferenceHolder, in the same package, can copy
	 * them.
	 */
	final String getLabel() {
		return this.label;
	}

	final Parcelable getExtra() {
		return this.extra;
	}

	final String getTag() {
		return this.tag;
	}

	public int getButtonBackgroundColor() {
		return this.buttonBackgroundColor;
	}

	public int getButtonTextColor2() {
		return this.buttonTextColor;
	}

	public CharSequence getButtonText2() {
		// The empty default lets callers call toString() without a null check.
		CharSequence text = "";

		if (this.button != null)
			text = this.button.getText();
		else {
			Log.e("SuperCardToast",
					"getButtonText() is only compatible with BUTTON type SuperCardToasts.");
		}

		return text;
	}

	public int getButtonIconResource() {
		return this.buttonIconResource;
	}

	public int getButtonCurrentTextColor() {
		// A 0 fallback cannot be told apart from a real color value of 0.
		int color = 0;

		if (this.button != null)
			color = this.button.getCurrentTextColor();
		else {
			Log.e("SuperCardToast",
					"getButtonTextColor() is only compatible with BUTTON type SuperCardToasts.");
		}

		return color;
	}

	public float getButtonTextSize2() {
		float size = 0.0F;

		if (this.button != null)
			size = this.button.getTextSize();
		else {
			Log.e("SuperCardToast",
					"getButtonTextSize() is only compatible with BUTTON type SuperCardToasts.");
		}

		return size;
	}

	public SuperToast$Type getType() {
		return this.type;
	}

	public CharSequence getText() {
		// Throws NullPointerException if textView has not been set.
		return this.textView.getText();
	}

	public int getDuration() {
		return this.duration;
	}

	public int getCurrentTextColor() {
		return this.textView.getCurrentTextColor();
	}

	public float getTextSize() {
		return this.textView.getTextSize();
	}

	public int getBackgroundColor() {
		return this.backgroundColor;
	}

	public boolean isDismissable() {
		return this.dismissable;
	}

	public SuperToast$IconPosition getIconPosition() {
		return this.iconPosition;
	}

	public int getIconResource() {
		return this.iconResource;
	}

	/**
	 * Returns the stored field, not the view's current color.
	 */
	public int getTextColor() {
		return this.textColor;
	}

	public SuperToast$Animations getAnimations() {
		return this.animations;
	}

	public boolean isClickable() {
		return this.clickable;
	}

	public boolean isPersistent() {
		return this.persistent;
	}
}

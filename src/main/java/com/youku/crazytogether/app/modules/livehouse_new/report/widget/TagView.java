/*
 * Turns a TextView into a Checkable view whose checked flag is exposed as android state_checked.
 * Drawables and color state lists on the view can then switch appearance when it is checked.
 * setChecked and toggle change the flag and refresh the drawable state, which
 * onCreateDrawableState builds and drawableStateChanged redraws.
 */
package com.youku.crazytogether.app.modules.livehouse_new.report.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Checkable;
import android.widget.TextView;

public class TagView extends TextView implements Checkable {

	private static final int[] checkedStateArray = { android.R.attr.state_checked };

	private boolean checked = false;

	public TagView(Context context) {
		super(context);
	}

	public TagView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public TagView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	@Override
	public boolean isChecked() {
		return checked;
	}

	@Override
	public void setChecked(boolean checked) {
		// An unchanged value returns early, so no drawable refresh or redraw happens.
		if (checked != this.checked) {
			this.checked = checked;
			refreshDrawableState();
		}
	}

	@Override
	public void toggle() {
		setChecked(!checked);
	}

	@Override
	public int[] onCreateDrawableState(int extraSpace) {
		// One extra slot is reserved so mergeDrawableStates has room to add state_checked.
		final int[] drawableState = super.onCreateDrawableState(extraSpace + 1);
		if (isChecked()) {
			mergeDrawableStates(drawableState, checkedStateArray);
		}
		return drawableState;
	}

	@Override
	protected void drawableStateChanged() {
		super.drawableStateChanged();
		// Forces a redraw so the new drawable state shows at once.
		invalidate();
	}
}

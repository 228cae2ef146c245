/*
 * Text field whose constructor turns off the ways text can be picked for editing actions. It sets
 * a selection callback that refuses to create the action mode, and onTextContextMenuItem reports
 * every menu item as handled without acting on it. Each callback first checks its own static
 * $ipChange dispatcher.
 */
package com.youku.live.recharge.virtualcoins;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ActionMode;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.EditText;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

// EditText with long-press, text selection and the text context menu disabled.
public class NullMenuEditText extends EditText {

	private static transient IpChange $ipChange;

	public NullMenuEditText(Context context, AttributeSet attrs) {
		super(context, attrs);

		// Without long-click and selectable text, a long press never starts selection.
		setLongClickable(false);
		setTextIsSelectable(false);

		// This callback still covers any selection action mode that starts by other means.
		setCustomSelectionActionModeCallback(new ActionMode.Callback() {
			private static transient IpChange $ipChange;

			@Override
			public boolean onPrepareActionMode(ActionMode mode, Menu menu) {
				IpChange ipChange = $ipChange;
				if (AndroidInstantRuntime.support(ipChange, "46084")) {
					// The dispatcher returns an Object, which is cast back to Boolean to match the
					// callback's return type.
					return (Boolean) ipChange.ipc$dispatch("46084", new Object[]{this, mode, menu});
				}
				// Returning false here means the action mode is not refreshed with new items.
				return false;
			}

			@Override
			public void onDestroyActionMode(ActionMode mode) {
				IpChange ipChange = $ipChange;
				if (AndroidInstantRuntime.support(ipChange, "46088")) {
					ipChange.ipc$dispatch("46088", new Object[]{this, mode});
					return;
				}
			}

			@Override
			public boolean onCreateActionMode(ActionMode mode, Menu menu) {
				IpChange ipChange = $ipChange;
				if (AndroidInstantRuntime.support(ipChange, "46082")) {
					return (Boolean) ipChange.ipc$dispatch("46082", new Object[]{this, mode, menu});
				}
				// Returning false cancels the action mode before its menu appears, so no cut, copy
				// or paste bar is shown.
				return false;
			}

			@Override
			public boolean onActionItemClicked(ActionMode mode, MenuItem item) {
				IpChange ipChange = $ipChange;
				if (AndroidInstantRuntime.support(ipChange, "46085")) {
					return (Boolean) ipChange.ipc$dispatch("46085", new Object[]{this, mode, item});
				}
				return false;
			}
		});
	}

	/**
	 * super is never called, and the method returns true for every id, so cut, copy, paste and
	 * select-all requests are consumed with no effect.
	 */
	@Override
	public boolean onTextContextMenuItem(int id) {
		IpChange ipChange = $ipChange;
		if (AndroidInstantRuntime.support(ipChange, "46143")) {
			return (Boolean) ipChange.ipc$dispatch("46143", new Object[]{this, id});
		}
		return true;
	}

}

/*
 * Wires EditBoxView4BroadCast to its inflated layout. bind looks up four views by id, stores them
 * in the target's fields and routes each widget callback to the matching target method; unbind
 * only nulls the fields.
 */
package com.youku.crazytogether.app.modules.multibroadcast.widget;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.youku.crazytogether.R;

public class EditBoxView4BroadCast$$ViewBinder<T extends EditBoxView4BroadCast> implements ButterKnife.ViewBinder<T> {
	@Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
		View view;
		// findRequiredView fails with this description if the id is absent from source, so every
		// one of these ids must exist in the layout.
		view = finder.findRequiredView(source, R.id.barrageSwitch, "field 'mBarrageSwitch' and method 'onBarrageCheckChanged'");
		target.mBarrageSwitch = finder.castView(view, R.id.barrageSwitch, "field 'mBarrageSwitch'");
		((CompoundButton) view).setOnCheckedChangeListener(
			new CompoundButton.OnCheckedChangeListener() {
				@Override public void onCheckedChanged(
					CompoundButton p0,
					boolean p1
				) {
					target.onBarrageCheckChanged(p0, p1);
				}
			});
		view = finder.findRequiredView(source, R.id.editBox, "field 'mEditBox', method 'editBoxClicked', method 'editEditorAction', method 'editBoxFocusChanged', method 'editAfterTextChanged', and method 'editTextChanged'");
		target.mEditBox = finder.castView(view, R.id.editBox, "field 'mEditBox'");
		// Clicks go through ButterKnife's debouncing listener, which drops a second click arriving
		// before it re-enables; this is separate from the one-second throttle in sendBtnClicked.
		view.setOnClickListener(
			new DebouncingOnClickListener() {
				@Override public void doClick(
					View p0
				) {
					target.editBoxClicked();
				}
			});
		((TextView) view).setOnEditorActionListener(
			new TextView.OnEditorActionListener() {
				@Override public boolean onEditorAction(
					TextView p0,
					int p1,
					KeyEvent p2
				) {
					return target.editEditorAction(p0, p1, p2);
				}
			});
		// The same EditText receives click, editor-action, focus, text-change and after-change
		// listeners, all forwarding their arguments unchanged.
		view.setOnFocusChangeListener(
			new View.OnFocusChangeListener() {
				@Override public void onFocusChange(
					android.view.View p0,
					boolean p1
				) {
					target.editBoxFocusChanged(p0, p1);
				}
			});
		((TextView) view).addTextChangedListener(
			new TextWatcher() {
				@Override public void beforeTextChanged(
					CharSequence p0,
					int p1,
					int p2,
					int p3
				) {
				}

				@Override public void onTextChanged(
					CharSequence p0,
					int p1,
					int p2,
					int p3
				) {
					target.editTextChanged(p0, p1, p2, p3);
				}

				// afterTextChanged hands over the live Editable, which the target may edit and
				// keep.
				@Override public void afterTextChanged(
					Editable p0
				) {
					target.editAfterTextChanged(p0);
				}
			});
		view = finder.findRequiredView(source, R.id.btnSendBox, "field 'mBtnSendBox' and method 'sendBtnClicked'");
		target.mBtnSendBox = finder.castView(view, R.id.btnSendBox, "field 'mBtnSendBox'");
		view.setOnClickListener(
			new DebouncingOnClickListener() {
				@Override public void doClick(
					android.view.View p0
				) {
					target.sendBtnClicked(p0);
				}
			});
		view = finder.findRequiredView(source, R.id.editBoxContainer, "field 'mEditBoxContainer'");
		target.mEditBoxContainer = finder.castView(view, R.id.editBoxContainer, "field 'mEditBoxContainer'");
	}

	/**
	 * Listeners attached in bind stay on the views; only the field references are cleared.
	 */
	@Override public void unbind(T target) {
		target.mBarrageSwitch = null;
		target.mEditBox = null;
		target.mBtnSendBox = null;
		target.mEditBoxContainer = null;
	}
}

/*
 * Binds the camera focus and audio radio groups of the settings page and hooks the confirm button
 * to a ConfirmClickListener.
 */
package com.youku.crazytogether.app.modules.livehouse_new.widget.sopcast.advancehelper.view;

import android.view.View;
import android.widget.RadioGroup;

import butterknife.ButterKnife;

import com.youku.crazytogether.R;

public class SopcastAdvanceHelperSetting$$ViewBinder<T extends SopcastAdvanceHelperSetting>
		implements ButterKnife.ViewBinder<T> {
	@Override
	public void bind(ButterKnife.Finder finder, final T target, Object source) {
		target.mCameraFocusGroup = (RadioGroup) finder.castView((View) finder.findRequiredView(
				source, R.id.radioGroupCameraFocus, "field 'mCameraFocusGroup'"),
				R.id.radioGroupCameraFocus, "field 'mCameraFocusGroup'");
		target.mSopCastAudioGroup = (RadioGroup) finder.castView((View) finder
				.findRequiredView(source, R.id.radioGroupAudioClose,
						"field 'mSopCastAudioGroup'"), R.id.radioGroupAudioClose,
				"field 'mSopCastAudioGroup'");
		// The button is looked up only for its listener; no field holds it.
		View view = (View) finder.findRequiredView(source, R.id.btnConfirm, "method 'confirm'");
		// Unlike the other binders, this listener also receives the finder.
		view.setOnClickListener(new ConfirmClickListener(this, target, finder));
	}
	@Override
	public void unbind(T target) {
		// The confirm button keeps its listener after unbinding.
		target.mCameraFocusGroup = null;
		target.mSopCastAudioGroup = null;
	}
}

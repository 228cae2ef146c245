/*
 * Binds the helper activity's layout field through ButterKnife's finder and hooks a
 * CloseClickListener onto the close view.
 */
package com.youku.crazytogether.app.modules.livehouse_new.widget.sopcast.advancehelper;

import android.view.View;

import butterknife.ButterKnife;

import com.youku.crazytogether.R;

public class SopcastAdvanceHelperActivity$$ViewBinder<T extends SopcastAdvanceHelperActivity>
		implements ButterKnife.ViewBinder<T> {

	@Override
	public void bind(ButterKnife.Finder finder, final T target, Object source) {
		// findRequiredView throws if the id is absent, and the quoted text names the field in that
		// error.
		target.mSopcastAdvanceHelperLayout = finder.castView((View) finder
				.findRequiredView(source, R.id.sopcastAdvanceHelperLayout,
						"field 'mSopcastAdvanceHelperLayout'"),
				R.id.sopcastAdvanceHelperLayout,
				"field 'mSopcastAdvanceHelperLayout'");
		View view;
		view = finder.findRequiredView(source, R.id.close, "method 'OnCloseClick'");
		view.setOnClickListener(new CloseClickListener(this, target));
	}

	@Override
	public void unbind(T target) {
		// Only the field is cleared; the close view keeps its listener.
		target.mSopcastAdvanceHelperLayout = null;
	}

}

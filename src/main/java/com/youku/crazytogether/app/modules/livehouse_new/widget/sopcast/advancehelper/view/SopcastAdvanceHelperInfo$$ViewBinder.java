/*
 * Binds the info page's single TextView from the tv_info id.
 */
package com.youku.crazytogether.app.modules.livehouse_new.widget.sopcast.advancehelper.view;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.youku.crazytogether.R;

public class SopcastAdvanceHelperInfo$$ViewBinder<T extends SopcastAdvanceHelperInfo>
		implements ButterKnife.ViewBinder<T> {

	@Override
	public void bind(ButterKnife.Finder finder, final T target, Object source) {
		// Throws if tv_info is missing or is not a TextView, naming mTvInfo in the message.
		target.mTvInfo = (TextView) finder.castView((View) finder.findRequiredView(source,
				R.id.tv_info, "field 'mTvInfo'"), R.id.tv_info, "field 'mTvInfo'");
	}

	@Override
	public void unbind(T target) {
		// The view stays in the hierarchy; only the reference is dropped.
		target.mTvInfo = null;
	}

}

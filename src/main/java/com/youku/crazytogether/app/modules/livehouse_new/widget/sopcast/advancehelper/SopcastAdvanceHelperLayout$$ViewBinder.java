/*
 * Binds the two tab labels and the pager of SopcastAdvanceHelperLayout, and gives each label its
 * own click listener that holds the layout.
 */
package com.youku.crazytogether.app.modules.livehouse_new.widget.sopcast.advancehelper;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.youku.crazytogether.R;

public class SopcastAdvanceHelperLayout$$ViewBinder<T extends SopcastAdvanceHelperLayout>
		implements ButterKnife.ViewBinder<T> {

	@Override
	public void bind(ButterKnife.Finder finder, final T target, Object source) {
		View view;
		// One lookup serves both the field and the click listener, so the error text names both.
		view = (View) finder.findRequiredView(source, R.id.tvInfo,
				"field 'mTvInfo' and method 'OnTvInfoClick'");
		target.mTvInfo = (TextView) finder.castView(view, R.id.tvInfo, "field 'mTvInfo'");
		view.setOnClickListener(new TabInfoClickListener(this, target));
		view = (View) finder.findRequiredView(source, R.id.tvSetting,
				"field 'mTvSetting' and method 'OnTvSettingClick'");
		target.mTvSetting = (TextView) finder.castView(view, R.id.tvSetting,
				"field 'mTvSetting'");
		view.setOnClickListener(new TabSettingClickListener(this, target));
		// The pager gets no listener here; its page listener is set by the layout itself.
		target.mViewPager = (ViewPager) finder.castView(
				(View) finder.findRequiredView(source, R.id.viewPager,
						"field 'mViewPager'"), R.id.viewPager, "field 'mViewPager'");
	}

	@Override
	public void unbind(T target) {
		// Listeners stay attached to the views after unbinding.
		target.mTvInfo = null;
		target.mTvSetting = null;
		target.mViewPager = null;
	}
}

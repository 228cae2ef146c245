/*
 * Binds MoreChildFragment's two view fields to views found by id in the given source. bind looks
 * up each id as a required view and casts it to the field's type. unbind sets both fields back to
 * null.
 */
package com.youku.crazytogether.livehouse.module.interactive.tab;

import butterknife.ButterKnife.Finder;
import butterknife.ButterKnife.ViewBinder;

import com.youku.crazytogether.R;

public class MoreChildFragment$$ViewBinder<T extends MoreChildFragment> implements ViewBinder<T>{
	@Override
	public void bind(final Finder finder, final T target, Object source) {
		// Each lookup carries the field's description, so ButterKnife can name the field when the
		// id is missing.
		target.mScrollView = finder.castView(finder.findRequiredView(source, R.id.live_house_tab_more_scl, "field 'mScrollView'"), R.id.live_house_tab_more_scl, "field 'mScrollView'");
		target.mGuardListLayout = finder.castView(finder.findRequiredView(source, R.id.live_house_tab_more_guard, "field 'mGuardListLayout'"), R.id.live_house_tab_more_guard, "field 'mGuardListLayout'");
	}

	@Override
	public void unbind(T target) {
		target.mScrollView = null;
		target.mGuardListLayout = null;
	}
}

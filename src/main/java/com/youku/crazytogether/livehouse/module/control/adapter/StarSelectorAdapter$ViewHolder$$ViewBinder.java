/*
 * Binds and releases the two views of a StarSelectorAdapter$ViewHolder. bind finds each view by
 * its id in the source, casts it and stores it in the holder's field. unbind sets both fields back
 * to null.
 */
package com.youku.crazytogether.livehouse.module.control.adapter;

import android.view.View;

import butterknife.ButterKnife.Finder;
import butterknife.ButterKnife.ViewBinder;

import com.youku.crazytogether.R;

public class StarSelectorAdapter$ViewHolder$$ViewBinder<T extends StarSelectorAdapter$ViewHolder>
		implements ViewBinder<T> {
	@Override
	public void bind(final Finder finder, T target, Object source) {
		target.IvStarCell = finder
				.castView((View) finder.findRequiredView(source,
						R.id.iv_star_cell, "field 'IvStarCell'"),
						R.id.iv_star_cell, "field 'IvStarCell'");
		target.StarCellRoot = finder.castView(
				(View) finder.findRequiredView(source, R.id.star_cell_root,
						"field 'StarCellRoot'"), R.id.star_cell_root,
				"field 'StarCellRoot'");
	}

	@Override
	public void unbind(T target) {
		target.IvStarCell = null;
		target.StarCellRoot = null;
	}
}

/*
 * Binds and releases the two views of CommunityAchorChildFragment by resource id, after the base
 * class binder has handled the inherited fields.
 */
package com.youku.crazytogether.app.modules.livehouse.parts.interactive.tab;

import android.view.View;

import butterknife.ButterKnife;

import com.youku.crazytogether.R;
import com.youku.crazytogether.app.modules.livehouse.parts.interactive.view.ShowTaskAnchorLayout;
import com.youku.crazytogether.app.modules.livehouse.parts.interactive.view.ViewCommunityCoffersV2;

public class CommunityAchorChildFragment$$ViewBinder
		<T extends CommunityAchorChildFragment> extends CommunityBaseFragment$$ViewBinder<T> {
	@Override
	public void bind(final ButterKnife.Finder finder, final T target, Object source) {
		super.bind(finder, target, source);
		View view;
		// findRequiredView fails with an error naming the field if the id is absent from the
		// layout, so both ids must exist in the inflated view.
		view = finder.findRequiredView(source, R.id.layout_community_coffers, "field 'mCoffersLayout'");
		target.mCoffersLayout = finder.castView(view, R.id.layout_community_coffers, "field 'mCoffersLayout'");
		view = finder.findRequiredView(source, R.id.tab_task_id, "field 'mTabTaskId'");
		target.mTabTaskId = finder.castView(view, R.id.tab_task_id, "field 'mTabTaskId'");
	}

	@Override
	public void unbind(T target) {
		super.unbind(target);
		// The fields are cleared after the base unbind, so the fragment keeps no references to
		// these views once unbound.
		target.mCoffersLayout = null;
		target.mTabTaskId = null;
	}
}

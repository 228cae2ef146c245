/*
 * Extends the base fragment binder. bind first fills the six shared fields through super.bind,
 * then looks up the owner's task layout and coffers view; unbind clears the base fields before the
 * two owner ones. Both extra IDs are required, so the owner layout must contain them.
 */
package com.youku.crazytogether.app.modules.livehouse_new.more.community;

import android.view.View;

import butterknife.ButterKnife;

import com.youku.crazytogether.R;

public class ActorCommunityOwnerFragment$$ViewBinder<T extends ActorCommunityOwnerFragment> extends ActorCommunityBaseFragment$$ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    super.bind(finder, target, source);
    View view;
    view = finder.findRequiredView(source, R.id.tab_task_id, "field 'mTabTaskId'");
    target.mTabTaskId = finder.castView(view, R.id.tab_task_id, "field 'mTabTaskId'");
    view = finder.findRequiredView(source, R.id.layout_community_coffers, "field 'mLayoutCommunityCoffers'");
    target.mLayoutCommunityCoffers = finder.castView(view, R.id.layout_community_coffers, "field 'mLayoutCommunityCoffers'");
  }

  @Override public void unbind(T target) {
    super.unbind(target);
    target.mTabTaskId = null;
    target.mLayoutCommunityCoffers = null;
  }
}

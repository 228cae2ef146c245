/*
 * ButterKnife binder for the anchor community fragment. bind first lets the base binder fill the
 * shared fields, then looks up the coffers and task views by id and casts each one to its field
 * type. unbind lets the base clear its fields first, then nulls these two.
 */
package com.youku.crazytogether.livehouse.module.interactive.tab;

import android.view.View;

import butterknife.ButterKnife.Finder;

import com.youku.crazytogether.R;
import com.youku.crazytogether.livehouse.module.interactive.view.ShowTaskAnchorLayout;
import com.youku.crazytogether.livehouse.module.interactive.view.ViewCommunityCoffersV2;

public class CommunityAchorChildFragment$$ViewBinder<T extends CommunityAchorChildFragment> extends CommunityBaseFragment$$ViewBinder<T> {
  @Override public void bind(Finder finder, final T target, Object source) {
    // findRequiredView fails if the layout lacks an id, so the anchor layout must contain every id
    // the base binder needs.
    super.bind(finder, target, source);

    target.mCoffersLayout = finder.castView((View) finder.findRequiredView(source, R.id.layout_community_coffers, "field 'mCoffersLayout'"), R.id.layout_community_coffers, "field 'mCoffersLayout'");
    target.mTabTaskId = finder.castView((View) finder.findRequiredView(source, R.id.tab_task_id, "field 'mTabTaskId'"), R.id.tab_task_id, "field 'mTabTaskId'");
  }

  @Override public void unbind(T target) {
    super.unbind(target);

    target.mCoffersLayout = null;
    target.mTabTaskId = null;
  }
}

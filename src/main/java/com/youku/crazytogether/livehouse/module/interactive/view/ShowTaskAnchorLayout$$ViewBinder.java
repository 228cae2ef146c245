/*
 * Connects ShowTaskAnchorLayout's list view and task-count text fields to the views with matching
 * ids, and clears them again.
 */
package com.youku.crazytogether.livehouse.module.interactive.view;

import android.view.View;

import butterknife.ButterKnife;

import com.youku.crazytogether.R;

// Generated code from Butter Knife. Do not modify!
public class ShowTaskAnchorLayout$$ViewBinder<T extends com.youku.crazytogether.livehouse.module.interactive.view.ShowTaskAnchorLayout> implements ButterKnife.ViewBinder<T> {
  /**
   * A missing id fails with a message naming the field. Each view found is cast to its field's
   * type.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.custom_lv, "field 'mCustomLv'");
    target.mCustomLv = finder.castView(view, R.id.custom_lv, "field 'mCustomLv'");
    view = finder.findRequiredView(source, R.id.tab_com_task_num_tv, "field 'mTabComTaskNumTv'");
    target.mTabComTaskNumTv = finder.castView(view, R.id.tab_com_task_num_tv, "field 'mTabComTaskNumTv'");
  }

  /**
   * Both fields stay null until the next bind.
   */
  @Override public void unbind(T target) {
    target.mCustomLv = null;
    target.mTabComTaskNumTv = null;
  }
}

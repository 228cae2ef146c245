/*
 * Binds the seven views ShowTaskLayout reads from its inflated layout into its package-visible
 * fields, and clears them again. bind looks each id up under source, fails with the quoted field
 * description when a view is missing, and casts it to the field's type. unbind nulls the same
 * seven fields. ShowTaskLayout calls bind in its constructor right after inflating, so every id
 * must already be present in that layout.
 */
package com.youku.crazytogether.app.modules.livehouse.parts.interactive.view;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.ViewFlipper;

import butterknife.ButterKnife;

import com.youku.crazytogether.R;
import com.youku.crazytogether.widget.bga.BGABadgeRadioButton;

public class ShowTaskLayout$$ViewBinder<T extends com.youku.crazytogether.app.modules.livehouse.parts.interactive.view.ShowTaskLayout> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(ButterKnife.Finder finder, final T target, Object source) {
    // One scratch variable serves every lookup, because each view is stored into its field before
    // the next lookup overwrites it.
    View view;
    view = finder.findRequiredView(source, R.id.task_radioGroup_id, "field 'mTaskRadioGroupId'");
    target.mTaskRadioGroupId = finder.castView(view, R.id.task_radioGroup_id, "field 'mTaskRadioGroupId'");
    view = finder.findRequiredView(source, R.id.tasks_viewFlipper, "field 'mTasksViewFlipper'");
    target.mTasksViewFlipper = finder.castView(view, R.id.tasks_viewFlipper, "field 'mTasksViewFlipper'");
    view = finder.findRequiredView(source, R.id.tab_com_task_num_tv, "field 'mTaskNumTv'");
    target.mTaskNumTv = finder.castView(view, R.id.tab_com_task_num_tv, "field 'mTaskNumTv'");
    view = finder.findRequiredView(source, R.id.tab_com_task_titile, "field 'mTabComTaskTitile'");
    target.mTabComTaskTitile = finder.castView(view, R.id.tab_com_task_titile, "field 'mTabComTaskTitile'");
    view = finder.findRequiredView(source, R.id.rb_task_single, "field 'mRbTaskSingle'");
    target.mRbTaskSingle = finder.castView(view, R.id.rb_task_single, "field 'mRbTaskSingle'");
    view = finder.findRequiredView(source, R.id.rb_task_muti, "field 'mRbTaskMuti'");
    target.mRbTaskMuti = finder.castView(view, R.id.rb_task_muti, "field 'mRbTaskMuti'");
    view = finder.findRequiredView(source, R.id.custom_lv, "field 'mCustomLv'");
    target.mCustomLv = finder.castView(view, R.id.custom_lv, "field 'mCustomLv'");
  }

  /**
   * Clears exactly the fields bind set, in the same order, so afterwards the target sees null in
   * each of them.
   */
  @Override
  public void unbind(T target) {
    target.mTaskRadioGroupId = null;
    target.mTasksViewFlipper = null;
    target.mTaskNumTv = null;
    target.mTabComTaskTitile = null;
    target.mRbTaskSingle = null;
    target.mRbTaskMuti = null;
    target.mCustomLv = null;
  }
}

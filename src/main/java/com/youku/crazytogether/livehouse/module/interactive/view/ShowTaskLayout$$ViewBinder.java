/*
 * Wires the seven view fields of a ShowTaskLayout to views found by id in a source object, and
 * clears them again. bind looks up each id as a required view and casts it to the field's declared
 * type, while unbind nulls the same seven fields so the target stops holding those views.
 */
package com.youku.crazytogether.livehouse.module.interactive.view;

import android.view.View;

import butterknife.ButterKnife.Finder;
import butterknife.ButterKnife.ViewBinder;

import com.youku.crazytogether.R;

public class ShowTaskLayout$$ViewBinder<T extends com.youku.crazytogether.livehouse.module.interactive.view.ShowTaskLayout> implements ViewBinder<T> {
  @Override public void bind(final Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails when the id is absent from the source; the quoted field name is only
    // used in that failure message.
    view = finder.findRequiredView(source, R.id.task_radioGroup_id, "field 'mTaskRadioGroupId'");
    // castView converts the found view to the type of the field it is assigned to, such as
    // RadioGroup for this one.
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
    // This lookup returns one view for custom_lv, while ShowTaskLayout separately looks up the
    // custom_lv inside each of its two task containers.
    view = finder.findRequiredView(source, R.id.custom_lv, "field 'mCustomLv'");
    target.mCustomLv = finder.castView(view, R.id.custom_lv, "field 'mCustomLv'");
  }

  /**
   * Nulls exactly the fields set in bind and touches no other state.
   */
  @Override public void unbind(T target) {
    target.mTaskRadioGroupId = null;
    target.mTasksViewFlipper = null;
    target.mTaskNumTv = null;
    target.mTabComTaskTitile = null;
    target.mRbTaskSingle = null;
    target.mRbTaskMuti = null;
    target.mCustomLv = null;
  }
}

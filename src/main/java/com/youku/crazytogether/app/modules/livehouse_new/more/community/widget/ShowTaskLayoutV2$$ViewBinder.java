/*
 * Wires the views of a ShowTaskLayoutV2 to its fields by resource id and clears them again. bind
 * looks up each of seven views under source, casts it to the field's type and assigns it. unbind
 * sets the same seven fields back to null. The quoted field names only label each lookup for error
 * messages.
 */
package com.youku.crazytogether.app.modules.livehouse_new.more.community.widget;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.ViewFlipper;

import butterknife.ButterKnife;

import com.youku.crazytogether.R;
import com.youku.crazytogether.app.widgets.bga.BGABadgeRadioButton;

public class ShowTaskLayoutV2$$ViewBinder<T extends ShowTaskLayoutV2> implements ButterKnife.ViewBinder<T> {

  /**
   * A required lookup throws rather than leaving a field null, so the inflated layout must contain
   * all seven ids. custom_lv occurs inside both task containers that ShowTaskLayoutV2 searches, so
   * mCustomLv gets whichever match the finder returns.
   */
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = (View) finder.findRequiredView(source, R.id.task_radioGroup_id, "field 'mTaskRadioGroupId'");
    target.mTaskRadioGroupId = (RadioGroup) finder.castView(view, R.id.task_radioGroup_id, "field 'mTaskRadioGroupId'");
    view = (View) finder.findRequiredView(source, R.id.tasks_viewFlipper, "field 'mTasksViewFlipper'");
    target.mTasksViewFlipper = (ViewFlipper) finder.castView(view, R.id.tasks_viewFlipper, "field 'mTasksViewFlipper'");
    view = (View) finder.findRequiredView(source, R.id.tab_com_task_num_tv, "field 'mTaskNumTv'");
    target.mTaskNumTv = (TextView) finder.castView(view, R.id.tab_com_task_num_tv, "field 'mTaskNumTv'");
    view = (View) finder.findRequiredView(source, R.id.tab_com_task_titile, "field 'mTabComTaskTitile'");
    target.mTabComTaskTitile = (LinearLayout) finder.castView(view, R.id.tab_com_task_titile, "field 'mTabComTaskTitile'");
    view = (View) finder.findRequiredView(source, R.id.rb_task_single, "field 'mRbTaskSingle'");
    target.mRbTaskSingle = (BGABadgeRadioButton) finder.castView(view, R.id.rb_task_single, "field 'mRbTaskSingle'");
    view = (View) finder.findRequiredView(source, R.id.rb_task_muti, "field 'mRbTaskMuti'");
    target.mRbTaskMuti = (BGABadgeRadioButton) finder.castView(view, R.id.rb_task_muti, "field 'mRbTaskMuti'");
    view = (View) finder.findRequiredView(source, R.id.custom_lv, "field 'mCustomLv'");
    target.mCustomLv = (CustomListViewV2) finder.castView(view, R.id.custom_lv, "field 'mCustomLv'");
  }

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

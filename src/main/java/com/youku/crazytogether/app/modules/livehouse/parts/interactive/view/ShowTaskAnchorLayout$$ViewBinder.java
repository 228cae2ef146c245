/*
 * Fills ShowTaskAnchorLayout's list view and task-count text fields. bind looks up each id as a
 * required view in the source and casts it into the matching field. unbind sets both fields back
 * to null. ButterKnife.bind in the layout's constructor triggers bind.
 */
package com.youku.crazytogether.app.modules.livehouse.parts.interactive.view;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.youku.crazytogether.R;

/**
 * Field binding for {@link ShowTaskAnchorLayout}.
 */
public class ShowTaskAnchorLayout$$ViewBinder<T extends ShowTaskAnchorLayout> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.custom_lv, "field 'mCustomLv'");
    target.mCustomLv = finder.castView(view, R.id.custom_lv, "field 'mCustomLv'");
    view = finder.findRequiredView(source, R.id.tab_com_task_num_tv, "field 'mTabComTaskNumTv'");
    target.mTabComTaskNumTv = finder.castView(view, R.id.tab_com_task_num_tv, "field 'mTabComTaskNumTv'");
  }

  @Override public void unbind(T target) {
    target.mCustomLv = null;
    target.mTabComTaskNumTv = null;
  }
}

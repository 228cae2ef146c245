/*
 * Binds the activity's two view fields and clears them again. bind finds each required view by id
 * in the source and casts it into the matching field on the target. unbind sets both fields to
 * null, so the activity stops holding the views.
 */
package com.youku.crazytogether.app.modules.user.activity;

import android.view.View;
import android.widget.RelativeLayout;

import butterknife.ButterKnife;

import com.youku.crazytogether.R;
import com.youku.crazytogether.app.widgets.SimpleRefreshListViewWithTitle;

public class EarnTotalActivity$$ViewBinder<T extends com.youku.crazytogether.app.modules.user.activity.EarnTotalActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView reports a failure naming the quoted field if the id is not present in the
    // source.
    view = finder.findRequiredView(source, R.id.my_attention_listview, "field 'mEarnListview'");
    target.mEarnListview = (SimpleRefreshListViewWithTitle) finder.castView(view, R.id.my_attention_listview, "field 'mEarnListview'");
    view = finder.findRequiredView(source, R.id.info, "field 'info'");
    target.info = (RelativeLayout) finder.castView(view, R.id.info, "field 'info'");
  }

  @Override
  public void unbind(T target) {
    target.mEarnListview = null;
    target.info = null;
  }
}

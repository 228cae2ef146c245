/*
 * Looks up the list widget and the info layout in the source view and stores them in the
 * activity's bound fields, then clears both fields on unbind.
 */
package com.youku.crazytogether.app.modules.user.activity;

import android.view.View;
import android.widget.RelativeLayout;

import butterknife.ButterKnife;

import com.youku.crazytogether.R;
import com.youku.crazytogether.app.widgets.SimpleRefreshListViewWithTitle;

public class EarnYestdayActivity$$ViewBinder<T extends EarnYestdayActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView throws instead of returning null when the id is absent, and the quoted
    // field text names the field in that error.
    view = finder.findRequiredView(source, R.id.my_attention_listview, "field 'mEarnListview'");
    target.mEarnListview = finder.castView(view, R.id.my_attention_listview, "field 'mEarnListview'");
    view = finder.findRequiredView(source, R.id.info, "field 'info'");
    target.info = finder.castView(view, R.id.info, "field 'info'");
  }

  @Override
  public void unbind(T target) {
    // Nulling both fields drops the activity's references to the views once unbinding happens.
    target.mEarnListview = null;
    target.info = null;
  }
}

/*
 * Binds the fragment's pull-to-refresh list to the view with id audience_lv and clears that
 * reference again on unbind.
 */
package com.youku.crazytogether.livehouse.module.interactive.tab;

import android.view.View;

import butterknife.ButterKnife.Finder;
import butterknife.ButterKnife.ViewBinder;

import com.youku.crazytogether.R;

public class AudienceChildFragment$$ViewBinder<T extends com.youku.crazytogether.livehouse.module.interactive.tab.AudienceChildFragment> implements ViewBinder<T> {
  @Override
  public void bind(Finder finder, final T target, Object source) {
    View view;
    // findRequiredView throws if audience_lv is absent; the text names the field for that error.
    view = (View) finder.findRequiredView(source, R.id.audience_lv, "field 'mAudiencePtrLv'");
    target.mAudiencePtrLv = finder.castView(view, R.id.audience_lv, "field 'mAudiencePtrLv'");
  }

  @Override
  public void unbind(T target) {
    target.mAudiencePtrLv = null;
  }
}

/*
 * Binds the fragment's mAudiencePtrLv field to the view with id audience_lv found in source,
 * failing when that view is missing, and clears the field again on unbind.
 */
package com.youku.crazytogether.app.modules.livehouse.parts.interactive.tab;

import android.view.View;

import butterknife.ButterKnife;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.youku.crazytogether.R;

public class AudienceChildFragment$$ViewBinder<T extends com.youku.crazytogether.app.modules.livehouse.parts.interactive.tab.AudienceChildFragment> implements ButterKnife.ViewBinder<T> {

  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.audience_lv, "field 'mAudiencePtrLv'");
    target.mAudiencePtrLv = finder.castView(view, R.id.audience_lv, "field 'mAudiencePtrLv'");
  }

  /**
   * After this runs the field is null, so fragment code that can run later must check it.
   */
  @Override public void unbind(T target) {
    target.mAudiencePtrLv = null;
  }
}

/*
 * Binds the More tab's scroll view and guard list layout into a MoreChildFragment by resource id,
 * and clears both fields on unbind. ButterKnife.bind and unbind in that fragment's view lifecycle
 * call these two methods.
 */
package com.youku.crazytogether.app.modules.livehouse.parts.interactive.tab;

import android.view.View;

import butterknife.ButterKnife.Finder;
import butterknife.ButterKnife.ViewBinder;

import com.youku.crazytogether.R;

public class MoreChildFragment$$ViewBinder<T extends MoreChildFragment> implements ViewBinder<T> {
  @Override public void bind(final Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.live_house_tab_more_scl, "field 'mScrollView'");
    target.mScrollView = finder.castView(view, R.id.live_house_tab_more_scl, "field 'mScrollView'");
    view = finder.findRequiredView(source, R.id.live_house_tab_more_guard, "field 'mGuardListLayout'");
    target.mGuardListLayout = finder.castView(view, R.id.live_house_tab_more_guard, "field 'mGuardListLayout'");
  }

  /**
   * Clearing mScrollView lets the fragment's auto-scroll callback see null and skip scrolling.
   */
  @Override public void unbind(T target) {
    target.mScrollView = null;
    target.mGuardListLayout = null;
  }
}

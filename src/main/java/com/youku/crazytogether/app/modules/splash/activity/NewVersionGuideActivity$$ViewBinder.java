/*
 * Binds NewVersionGuideActivity's pager and indicator layout to their views by id, and routes taps
 * on the skip button to enter(). findRequiredView throws if any of the three views is missing from
 * the layout.
 */
package com.youku.crazytogether.app.modules.splash.activity;

import android.view.View;

import butterknife.ButterKnife.Finder;
import butterknife.ButterKnife.ViewBinder;

import com.youku.crazytogether.R;

public class NewVersionGuideActivity$$ViewBinder<T extends NewVersionGuideActivity> implements ViewBinder<T> {
  @Override public void bind(final Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.id_viewPager, "field 'mViewPager'");
    target.mViewPager = finder.castView(view, R.id.id_viewPager, "field 'mViewPager'");
    view = finder.findRequiredView(source, R.id.id_layout_indicator, "field 'indicatorLayout'");
    target.indicatorLayout = finder.castView(view, R.id.id_layout_indicator, "field 'indicatorLayout'");
    view = finder.findRequiredView(source, R.id.id_btn_skip, "method 'enter'");
    // The debouncing listener drops a tap that follows too soon after one already handled, so a
    // quick double tap does not run enter() twice.
    view.setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        @Override public void doClick(android.view.View v) {
          target.enter();
        }
      });
  }

  /**
   * Clears only the two fields. The click listener stays on the skip button.
   */
  @Override public void unbind(T target) {
    target.mViewPager = null;
    target.indicatorLayout = null;
  }
}

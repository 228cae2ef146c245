/*
 * Generated binding for NewVersionGuideActivity. bind looks up each required view by id in the
 * source, casts it into the target's field, and gives the skip view a debounced listener that
 * calls enter(). unbind nulls the two fields and leaves the click listener on its view.
 */
package com.youku.crazytogether.activity;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.youku.crazytogether.R;

public class NewVersionGuideActivity$$ViewBinder<T extends NewVersionGuideActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.id_viewPager, "field 'mViewPager'");
    target.mViewPager = finder.castView(view, R.id.id_viewPager, "field 'mViewPager'");
    view = finder.findRequiredView(source, R.id.id_layout_indicator, "field 'indicatorLayout'");
    target.indicatorLayout = finder.castView(view, R.id.id_layout_indicator, "field 'indicatorLayout'");
    // The skip view is not kept in a field; it is looked up only to attach the listener.
    view = finder.findRequiredView(source, R.id.id_btn_skip, "method 'enter'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.enter();
      }
    });
  }

  @Override public void unbind(T target) {
    target.mViewPager = null;
    target.indicatorLayout = null;
  }
}

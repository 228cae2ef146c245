/*
 * ButterKnife binder for PublishFragment: bind finds the view pager and the tab strip by id in
 * source and casts them into the target's fields, failing if either is absent because both are
 * required; unbind sets both fields back to null.
 */
package com.youku.crazytogether.app.modules.livehouse_new.actor;

import com.youku.crazytogether.R;

public class PublishFragment$$ViewBinder<T extends com.youku.crazytogether.app.modules.livehouse_new.actor.PublishFragment> implements butterknife.ButterKnife.ViewBinder<T> {
  @Override public void bind(final butterknife.ButterKnife.Finder finder, final T target, Object source) {
    android.view.View view;
    view = finder.findRequiredView(source, R.id.viewPager, "field 'mViewPager'");
    target.mViewPager = finder.castView(view, R.id.viewPager, "field 'mViewPager'");
    view = finder.findRequiredView(source, R.id.pagerSlidingTabStrip, "field 'mPagerSlidingTabStrip'");
    target.mPagerSlidingTabStrip = finder.castView(view, R.id.pagerSlidingTabStrip, "field 'mPagerSlidingTabStrip'");
  }

  @Override public void unbind(T target) {
    target.mViewPager = null;
    target.mPagerSlidingTabStrip = null;
  }
}

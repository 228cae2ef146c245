package com.youku.crazytogether.app.modules.livehouse.parts.interactive.tab;

import butterknife.ButterKnife.Finder;
import butterknife.ButterKnife.ViewBinder;

/**
 * Binder of the community tab's base, which binds no view of its own; the pages' binders extend it.
 */
public class CommunityBaseFragment$$ViewBinder<T extends CommunityBaseFragment> implements ViewBinder<T> {
  @Override public void bind(Finder finder, final T target, Object source) {
  }

  @Override public void unbind(T target) {
  }
}

/*
 * Finds InteractFragment's tab strip, page indicator and pager by id inside source, then casts
 * each one to its field's declared type. A missing id fails inside findRequiredView. unbind sets
 * the same three fields to null, and it runs when InteractFragment calls ButterKnife.unbind from
 * onDestroyView.
 */
package com.youku.crazytogether.app.modules.multibroadcast.fragment;

import android.view.View;

import butterknife.ButterKnife;

import com.youku.crazytogether.R;

public class InteractFragment$$ViewBinder<T extends InteractFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.pagerTabStrip, "field 'mPagerTabStrip'");
    target.mPagerTabStrip = finder.castView(view, R.id.pagerTabStrip, "field 'mPagerTabStrip'");
    view = finder.findRequiredView(source, R.id.pagerIndicator, "field 'mPagerIndicator'");
    target.mPagerIndicator = finder.castView(view, R.id.pagerIndicator, "field 'mPagerIndicator'");
    view = finder.findRequiredView(source, R.id.interactViewpager, "field 'mInteractViewpager'");
    target.mInteractViewpager = finder.castView(view, R.id.interactViewpager, "field 'mInteractViewpager'");
  }

  @Override public void unbind(T target) {
    target.mPagerTabStrip = null;
    target.mPagerIndicator = null;
    target.mInteractViewpager = null;
  }
}

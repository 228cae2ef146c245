/*
 * Binds the activity's card pager: bind looks up the required view by id, casts it and assigns it
 * to mCardViewPager, and unbind clears that field so the activity no longer holds the view.
 */
package com.youku.crazytogether.usercard.activity;

import android.view.View;

import butterknife.ButterKnife;

import com.youku.crazytogether.R;

public class UserCardActivity$$ViewBinder<T extends com.youku.crazytogether.usercard.activity.UserCardActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.vp_user_cards, "field 'mCardViewPager'");
    target.mCardViewPager = finder.castView(view, R.id.vp_user_cards, "field 'mCardViewPager'");
  }

  @Override
  public void unbind(T target) {
    target.mCardViewPager = null;
  }
}

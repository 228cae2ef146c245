/*
 * Binds the ViewPager with id vp_user_cards into UserCardActivity.mCardViewPager through the
 * ButterKnife finder, which reports an error if the view is absent. unbind sets the field back to
 * null.
 */
package com.youku.crazytogether.app.modules.usercard.activity;

import android.support.v4.view.ViewPager;
import android.view.View;

import butterknife.ButterKnife;

import com.youku.crazytogether.R;

public class UserCardActivity$$ViewBinder<T extends com.youku.crazytogether.app.modules.usercard.activity.UserCardActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.vp_user_cards, "field 'mCardViewPager'");
    target.mCardViewPager = (ViewPager) finder.castView(view, R.id.vp_user_cards, "field 'mCardViewPager'");
  }

  @Override
  public void unbind(T target) {
    target.mCardViewPager = null;
  }
}

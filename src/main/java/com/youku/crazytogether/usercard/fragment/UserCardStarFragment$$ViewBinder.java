/*
 * Binds the star card fragment's four view fields to views found in `source`, and clears them
 * again. `bind` lets the base binder fill its own fields first, then looks up each view by id and
 * assigns it. `unbind` lets the base clear its share first, then nulls these four.
 */
package com.youku.crazytogether.usercard.fragment;

import android.view.View;

import butterknife.ButterKnife.Finder;

import com.youku.crazytogether.R;

public class UserCardStarFragment$$ViewBinder<T extends UserCardStarFragment> extends UserCardBaseFragment$$ViewBinder<T> {
  @Override public void bind(final Finder finder, final T target, Object source) {
    super.bind(finder, target, source);

    View view;
    // Each lookup and cast carries the field description, so a view that is missing or of the
    // wrong type fails with a message naming that field. Each id must therefore exist in the view
    // tree of `source`.
    view = finder.findRequiredView(source, R.id.lv_fans_list, "field 'mFansList'");
    target.mFansList = finder.castView(view, R.id.lv_fans_list, "field 'mFansList'");
    view = finder.findRequiredView(source, R.id.tv_user_resume, "field 'mUserResume'");
    target.mUserResume = finder.castView(view, R.id.tv_user_resume, "field 'mUserResume'");
    view = finder.findRequiredView(source, R.id.tv_user_coins, "field 'mUserCoins'");
    target.mUserCoins = finder.castView(view, R.id.tv_user_coins, "field 'mUserCoins'");
    view = finder.findRequiredView(source, R.id.btn_send_gift, "field 'mBtnSendGift'");
    target.mBtnSendGift = finder.castView(view, R.id.btn_send_gift, "field 'mBtnSendGift'");
  }

  @Override public void unbind(T target) {
    super.unbind(target);

    target.mFansList = null;
    target.mUserResume = null;
    target.mUserCoins = null;
    target.mBtnSendGift = null;
  }
}

/*
 * Binds the star card's fans list, resume text, coin label and send-gift container from the layout
 * into the fragment, after the parent binder has handled the shared fields. Each castView call
 * casts the found view to the field's declared type, so a layout element of the wrong kind
 * surfaces here with the quoted field name.
 */
package com.youku.crazytogether.app.modules.usercard.fragment;

import android.view.View;

import butterknife.ButterKnife;

import com.youku.crazytogether.R;

public class UserCardStarFragment$$ViewBinder<T extends com.youku.crazytogether.app.modules.usercard.fragment.UserCardStarFragment> extends com.youku.crazytogether.app.modules.usercard.fragment.UserCardBaseFragment$$ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    super.bind(finder, target, source);

    View view;
    view = finder.findRequiredView(source, R.id.lv_fans_list, "field 'mFansList'");
    target.mFansList = finder.castView(view, R.id.lv_fans_list, "field 'mFansList'");
    view = finder.findRequiredView(source, R.id.tv_user_resume, "field 'mUserResume'");
    target.mUserResume = finder.castView(view, R.id.tv_user_resume, "field 'mUserResume'");
    view = finder.findRequiredView(source, R.id.tv_user_coins, "field 'mUserCoins'");
    target.mUserCoins = finder.castView(view, R.id.tv_user_coins, "field 'mUserCoins'");
    view = finder.findRequiredView(source, R.id.btn_send_gift, "field 'mBtnSendGift'");
    target.mBtnSendGift = finder.castView(view, R.id.btn_send_gift, "field 'mBtnSendGift'");
  }

  /**
   * The parent unbind runs first, then all four view references are set to null.
   */
  @Override public void unbind(T target) {
    super.unbind(target);

    target.mFansList = null;
    target.mUserResume = null;
    target.mUserCoins = null;
    target.mBtnSendGift = null;
  }
}

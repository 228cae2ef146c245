/*
 * Binds the login screen's six views into the activity's fields once the layout is set, and clears
 * those same fields on unbind. Each view is looked up as required by its resource id and then cast
 * to the field's declared type. The quoted field name appears only in the error raised when a view
 * is missing or has the wrong type.
 */
package com.youku.crazytogether.app.modules.login.activity;

import android.view.View;

import butterknife.ButterKnife;

import com.youku.crazytogether.R;

public class LoginGarbetoActivity$$ViewBinder<T extends LoginGarbetoActivity> implements ButterKnife.ViewBinder<T>{
  /**
   * Runs once from the activity's onCreate through ButterKnife.bind. Every lookup must succeed, or
   * binding stops with an error before the later fields are set.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.btn_login_id, "field 'mButonLogin'");
    target.mButonLogin = finder.castView(view, R.id.btn_login_id, "field 'mButonLogin'");
    view = finder.findRequiredView(source, R.id.editText_acc_id, "field 'mTextUserName'");
    target.mTextUserName = finder.castView(view, R.id.editText_acc_id, "field 'mTextUserName'");
    view = finder.findRequiredView(source, R.id.editText_pwd_id, "field 'mTextPassword'");
    target.mTextPassword = finder.castView(view, R.id.editText_pwd_id, "field 'mTextPassword'");
    view = finder.findRequiredView(source, R.id.edit_captcha, "field 'mTextIdfCode'");
    target.mTextIdfCode = finder.castView(view, R.id.edit_captcha, "field 'mTextIdfCode'");
    view = finder.findRequiredView(source, R.id.layout_captcha, "field 'mLayoutIdfCode'");
    target.mLayoutIdfCode = finder.castView(view, R.id.layout_captcha, "field 'mLayoutIdfCode'");
    view = finder.findRequiredView(source, R.id.netimage_captcha, "field 'mImageViewIdfCode'");
    target.mImageViewIdfCode = finder.castView(view, R.id.netimage_captcha, "field 'mImageViewIdfCode'");
  }

  /**
   * Nulls exactly the fields that bind set. It is reached from the activity's onDestroy through
   * ButterKnife.unbind.
   */
  @Override public void unbind(T target) {
    target.mButonLogin = null;
    target.mTextUserName = null;
    target.mTextPassword = null;
    target.mTextIdfCode = null;
    target.mLayoutIdfCode = null;
    target.mImageViewIdfCode = null;
  }
}

/*
 * Looks up each of the fifteen views the shared user card needs by id in the inflated layout,
 * casts it to the field's declared type and stores it on the fragment. unbind sets the same fields
 * back to null. A subclass binder calls bind and unbind here before handling its own fields, so
 * every card layout must contain all of these ids.
 */
package com.youku.crazytogether.usercard.fragment;

import android.view.View;

import butterknife.ButterKnife.Finder;
import butterknife.ButterKnife.ViewBinder;

import com.youku.crazytogether.R;

public class UserCardBaseFragment$$ViewBinder<T extends UserCardBaseFragment> implements ViewBinder<T> {
  @Override public void bind(final Finder finder, final T target, Object source) {
    View view;
    // findRequiredView throws an exception naming the field when the id is absent, so a layout
    // missing any of these views fails at binding rather than leaving a null field.
    view = finder.findRequiredView(source, R.id.user_card_container, "field 'cardContainer'");
    // castView casts to the field's type; if the layout holds a view of another class under this
    // id, the cast fails and the quoted field name appears in the message.
    target.cardContainer = finder.castView(view, R.id.user_card_container, "field 'cardContainer'");
    view = finder.findRequiredView(source, R.id.iv_user_avatar, "field 'userAvatar'");
    target.userAvatar = finder.castView(view, R.id.iv_user_avatar, "field 'userAvatar'");
    view = finder.findRequiredView(source, R.id.iv_user_sex, "field 'userSex'");
    target.userSex = finder.castView(view, R.id.iv_user_sex, "field 'userSex'");
    view = finder.findRequiredView(source, R.id.tv_user_name, "field 'tvUserName'");
    target.tvUserName = finder.castView(view, R.id.tv_user_name, "field 'tvUserName'");
    view = finder.findRequiredView(source, R.id.tv_user_uid, "field 'tvUserUid'");
    target.tvUserUid = finder.castView(view, R.id.tv_user_uid, "field 'tvUserUid'");
    view = finder.findRequiredView(source, R.id.user_icon_container, "field 'iconContainer'");
    target.iconContainer = finder.castView(view, R.id.user_icon_container, "field 'iconContainer'");
    view = finder.findRequiredView(source, R.id.iv_anchor_level, "field 'ivAnchorLevel'");
    target.ivAnchorLevel = finder.castView(view, R.id.iv_anchor_level, "field 'ivAnchorLevel'");
    view = finder.findRequiredView(source, R.id.iv_user_level, "field 'ivUserLevel'");
    target.ivUserLevel = finder.castView(view, R.id.iv_user_level, "field 'ivUserLevel'");
    view = finder.findRequiredView(source, R.id.old_container, "field 'oldContainer'");
    target.oldContainer = finder.castView(view, R.id.old_container, "field 'oldContainer'");
    view = finder.findRequiredView(source, R.id.old_city_container, "field 'oldCityContainer'");
    target.oldCityContainer = finder.castView(view, R.id.old_city_container, "field 'oldCityContainer'");
    view = finder.findRequiredView(source, R.id.tv_user_old, "field 'tvUserOld'");
    target.tvUserOld = finder.castView(view, R.id.tv_user_old, "field 'tvUserOld'");
    view = finder.findRequiredView(source, R.id.tv_user_birthday, "field 'tvUserBirthday'");
    target.tvUserBirthday = finder.castView(view, R.id.tv_user_birthday, "field 'tvUserBirthday'");
    view = finder.findRequiredView(source, R.id.tv_user_constellation, "field 'tvUserConstellation'");
    target.tvUserConstellation = finder.castView(view, R.id.tv_user_constellation, "field 'tvUserConstellation'");
    view = finder.findRequiredView(source, R.id.tv_user_city, "field 'tvUserCity'");
    target.tvUserCity = finder.castView(view, R.id.tv_user_city, "field 'tvUserCity'");
    // btnOperate is bound even on cards that hide it; setupOperateButton only changes its
    // visibility.
    view = finder.findRequiredView(source, R.id.btn_operate, "field 'btnOperate'");
    target.btnOperate = finder.castView(view, R.id.btn_operate, "field 'btnOperate'");
  }

  @Override public void unbind(T target) {
    // Reached from onDestroyView through ButterKnife.unbind. After this every bound field is null,
    // so code that runs later must not touch them.
    target.cardContainer = null;
    target.userAvatar = null;
    target.userSex = null;
    target.tvUserName = null;
    target.tvUserUid = null;
    target.iconContainer = null;
    target.ivAnchorLevel = null;
    target.ivUserLevel = null;
    target.oldContainer = null;
    target.oldCityContainer = null;
    target.tvUserOld = null;
    target.tvUserBirthday = null;
    target.tvUserConstellation = null;
    target.tvUserCity = null;
    target.btnOperate = null;
  }
}

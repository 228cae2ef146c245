/*
 * Binds the views of the user card layout to the fields of a UserCardBaseFragment and later clears
 * them. bind looks up each view by its resource id in the given source, casts it to the field's
 * type and stores it on the target. unbind sets those same fields back to null. The fragment calls
 * ButterKnife.bind in onCreateView and ButterKnife.unbind in onDestroyView, so the fields hold
 * views only between those two calls.
 */
package com.youku.crazytogether.app.modules.usercard.fragment;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.youku.crazytogether.R;
import com.youku.laifeng.libcuteroom.utils.NetworkImageView;
import com.youku.crazytogether.usercard.view.FlowLayout;

public class UserCardBaseFragment$$ViewBinder<T extends UserCardBaseFragment> implements ButterKnife.ViewBinder<T> {
  /**
   * Every lookup goes through findRequiredView, so a subclass layout that lacks any of these ids
   * fails here instead of leaving a null field. The quoted text names the field in that failure's
   * message. castView then checks the found view against the field's declared type; for example,
   * user_icon_container must really be a FlowLayout and iv_user_avatar a NetworkImageView.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // The single local view is reused as a scratch slot for all fifteen lookups. Each result is
    // stored on the target before the next lookup overwrites it.
    view = finder.findRequiredView(source, R.id.user_card_container, "field 'cardContainer'");
    target.cardContainer = (LinearLayout) finder.castView(view, R.id.user_card_container, "field 'cardContainer'");
    view = finder.findRequiredView(source, R.id.iv_user_avatar, "field 'userAvatar'");
    target.userAvatar = (NetworkImageView) finder.castView(view, R.id.iv_user_avatar, "field 'userAvatar'");
    view = finder.findRequiredView(source, R.id.iv_user_sex, "field 'userSex'");
    target.userSex = (NetworkImageView) finder.castView(view, R.id.iv_user_sex, "field 'userSex'");
    view = finder.findRequiredView(source, R.id.tv_user_name, "field 'tvUserName'");
    target.tvUserName = (TextView) finder.castView(view, R.id.tv_user_name, "field 'tvUserName'");
    view = finder.findRequiredView(source, R.id.tv_user_uid, "field 'tvUserUid'");
    target.tvUserUid = (TextView) finder.castView(view, R.id.tv_user_uid, "field 'tvUserUid'");
    view = finder.findRequiredView(source, R.id.user_icon_container, "field 'iconContainer'");
    target.iconContainer = (FlowLayout) finder.castView(view, R.id.user_icon_container, "field 'iconContainer'");
    view = finder.findRequiredView(source, R.id.iv_anchor_level, "field 'ivAnchorLevel'");
    target.ivAnchorLevel = (ImageView) finder.castView(view, R.id.iv_anchor_level, "field 'ivAnchorLevel'");
    view = finder.findRequiredView(source, R.id.iv_user_level, "field 'ivUserLevel'");
    target.ivUserLevel = (ImageView) finder.castView(view, R.id.iv_user_level, "field 'ivUserLevel'");
    view = finder.findRequiredView(source, R.id.old_container, "field 'oldContainer'");
    target.oldContainer = (LinearLayout) finder.castView(view, R.id.old_container, "field 'oldContainer'");
    view = finder.findRequiredView(source, R.id.old_city_container, "field 'oldCityContainer'");
    target.oldCityContainer = (LinearLayout) finder.castView(view, R.id.old_city_container, "field 'oldCityContainer'");
    view = finder.findRequiredView(source, R.id.tv_user_old, "field 'tvUserOld'");
    target.tvUserOld = (TextView) finder.castView(view, R.id.tv_user_old, "field 'tvUserOld'");
    view = finder.findRequiredView(source, R.id.tv_user_birthday, "field 'tvUserBirthday'");
    target.tvUserBirthday = (TextView) finder.castView(view, R.id.tv_user_birthday, "field 'tvUserBirthday'");
    view = finder.findRequiredView(source, R.id.tv_user_constellation, "field 'tvUserConstellation'");
    target.tvUserConstellation = (TextView) finder.castView(view, R.id.tv_user_constellation, "field 'tvUserConstellation'");
    view = finder.findRequiredView(source, R.id.tv_user_city, "field 'tvUserCity'");
    target.tvUserCity = (TextView) finder.castView(view, R.id.tv_user_city, "field 'tvUserCity'");
    view = finder.findRequiredView(source, R.id.btn_operate, "field 'btnOperate'");
    target.btnOperate = (Button) finder.castView(view, R.id.btn_operate, "field 'btnOperate'");
  }

  /**
   * Nulls exactly the fifteen fields that bind set, so the target keeps no reference to the
   * destroyed view hierarchy. Any code that runs after this and touches these fields sees null.
   */
  @Override public void unbind(T target) {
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

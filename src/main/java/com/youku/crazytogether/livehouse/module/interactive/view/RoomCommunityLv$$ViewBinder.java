/*
 * Connects RoomCommunityLv's four annotated text fields to the views with matching ids in its
 * inflated layout, and clears them again. ButterKnife.bind and ButterKnife.unbind on that class
 * reach bind and unbind here.
 */
package com.youku.crazytogether.livehouse.module.interactive.view;

import android.view.View;

import butterknife.ButterKnife;

import com.youku.crazytogether.R;

// Generated code from Butter Knife. Do not modify!
public class RoomCommunityLv$$ViewBinder<T extends com.youku.crazytogether.livehouse.module.interactive.view.RoomCommunityLv> implements ButterKnife.ViewBinder<T> {
  /**
   * Each field is looked up as a required view and cast to its declared type. A missing id fails
   * with a message naming the field.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.room_community_lv, "field 'mRoomCommunityLv'");
    target.mRoomCommunityLv = finder.castView(view, R.id.room_community_lv, "field 'mRoomCommunityLv'");
    view = finder.findRequiredView(source, R.id.room_upgrade_need, "field 'mRoomUpgradeNeed'");
    target.mRoomUpgradeNeed = finder.castView(view, R.id.room_upgrade_need, "field 'mRoomUpgradeNeed'");
    view = finder.findRequiredView(source, R.id.room_upgrade_need_desc, "field 'mRoomUpgradeNeedDesc'");
    target.mRoomUpgradeNeedDesc = finder.castView(view, R.id.room_upgrade_need_desc, "field 'mRoomUpgradeNeedDesc'");
    view = finder.findRequiredView(source, R.id.room_upgrade_need_user_count, "field 'mRoomUpgradeNeedUserCount'");
    target.mRoomUpgradeNeedUserCount = finder.castView(view, R.id.room_upgrade_need_user_count, "field 'mRoomUpgradeNeedUserCount'");
  }

  /**
   * Nulls every field, so the target must be bound again before the views are used.
   */
  @Override public void unbind(T target) {
    target.mRoomCommunityLv = null;
    target.mRoomUpgradeNeed = null;
    target.mRoomUpgradeNeedDesc = null;
    target.mRoomUpgradeNeedUserCount = null;
  }
}

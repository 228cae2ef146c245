/*
 * Binds and releases the four TextView fields of a RoomCommunityLv by view id, as ButterKnife's
 * ViewBinder. bind looks up each id as a required view and casts it into its field. unbind sets
 * all four fields back to null, so the target must not use them until it is bound again.
 */
package com.youku.crazytogether.app.modules.livehouse.parts.interactive.view;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.youku.crazytogether.R;

/**
 * Auto-generated file. Do not modify.
 */
public class RoomCommunityLv$$ViewBinder<T extends RoomCommunityLv> implements butterknife.ButterKnife.ViewBinder<T> {
  @Override public void bind(final butterknife.ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails with a message that names the field when the id is not found in
    // source.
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
   * Runs from ButterKnife.unbind; after it, the text fields stay null until the next bind.
   */
  @Override public void unbind(T target) {
    target.mRoomCommunityLv = null;
    target.mRoomUpgradeNeed = null;
    target.mRoomUpgradeNeedDesc = null;
    target.mRoomUpgradeNeedUserCount = null;
  }
}

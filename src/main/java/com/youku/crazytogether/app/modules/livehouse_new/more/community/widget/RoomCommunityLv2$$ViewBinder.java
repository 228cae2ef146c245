/*
 * Fills the four TextView fields of RoomCommunityLv2 from its inflated layout by resource id, and
 * clears them again. bind looks up each view with findRequiredView, which fails and names the
 * field in the given description when the id is missing, then casts it to the field's type. unbind
 * sets the same four fields to null.
 */
package com.youku.crazytogether.app.modules.livehouse_new.more.community.widget;

import android.view.View;

import butterknife.ButterKnife;

import com.youku.crazytogether.R;

public class RoomCommunityLv2$$ViewBinder<T extends com.youku.crazytogether.app.modules.livehouse_new.more.community.widget.RoomCommunityLv2> implements ButterKnife.ViewBinder<T> {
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
     * Called through ButterKnife.unbind when the widget is detached, so these fields are null
     * until the next bind.
     */
    @Override public void unbind(T target) {
        target.mRoomCommunityLv = null;
        target.mRoomUpgradeNeed = null;
        target.mRoomUpgradeNeedDesc = null;
        target.mRoomUpgradeNeedUserCount = null;
    }
}

/*
 * Serves the rank-list user card: one call opens a user's page by protocol, and the other closes
 * the rank-list fragment on the hosting broadcast activity.
 */
package com.youku.crazytogether.app.diff.service.impl.usercard;

import android.content.Context;

import com.youku.crazytogether.app.application.manager.AppProtocolManager;
import com.youku.laifeng.baselib.utils.LFProtocolUtil;
import com.youku.laifeng.lib.diff.service.usercard.IRankListUserCardDialog;
import com.youku.laifeng.module.room.multibroadcast.activity.MultiBroadcastActivity;

public class IRankListUserCardDialogImpl implements IRankListUserCardDialog {
    @Override
    public void jumpActivityByProtocol(Context context, String uId) {
        AppProtocolManager.jumpActivityByProtocol(context, LFProtocolUtil.getEnterUserPageProtocol(uId));
    }

    @Override
    public void dismissRankListFragment(Context context) {
        // With any other context type the call does nothing, instead of failing on the cast.
        if (context instanceof MultiBroadcastActivity) {
            ((MultiBroadcastActivity) context).dismissRankListFragment();
        }
    }
}

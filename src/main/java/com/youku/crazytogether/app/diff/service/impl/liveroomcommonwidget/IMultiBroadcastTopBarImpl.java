/*
 * Links the multi-broadcast top bar to its hosting activity. showUserCard copies the owner and
 * room fields into a RoomInfoToOwnerUserCardBean and opens the owner card dialog. The attention
 * status is read from and written to MultiBroadcastActivity, which holds that state.
 */
package com.youku.crazytogether.app.diff.service.impl.liveroomcommonwidget;

import android.content.Context;
import android.support.v4.app.FragmentActivity;

import com.youku.laifeng.lib.diff.service.liveroomcommonwidget.IMultiBroadcastTopBar;
import com.youku.laifeng.module.room.multibroadcast.activity.MultiBroadcastActivity;
import com.youku.laifeng.usercard.live.landscape.bean.RoomInfoToOwnerUserCardBean;
import com.youku.laifeng.usercard.live.landscape.ui.OwnerUserCardDialog;

public class IMultiBroadcastTopBarImpl implements IMultiBroadcastTopBar {
    @Override
    public void showUserCard(Context context, boolean isAttention, long ownerId, String ownerNickName,
            String ownerSign, String ownerFaceUrl, long masterId, String masterNickName,
            long roomId, long fs, long dc) {
        // Each argument goes into the bean field of the same name, except isAttention, which is
        // stored as userAttention; fs and dc are copied unchanged.
        RoomInfoToOwnerUserCardBean bean = new RoomInfoToOwnerUserCardBean();
        bean.userAttention = isAttention;
        bean.ownerId = ownerId;
        bean.ownerNickName = ownerNickName;
        bean.ownerSign = ownerSign;
        bean.ownerFaceUrl = ownerFaceUrl;
        bean.masterId = masterId;
        bean.masterNickName = masterNickName;
        bean.roomId = roomId;
        bean.fs = fs;
        bean.dc = dc;
        OwnerUserCardDialog.showDialog(((FragmentActivity)context).getSupportFragmentManager(), bean);
    }

    /**
     * Both attention methods cast the context to MultiBroadcastActivity, so they work only when
     * called with that activity.
     */
    @Override
    public void setAttentionStatus(Context context, boolean isAttention) {
        ((MultiBroadcastActivity)context).setAttentionStatus(isAttention);
    }

    @Override
    public boolean getAttentionStatus(Context context) {
        return ((MultiBroadcastActivity)context).getAttentionStatus();
    }
}

/*
 * Top-bar hooks. showUserCard receives the owner's and master's ids and profile text, the room id,
 * and the values fs and dc, while the attention status is set and read through a Context.
 */
package com.youku.laifeng.lib.diff.service.liveroomcommonwidget;

import android.content.Context;

public interface IMultiBroadcastTopBar {
    void showUserCard(Context context, boolean isAttention, long ownerId, String ownerNickName, String ownerSign, String ownerFaceUrl, long masterId, String masterNickName, long roomId, long fs, long dc);
    void setAttentionStatus(Context context, boolean isAttention);
    boolean getAttentionStatus(Context context);
}

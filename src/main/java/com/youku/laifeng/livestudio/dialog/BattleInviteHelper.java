package com.youku.laifeng.livestudio.dialog;

import android.view.View;

import com.youku.live.laifengcontainer.wkit.component.pk.bean.BattleReq;
import com.youku.live.laifengcontainer.wkit.component.pk.dialog.InvitationPanel;

/**
 * Shows a PK invitation to the anchor: type 1 a random match's, 0 a friend's.
 */
public class BattleInviteHelper {

    private static String roomId;

    public static void setRoomId(String id) {
        roomId = id;
    }

    public static void showInvite(View parent, int type, BattleReq battleReq) {
        InvitationPanel.open(parent, type == 1 ? InvitationPanel.MODE_LOADING_MATCH : InvitationPanel.MODE_LOADING_FRIEND, battleReq);
    }
}

package com.youku.live.laifengcontainer.wkit.ui.audio.listener;

/**
 * 房间用户列表Item Listener
 */
public interface OnRoomUserItemListener {

    /**
     * 邀请上麦
     *
     * @param ytid
     * @param name
     */
    void onInviteClicked(String ytid, String name);

    /**
     * 房间列表 item 点击
     * @param ytid
     * @param name
     */
    void OnItemClickListener(String ytid, String name);

}

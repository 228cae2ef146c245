package com.youku.laifeng.lib.gift.redpacket.helper;

import com.youku.laifeng.lib.gift.redpacket.model.LuckeyPacketUiInfoV2;

/**
 * Told by LuckeyMoneyPacketHelperV2 when the red packet's countdown text or state changes.
 */
public interface LuckeyPacketUiListener {
    int STATE_ROB_COUNTDOWN = 0;
    int STATE_LEFT_COUNTDOWN = 1;
    int STATE_EXPIRED = 2;
    int STATE_BEEN_ROBBED = 3;

    void onUiChanged(LuckeyPacketUiInfoV2 uiInfo);

    void onStateChanged(int state, LuckeyPacketUiInfoV2 uiInfo);
}

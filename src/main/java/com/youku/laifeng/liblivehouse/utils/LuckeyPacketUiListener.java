/*
 * Callback contract for lucky packet UI: onStateChanged reports one of the state constants below,
 * and onUiChanged reports info updates.
 */
package com.youku.laifeng.liblivehouse.utils;

import com.youku.laifeng.liblivehouse.model.LuckeyPacketUiInfo;

public interface LuckeyPacketUiListener {
    int STATE_ROB_COUNTDOWN = 0;
    int STATE_LEFT_COUNTDOWN = 1;
    int STATE_EXPIRED = 2;
    int STATE_BEEN_ROBBED = 3;

    void onUiChanged(LuckeyPacketUiInfo info);

    void onStateChanged(int state, LuckeyPacketUiInfo info);
}

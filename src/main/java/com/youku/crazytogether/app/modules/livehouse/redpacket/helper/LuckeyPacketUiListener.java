/*
 * Callback pair for red packet UI: one passes refreshed display info, the other a STATE_ code plus
 * that same info.
 */
package com.youku.crazytogether.app.modules.livehouse.redpacket.helper;

import com.youku.crazytogether.app.modules.livehouse.redpacket.model.LuckeyPacketUiInfo;

public interface LuckeyPacketUiListener {
	static int STATE_ROB_COUNTDOWN = 0;
	static int STATE_LEFT_COUNTDOWN = 1;
	static int STATE_EXPIRED = 2;
	static int STATE_BEEN_ROBBED = 3;
	
	public void onUiChanged(LuckeyPacketUiInfo uiInfo);
	
	public void onStateChanged(int state, LuckeyPacketUiInfo uiInfo);
}

/*
 * Counts two actor fragment actions, share click and private chat click, through LFStatistics. The
 * ids match those sent by the viewer fragment hooks, so both sides report under the same event
 * ids.
 */
package com.youku.crazytogether.app.diff.service.impl.liveroom.livehouse;

import android.content.Context;

import com.youku.crazytogether.app.application.manager.LFStatistics;
import com.youku.laifeng.lib.diff.service.livehouse.IShowActorFragment;

public class IShowActorFragmentImpl implements IShowActorFragment {

    @Override
    public void onEvent_LIVE_ROOM_SHARE_CLICKL(Context context) {
        LFStatistics.onEvent("live_room_share_click");
    }

    @Override
    public void onEvent_ROOM_CLICK_PRIVATE_CHAT(Context context) {
        LFStatistics.onEvent("room_click_private_chat");
    }
}

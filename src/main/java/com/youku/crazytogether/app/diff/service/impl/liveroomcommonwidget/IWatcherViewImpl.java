/*
 * Counts watcher view actions. Attention, viewer count clicks and anchor icon clicks go to
 * LFStatistics under fixed ids. A follow adds one to the alllive_follow stat through AdhocTracker,
 * as the other follow hooks do.
 */
package com.youku.crazytogether.app.diff.service.impl.liveroomcommonwidget;

import android.content.Context;

import com.adhoc.adhocsdk.AdhocTracker;
import com.youku.crazytogether.app.application.manager.LFStatistics;
import com.youku.laifeng.lib.diff.service.liveroomcommonwidget.IWatcherView;

public class IWatcherViewImpl implements IWatcherView {
    @Override
    public void ShowPopConsumeActivity(final Context context, final int roomId, final int roomActorId) {
    }

    @Override
    public void OnEvent_ROOM_ATTENTION(Context context) {
        LFStatistics.onEvent("room_attention");
    }

    @Override
    public void OnEvent_ROOM_ANCHOR_PEOPLE_NUM_CLICK(Context context) {
        LFStatistics.onEvent("room_anchor_people_num_click");
    }

    @Override
    public void OnEvent_ROOM_ANCHOR_ICON_CLICK(Context context) {
        LFStatistics.onEvent("room_anchor_icon_click");
    }

    /**
     * This follow hook reports to AdhocTracker rather than LFStatistics, unlike the room_attention
     * hook above.
     */
    @Override
    public void OnEvent_ALLLIVE_FOLLOW(Context context) {
        AdhocTracker.incrementStat(context, "alllive_follow", 1);
    }
}

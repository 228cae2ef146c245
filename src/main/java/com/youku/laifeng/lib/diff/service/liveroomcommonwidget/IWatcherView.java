/*
 * Hooks for the watcher view. They cover showing the consume popup for a room and its actor, plus
 * the attention, people-count click, anchor icon click and follow events.
 */
package com.youku.laifeng.lib.diff.service.liveroomcommonwidget;

import android.content.Context;

public interface IWatcherView {
    void ShowPopConsumeActivity(Context context, int roomId, int roomActorId);
    void OnEvent_ROOM_ATTENTION(Context context);
    void OnEvent_ROOM_ANCHOR_PEOPLE_NUM_CLICK(Context context);
    void OnEvent_ROOM_ANCHOR_ICON_CLICK(Context context);
    void OnEvent_ALLLIVE_FOLLOW(Context context);
}

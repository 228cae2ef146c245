/*
 * Chat content hooks: a nickname-click event, the actor id, and doAttention for an actor in a
 * room.
 */
package com.youku.laifeng.lib.diff.service.imareawidget;

import android.content.Context;

public interface IChatBoxContent {
    void onEvent_PEOPLE_LIVE_COMMENT_AREA_USER_NICKNAME_CLICK(Context context);

    Long getChatBoxActorId();

    void doAttention(Long actorId, String roomId);
}

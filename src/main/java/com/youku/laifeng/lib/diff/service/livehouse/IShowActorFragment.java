/*
 * Hooks for the share-click and private-chat-click events, each given a Context.
 */
package com.youku.laifeng.lib.diff.service.livehouse;

import android.content.Context;

public interface IShowActorFragment {
    void onEvent_LIVE_ROOM_SHARE_CLICKL(Context context);
    void onEvent_ROOM_CLICK_PRIVATE_CHAT(Context context);
}

/*
 * Event hooks, each given a Context, for entering a room, switching rooms up or down, the share
 * click, the private chat click, and the praise-button and screen-praise events.
 */
package com.youku.laifeng.lib.diff.service.livehouse;

import android.content.Context;

public interface IShowViewerFragment {
    void onEvent_APP_ENTER_ROOM_ALL(Context context);
    void onEvent_APP_ROOM_UP_DOWN_SWITCH(Context context);
    void onEvent_LIVE_ROOM_SHARE_CLICK(Context context);
    void onEvent_ROOM_SCREEN_BTN_PRAISE(Context context);
    void onEvent_ROOM_CLICK_PRIVATE_CHAT(Context context);
    void onEvent_ROOM_SCREEN_PRAISE(Context context);
}

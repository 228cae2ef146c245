/*
 * Counts viewer-side room actions through LFStatistics, one fixed event id per hook: entering any
 * room, switching rooms up or down, sharing, praising by button and by screen, and opening private
 * chat. The context argument goes unused and no state is kept.
 */
package com.youku.crazytogether.app.diff.service.impl.liveroom.livehouse;

import android.content.Context;

import com.youku.crazytogether.app.application.manager.LFStatistics;
import com.youku.laifeng.lib.diff.service.livehouse.IShowViewerFragment;

public class IShowViewerFragmentImpl implements IShowViewerFragment {
    @Override
    public void onEvent_APP_ENTER_ROOM_ALL(Context context) {
        LFStatistics.onEvent("app_enter_room_all");
    }

    @Override
    public void onEvent_APP_ROOM_UP_DOWN_SWITCH(Context context) {
        LFStatistics.onEvent("app_room_up_down_switch");
    }

    @Override
    public void onEvent_LIVE_ROOM_SHARE_CLICK(Context context) {
        LFStatistics.onEvent("live_room_share_click");
    }

    /**
     * Button praise and screen praise are sent under separate ids, so the two entry points can be
     * told apart.
     */
    @Override
    public void onEvent_ROOM_SCREEN_BTN_PRAISE(Context context) {
        LFStatistics.onEvent("room_screen_btn_praise");
    }

    @Override
    public void onEvent_ROOM_CLICK_PRIVATE_CHAT(Context context) {
        LFStatistics.onEvent("room_click_private_chat");
    }

    @Override
    public void onEvent_ROOM_SCREEN_PRAISE(Context context) {
        LFStatistics.onEvent("room_screen_praise");
    }

}

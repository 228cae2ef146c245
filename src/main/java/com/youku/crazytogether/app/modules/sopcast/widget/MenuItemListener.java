package com.youku.crazytogether.app.modules.sopcast.widget;

import com.youku.crazytogether.app.components.utils.GuardListManager;

/**
 * What the anchor's chat tab hands on as its room event listener (in no file; written from
 * ViewTabChat, which creates it with itself; no member of it is called).
 */
class MenuItemListener implements GuardListManager.RoomEventListener {

    final ViewTabChat tab;

    MenuItemListener(ViewTabChat tab) {
        this.tab = tab;
    }
}

package com.youku.crazytogether.app.modules.livehouse_new.events.room;

/**
 * The room's side parts step aside (while the keyboard is open) or come back.
 */
public class SidebarEvent {
    public final boolean hidden;

    public SidebarEvent(boolean hidden) {
        this.hidden = hidden;
    }
}

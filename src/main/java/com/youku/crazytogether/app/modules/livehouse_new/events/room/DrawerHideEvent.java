package com.youku.crazytogether.app.modules.livehouse_new.events.room;

/**
 * The room's drawer closed; its type 1 leaves the room's headers where they are.
 */
public class DrawerHideEvent {
    public final int type;

    public DrawerHideEvent(int type) {
        this.type = type;
    }
}

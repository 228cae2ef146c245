package com.youku.crazytogether.app.modules.livehouse_new.events.room;

/**
 * The room's drawer opened; its type 1 leaves the room's headers where they are.
 */
public class DrawerShowEvent {
    public final int type;

    public DrawerShowEvent(int type) {
        this.type = type;
    }
}

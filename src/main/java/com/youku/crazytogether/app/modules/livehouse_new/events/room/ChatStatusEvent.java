package com.youku.crazytogether.app.modules.livehouse_new.events.room;

/**
 * Whether the viewer is typing in the room's chat.
 */
public class ChatStatusEvent {
    public final boolean editing;

    public ChatStatusEvent(boolean editing) {
        this.editing = editing;
    }
}

package com.youku.laifeng.libcuteroom.events.room;

/**
 * Whether the room's chat is shown, as the anchor's room tells its tabs on the event bus.
 */
public class VisibilityEvent {

    private final boolean visible;

    public VisibilityEvent(boolean visible) {
        this.visible = visible;
    }

    public boolean isVisible() {
        return visible;
    }
}

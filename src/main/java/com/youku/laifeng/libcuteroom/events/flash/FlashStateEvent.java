package com.youku.laifeng.libcuteroom.events.flash;

/**
 * The room's live state as its flash info push gives it (in no file; written from the anchor's room, which posts it on
 * the event bus): whether the show is live.
 */
public class FlashStateEvent {
    public final boolean alive;

    public FlashStateEvent(boolean alive) {
        this.alive = alive;
    }
}

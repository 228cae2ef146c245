package com.youku.crazytogether.app.modules.livehouse_new.events.room;

/**
 * Slides the people room's users' strip in (show) or out.
 */
public class WatcherShowEvent {
    public final boolean show;

    public WatcherShowEvent(boolean show) {
        this.show = show;
    }
}

package com.youku.crazytogether.app.modules.livehouse_new.events.room;

/**
 * Posted by the people room's page when the keyboard opens (true) or closes (false) and its exit button moves.
 */
public class ExitToggleEvent {
    public final boolean shown;

    public ExitToggleEvent(boolean shown) {
        this.shown = shown;
    }
}

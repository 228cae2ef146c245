package com.youku.crazytogether.app.events;

/**
 * Asks the home screen to switch to its home tab.
 */
public class TabSwitchEvent {
    public int index;

    public TabSwitchEvent(int index) {
        this.index = index;
    }
}

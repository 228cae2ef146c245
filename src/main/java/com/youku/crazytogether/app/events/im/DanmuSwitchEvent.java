package com.youku.crazytogether.app.events.im;

/**
 * Turns the horn messages shown as danmu on or off in the older people room (nothing in this version posts it).
 */
public class DanmuSwitchEvent {
    public final boolean enabled;

    public DanmuSwitchEvent(boolean enabled) {
        this.enabled = enabled;
    }
}

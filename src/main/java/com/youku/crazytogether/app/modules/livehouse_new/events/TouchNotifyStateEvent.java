package com.youku.crazytogether.app.modules.livehouse_new.events;

/**
 * Arms (enabled) or disarms the video view's one-shot report of the next touch-down on it.
 */
public class TouchNotifyStateEvent {

    public boolean enabled;

    public TouchNotifyStateEvent(boolean enabled) {
        this.enabled = enabled;
    }
}

package com.youku.crazytogether.app.modules.livehouse_new.bus.events;

/**
 * The star selector opened (intercept: the room takes the touches outside it) or closed.
 */
public class InterceptToggleEvent {

    public boolean intercept;

    public InterceptToggleEvent(boolean intercept) {
        this.intercept = intercept;
    }
}

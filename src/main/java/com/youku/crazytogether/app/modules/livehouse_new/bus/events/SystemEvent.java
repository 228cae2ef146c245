package com.youku.crazytogether.app.modules.livehouse_new.bus.events;

/**
 * A system event of the room (the screen turns off, the page goes); the star selector closes.
 */
public class SystemEvent {
}

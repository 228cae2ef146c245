package com.youku.crazytogether.app.modules.livehouse_new.bus.events;

/**
 * The room closes the star selector.
 */
public class DismissStarsEvent {
}

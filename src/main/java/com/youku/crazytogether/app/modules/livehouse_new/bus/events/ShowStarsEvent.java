package com.youku.crazytogether.app.modules.livehouse_new.bus.events;

/**
 * The room shows the star selector again (it shows only while the user has stars).
 */
public class ShowStarsEvent {
}

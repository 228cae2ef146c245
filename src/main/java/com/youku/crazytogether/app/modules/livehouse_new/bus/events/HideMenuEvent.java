package com.youku.crazytogether.app.modules.livehouse_new.bus.events;

/**
 * The room hides its open menus; an open star selector closes.
 */
public class HideMenuEvent {
}

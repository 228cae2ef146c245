package com.youku.crazytogether.app.modules.livehouse_new.events.room;

/**
 * The room's card asks to be refreshed: the viewer's page opens the report of the anchor's video.
 */
public class CardRefreshEvent {
}

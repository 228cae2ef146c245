package com.youku.crazytogether.app.modules.livehouse_new.events;

/**
 * The room's page events (in no file; written from the pages that listen for them): a page of the room that gets
 * {@link CloseActivityEvent} closes.
 */
public class LiveHouseEvents {

    public static class CloseActivityEvent {
    }
}

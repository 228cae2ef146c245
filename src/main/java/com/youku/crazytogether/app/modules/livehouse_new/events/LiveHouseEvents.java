package com.youku.crazytogether.app.modules.livehouse_new.events;

/**
 * The room's page events (in no file; written from the pages that listen for them): a page of the room that gets
 * {@link CloseActivityEvent} closes.
 */
public class LiveHouseEvents {

    public static class CloseActivityEvent {
    }

    /** Posted once the user follows the page's anchor; the pages showing the follow button switch it to followed. */
    public static class FollowEvent {
    }

    /** Posted once the user unfollows the page's anchor. */
    public static class UnfollowEvent {
    }
}

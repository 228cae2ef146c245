package com.youku.crazytogether.lobby.components.home.main.event.feed;

/**
 * The feed page of a home tab has laid out its first answer.
 */
public class FeedPageReadyEvent {

    public final int tabIndex;

    public FeedPageReadyEvent(int tabIndex) {
        this.tabIndex = tabIndex;
    }
}

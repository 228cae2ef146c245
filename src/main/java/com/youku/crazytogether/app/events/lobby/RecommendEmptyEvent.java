package com.youku.crazytogether.app.events.lobby;

/**
 * Posted by the attention recommend page's key when it has no anchor to recommend.
 */
public class RecommendEmptyEvent {
}

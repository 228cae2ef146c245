package com.youku.crazytogether.lobby.components.usercontent.event;

/**
 * Posted when the user's follow list turns out empty.
 */
public class AttentionEmptyEvent {
}

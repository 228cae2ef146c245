package com.youku.crazytogether.lobby.components.usercontent.event;

/**
 * Asks the follow list to drop the row at position.
 */
public class AttentionRemoveEvent {
    public int position;

    public AttentionRemoveEvent(int position) {
        this.position = position;
    }
}

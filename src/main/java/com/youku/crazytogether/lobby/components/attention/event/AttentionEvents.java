package com.youku.crazytogether.lobby.components.attention.event;

public class AttentionEvents {

    /**
     * The attention feed has been refreshed, so its "new" badge goes away.
     */
    public static class AttentionRefreshEvent {
    }
}

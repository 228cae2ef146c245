package com.youku.crazytogether.app.modules.lobby.attention_rcm;

/**
 * Events of the attention recommend page.
 */
public class AttentionRcmEvents {

    /**
     * The recommend page was closed by its finish key.
     */
    public static class RecommendClosedEvent {
    }
}

package com.youku.laifeng.player.listener;

/**
 * Told when the player has its first frame ready.
 */
public interface PlayerListener {
    void onPrepared();
}

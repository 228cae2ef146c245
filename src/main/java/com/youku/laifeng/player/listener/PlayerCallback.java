package com.youku.laifeng.player.listener;

/**
 * Told when the player has played its video to the end.
 */
public interface PlayerCallback {
    void onCompletion();
}

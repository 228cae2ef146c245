package com.youku.laifeng.player.listener;

/**
 * Told when the player fails, with the player's error code and message.
 */
public interface PlayerErrorListener {
    void onError(int code, String message);
}

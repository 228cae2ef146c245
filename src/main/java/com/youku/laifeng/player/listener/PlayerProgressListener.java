package com.youku.laifeng.player.listener;

/**
 * Told the play position (in milliseconds) as the video plays.
 */
public interface PlayerProgressListener {
    void onProgress(long progress);
}
